/*
 * Carries a key and an integer baseHash, written as the key string followed by an int. decode
 * reads them in that same order, so a field added on one side needs the matching change on the
 * other.
 */
package net.elsavex.network.packet;

import net.elsavex.ElsavexMain;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record EditorDeletePacket(String key, int baseHash) implements class_8710 {

    public static final class_8710.class_9154<EditorDeletePacket> PACKET_ID = new class_8710.class_9154<>(ElsavexMain.identifierOf("editor_delete_packet"));
    public static final class_9139<class_9129, EditorDeletePacket> PACKET_CODEC = class_9139.method_56438(EditorDeletePacket::encode, EditorDeletePacket::decode);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    private static EditorDeletePacket decode(class_9129 buf) {
        // Argument order makes the string read happen before the int read.
        return new EditorDeletePacket(buf.method_19772(), buf.readInt());
    }

    private static void encode(EditorDeletePacket value, class_9129 buf) {
        buf.method_10814(value.key);
        buf.method_53002(value.baseHash);
    }
}
