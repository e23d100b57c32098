/*
 * Converts a list of restriction entries, a skills list, a problems list and an open-screen flag
 * to and from a network buffer. decode reads the fields in exactly the order encode writes them,
 * so a change to one side must be mirrored in the other.
 */
package net.elsavex.network.packet;

import java.util.ArrayList;
import java.util.List;

import net.elsavex.ElsavexMain;
import net.elsavex.editor.RestrictionEntry;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record EditorDataPacket(List<RestrictionEntry> entries, List<String> skills, List<String> problems, boolean openScreen) implements class_8710 {

    /**
     * The JSON length cap is applied both when writing and when reading an entry, and the save
     * packet reuses it.
     */
    public static final int MAX_JSON_LENGTH = 262144;
    public static final class_8710.class_9154<EditorDataPacket> PACKET_ID = new class_8710.class_9154<>(ElsavexMain.identifierOf("editor_data_packet"));
    public static final class_9139<class_9129, EditorDataPacket> PACKET_CODEC = class_9139.method_56438(EditorDataPacket::encode, EditorDataPacket::decode);

    // Writes the list as an int count followed by each string
    public static void writeStrings(class_9129 buf, List<String> strings) {
        buf.method_53002(strings.size());
        for (String string : strings) buf.method_10814(string);
    }

    /**
     * A count of zero or less skips the loop and yields an empty list.
     */
    public static List<String> readStrings(class_9129 buf) {
        List<String> strings = new ArrayList<>();
        int size = buf.readInt();
        for (int i = 0; i < size; i++) strings.add(buf.method_19772());
        return strings;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    private static EditorDataPacket decode(class_9129 buf) {
        List<RestrictionEntry> entries = new ArrayList<>();
        int size = buf.readInt();
        // Java evaluates arguments left to right, so these reads consume file, key, then JSON,
        // matching encode.
        for (int i = 0; i < size; i++) entries.add(new RestrictionEntry(buf.method_19772(), buf.method_19772(), buf.method_10800(MAX_JSON_LENGTH)));
        // Argument order reads skills before problems, and the flag comes last.
        return new EditorDataPacket(entries, readStrings(buf), readStrings(buf), buf.readBoolean());
    }

    private static void encode(EditorDataPacket value, class_9129 buf) {
        buf.method_53002(value.entries.size());
        for (RestrictionEntry entry : value.entries) {
            buf.method_10814(entry.file());
            buf.method_10814(entry.key());
            buf.method_10788(entry.json(), MAX_JSON_LENGTH);
        }
        writeStrings(buf, value.skills);
        writeStrings(buf, value.problems);
        buf.method_52964(value.openScreen);
    }
}
