/*
 * One named bonus that a skill grants from a given level.
 */
package net.elsavex.level;

import java.util.List;

public class SkillBonus {

    /** The bonus names a skill may grant. */
    public static final List<String> BONUS_KEYS = List.of("extra_health", "mining_speed", "double_drops", "fall_protection");

    private final String key;
    private final int id;
    private final int level;

    /** id is the id of the skill that grants the bonus at the given level. */
    public SkillBonus(String key, int id, int level) {
        this.key = key;
        this.id = id;
        this.level = level;
    }

    /**
     * Returns the skill id, not a bonus number: in DataLoadTest, double_drops reports 3, the
     * archery skill.
     */
    public int getId() {
        return id;
    }
}
