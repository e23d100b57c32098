/*
 * Moves a key, a success flag, a message and two string lists, arguments and problems, across the
 * network. Encoding writes them in that order and reuses the count-prefixed list helpers from the
 * data packet. Decoding reads them back in the same order.
 */
package net.elsavex.network.packet;

import java.util.List;

import net.elsavex.ElsavexMain;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record EditorResultPacket(String key, boolean success, String message, List<String> arguments, List<String> problems) implements class_8710 {

    public static final class_8710.class_9154<EditorResultPacket> PACKET_ID = new class_8710.class_9154<>(ElsavexMain.identifierOf("editor_result_packet"));
    public static final class_9139<class_9129, EditorResultPacket> PACKET_CODEC = class_9139.method_56438(EditorResultPacket::encode, EditorResultPacket::decode);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    private static EditorResultPacket decode(class_9129 buf) {
        // Java's left-to-right argument evaluation fixes the read order: key, flag, message,
        // arguments, then problems.
        return new EditorResultPacket(buf.method_19772(), buf.readBoolean(), buf.method_19772(), EditorDataPacket.readStrings(buf), EditorDataPacket.readStrings(buf));
    }

    private static void encode(EditorResultPacket value, class_9129 buf) {
        buf.method_10814(value.key);
        buf.method_52964(value.success);
        buf.method_10814(value.message);
        EditorDataPacket.writeStrings(buf, value.arguments);
        EditorDataPacket.writeStrings(buf, value.problems);
    }
}
