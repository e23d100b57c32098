// Stand-in for Fabric API's IdentifiableResourceReloadListener (see README: stubs/ is the stand-in host).
package net.fabricmc.fabric.api.resource;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_2960;

/**
 * Extends nothing here; Fabric's extends the game's resource reloader.
 */
public interface IdentifiableResourceReloadListener {

    class_2960 getFabricId();

    default Collection<class_2960> getFabricDependencies() {
        return List.of();
    }
}
