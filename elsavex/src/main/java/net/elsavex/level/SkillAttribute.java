/*
 * Describes one attribute a skill changes: its id, the attribute holder, a base value, a per-level
 * value and the modifier operation; only the id has a getter.
 */
package net.elsavex.level;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_6880;

public class SkillAttribute {

    private final int id;
    private final class_6880<class_1320> attribute;
    private final float baseValue;
    private final float levelValue;
    private final class_1322.class_1323 operation;

    public SkillAttribute(int id, class_6880<class_1320> attribute, float baseValue, float levelValue, class_1322.class_1323 operation) {
        this.id = id;
        this.attribute = attribute;
        this.baseValue = baseValue;
        this.levelValue = levelValue;
        this.operation = operation;
    }

    public int getId() {
        return id;
    }
}
