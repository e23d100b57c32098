/*
 * Skill level requirements for one key of a restriction map; e.g. {3 → 4, 2 → 1} asks for skill 3
 * at level 4 and skill 2 at level 1.
 */
package net.elsavex.level.restriction;

import java.util.Map;

public class PlayerRestriction {

    private final int id;
    /** skill id → required level */
    private final Map<Integer, Integer> skillLevelRestrictions;

    public PlayerRestriction(int id, Map<Integer, Integer> skillLevelRestrictions) {
        this.id = id;
        this.skillLevelRestrictions = skillLevelRestrictions;
    }

    public int getId() {
        return id;
    }

    public Map<Integer, Integer> getSkillLevelRestrictions() {
        return skillLevelRestrictions;
    }
}
