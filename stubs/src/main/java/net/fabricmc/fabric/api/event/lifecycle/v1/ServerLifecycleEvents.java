// Stand-in for Fabric API's ServerLifecycleEvents (see README: stubs/ is the stand-in host).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3300;
import net.minecraft.server.MinecraftServer;

/**
 * Only the started and end-of-data-pack-reload events exist here, whereas Fabric API's class also
 * offers others such as SERVER_STARTING and SERVER_STOPPING.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(listeners -> server -> listeners.forEach(listener -> listener.onServerStarted(server)));
    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>(listeners -> (server, manager, success) -> listeners.forEach(listener -> listener.endDataPackReload(server, manager, success)));

    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    public interface EndDataPackReload {
        void endDataPackReload(MinecraftServer server, class_3300 resourceManager, boolean success);
    }
}
