// Stand-in for Fabric API's ClientPlayNetworking (see README: stubs/ is the stand-in host): sends as the
// current client's player; received payloads run on the client's task queue.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id.comp_2242(), handler) == null;
    }

    public static void send(class_8710 payload) {
        // Delivers straight to the server player's receiver within this call; Fabric sends over
        // the connection.
        class_3222 player = class_310.method_1551().field_1724.serverPlayer;
        ServerPlayNetworking.receive(player, PayloadTypeRegistry.toServer(payload));
    }

    /** The host's side of a server's send. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_310 client, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().comp_2242());
        if (handler != null) {
            client.method_18858(() -> handler.receive(payload, new Context(client)));
        }
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
