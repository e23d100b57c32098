/*
 * Declares a packet with no payload. encode writes nothing and decode returns a new empty
 * instance, so only its registered identifier "editor_export_packet" tells it apart from other
 * packets.
 */
package net.elsavex.network.packet;

import net.elsavex.ElsavexMain;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record EditorExportPacket() implements class_8710 {

    public static final class_8710.class_9154<EditorExportPacket> PACKET_ID = new class_8710.class_9154<>(ElsavexMain.identifierOf("editor_export_packet"));
    public static final class_9139<class_9129, EditorExportPacket> PACKET_CODEC = class_9139.method_56438(EditorExportPacket::encode, EditorExportPacket::decode);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    private static EditorExportPacket decode(class_9129 buf) {
        return new EditorExportPacket();
    }

    /**
     * Nothing is written here, which matches decode, since it reads nothing.
     */
    private static void encode(EditorExportPacket value, class_9129 buf) {}
}
