/*
 * Sends a key, a JSON string and an integer baseHash, in that order. The JSON is bounded by the
 * same MAX_JSON_LENGTH cap the data packet uses for entry JSON, and decode reads the fields back
 * in write order.
 */
package net.elsavex.network.packet;

import net.elsavex.ElsavexMain;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record EditorSavePacket(String key, String json, int baseHash) implements class_8710 {

    public static final class_8710.class_9154<EditorSavePacket> PACKET_ID = new class_8710.class_9154<>(ElsavexMain.identifierOf("editor_save_packet"));
    public static final class_9139<class_9129, EditorSavePacket> PACKET_CODEC = class_9139.method_56438(EditorSavePacket::encode, EditorSavePacket::decode);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    private static EditorSavePacket decode(class_9129 buf) {
        // Reading and writing take their length cap from the same shared constant, so both limits
        // change together.
        return new EditorSavePacket(buf.method_19772(), buf.method_10800(EditorDataPacket.MAX_JSON_LENGTH), buf.readInt());
    }

    private static void encode(EditorSavePacket value, class_9129 buf) {
        buf.method_10814(value.key);
        buf.method_10788(value.json, EditorDataPacket.MAX_JSON_LENGTH);
        buf.method_53002(value.baseHash);
    }
}
