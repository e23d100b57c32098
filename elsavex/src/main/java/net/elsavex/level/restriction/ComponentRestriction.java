/*
 * Skill level requirements for one item when it carries a given component set. PacketHelper sends
 * it as an item string and rebuilds it from that string on the client.
 */
package net.elsavex.level.restriction;

import java.util.Map;

import net.minecraft.class_9326;

public class ComponentRestriction {

    private final int itemId;
    /**
     * The component changes that select this restriction; PacketHelper writes them into the item
     * string.
     */
    private final class_9326 components;
    /** skill id → required level */
    private final Map<Integer, Integer> skillLevelRestrictions;

    public ComponentRestriction(int itemId, class_9326 components, Map<Integer, Integer> skillLevelRestrictions) {
        this.itemId = itemId;
        this.components = components;
        this.skillLevelRestrictions = skillLevelRestrictions;
    }

    public int getItemId() {
        return itemId;
    }

    public class_9326 getComponents() {
        return components;
    }

    public Map<Integer, Integer> getSkillLevelRestrictions() {
        return skillLevelRestrictions;
    }
}
