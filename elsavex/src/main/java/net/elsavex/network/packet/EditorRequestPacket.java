/*
 * Defines a packet with no payload, whose meaning lies entirely in its identifier
 * "editor_request_packet". The codec writes no bytes, and decoding yields a fresh instance.
 */
package net.elsavex.network.packet;

import net.elsavex.ElsavexMain;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record EditorRequestPacket() implements class_8710 {

    public static final class_8710.class_9154<EditorRequestPacket> PACKET_ID = new class_8710.class_9154<>(ElsavexMain.identifierOf("editor_request_packet"));
    public static final class_9139<class_9129, EditorRequestPacket> PACKET_CODEC = class_9139.method_56438(EditorRequestPacket::encode, EditorRequestPacket::decode);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    /**
     * Nothing is read from the buffer, so any byte added to encode needs a matching read here.
     */
    private static EditorRequestPacket decode(class_9129 buf) {
        return new EditorRequestPacket();
    }

    private static void encode(EditorRequestPacket value, class_9129 buf) {}
}
