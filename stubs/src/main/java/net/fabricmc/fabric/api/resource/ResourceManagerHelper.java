// Stand-in for Fabric API's ResourceManagerHelper (see README: stubs/ is the stand-in host): holds the
// SERVER_DATA reload listeners and hands them out in the order their dependencies need.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_7225;

public final class ResourceManagerHelper {
    private static final ResourceManagerHelper SERVER_DATA = new ResourceManagerHelper();
    private final Map<class_2960, Function<class_7225.class_7874, IdentifiableResourceReloadListener>> factories = new LinkedHashMap<>();

    /**
     * The type is ignored and every caller gets the one server-data helper, unlike Fabric API,
     * which keeps a separate helper for client resources.
     */
    public static ResourceManagerHelper get(class_3264 type) {
        return SERVER_DATA;
    }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        registerReloadListener(listener.getFabricId(), registries -> listener);
    }

    public void registerReloadListener(class_2960 id, Function<class_7225.class_7874, IdentifiableResourceReloadListener> factory) {
        if (factories.putIfAbsent(id, factory) != null) {
            throw new IllegalArgumentException("Reload listener " + id + " is already registered");
        }
    }

    /** The listeners for one load, each after the listeners it depends on. */
    public List<IdentifiableResourceReloadListener> listeners(class_7225.class_7874 registries) {
        Map<class_2960, IdentifiableResourceReloadListener> pending = new LinkedHashMap<>();
        factories.forEach((id, factory) -> pending.put(id, factory.apply(registries)));
        List<IdentifiableResourceReloadListener> ordered = new ArrayList<>();
        while (!pending.isEmpty()) {
            IdentifiableResourceReloadListener ready = pending.values().stream()
                    .filter(listener -> listener.getFabricDependencies().stream().noneMatch(pending::containsKey))
                    .findFirst().orElseThrow(() -> new IllegalStateException("Cyclic reload listener dependencies: " + pending.keySet()));
            pending.remove(ready.getFabricId());
            ordered.add(ready);
        }
        return ordered;
    }
}
