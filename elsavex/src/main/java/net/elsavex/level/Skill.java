/*
 * Immutable description of one skill: numeric id, text key, maximum level and the attributes it
 * grants.
 */
package net.elsavex.level;

import java.util.List;

public class Skill {

    private final int id;
    private final String key;
    private final int maxLevel;
    /**
     * Stored as passed in, not copied.
     */
    private final List<SkillAttribute> attributes;

    public Skill(int id, String key, int maxLevel, List<SkillAttribute> attributes) {
        this.id = id;
        this.key = key;
        this.maxLevel = maxLevel;
        this.attributes = attributes;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public List<SkillAttribute> getAttributes() {
        return attributes;
    }
}
