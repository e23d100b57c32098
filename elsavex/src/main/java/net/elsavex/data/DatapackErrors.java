/*
 * Collects load problems as formatted lines that are logged and kept for the editor. The lines are
 * kept as skill lines followed by restriction lines, so the restriction part can be rebuilt on its
 * own.
 */
package net.elsavex.data;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.message.ParameterizedMessage;

/**
 * The problems found while loading skills, restrictions and the world overrides, kept for the editor.
 */
public class DatapackErrors {

    private static final Logger LOGGER = LogManager.getLogger("ElsaVex");
    private static final List<String> ERRORS = new ArrayList<>();
    /** The number of lines that belong to the skill load; the restriction lines follow them. */
    private static int skillErrorCount = 0;

    public static void report(String message, Object... args) {
        // Fills {} placeholders in order; e.g. report("{} uses {}", "a", 3) keeps "a uses 3".
        String line = ParameterizedMessage.format(message, args);
        LOGGER.warn(line);
        ERRORS.add(line);
    }

    public static List<String> getErrors() {
        // Returns a copy, so callers cannot change the stored list.
        return List.copyOf(ERRORS);
    }

    public static void clear() {
        ERRORS.clear();
        skillErrorCount = 0;
    }

    /**
     * Must run after the skill lines are reported and before any restriction line;
     * clearRestrictionErrors then keeps exactly the first skillErrorCount lines.
     */
    public static void markSkillErrors() {
        skillErrorCount = ERRORS.size();
    }

    public static void clearRestrictionErrors() {
        // Needs skillErrorCount no larger than the list size; clear keeps this by resetting both
        // together.
        ERRORS.subList(skillErrorCount, ERRORS.size()).clear();
    }
}
