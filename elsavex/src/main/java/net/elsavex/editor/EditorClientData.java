package net.elsavex.editor;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.elsavex.network.packet.EditorResultPacket;

import org.jetbrains.annotations.Nullable;

/**
 * The editor data received from the server.
 */
@Environment(EnvType.CLIENT)
public class EditorClientData {

    public static final List<RestrictionEntry> ENTRIES = new ArrayList<RestrictionEntry>();
    /** The keys of all skills. */
    public static final List<String> SKILLS = new ArrayList<String>();
    /** The load problems received from the server. */
    public static final List<String> PROBLEMS = new ArrayList<String>();
    /** The last received editor result. */
    public static @Nullable EditorResultPacket lastResult = null;

    /**
     * Replaces the contents of the three final lists in place, so holders of these lists see the
     * new data; nothing is merged with earlier data.
     */
    public static void update(List<RestrictionEntry> entries, List<String> skills, List<String> problems) {
        ENTRIES.clear();
        ENTRIES.addAll(entries);
        SKILLS.clear();
        SKILLS.addAll(skills);
        PROBLEMS.clear();
        PROBLEMS.addAll(problems);
    }
}
