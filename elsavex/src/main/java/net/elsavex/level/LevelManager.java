/*
 * Shared static state holding the loaded skills, bonuses and restriction maps. On the client,
 * PacketHelper.receiveRestrictions fills the maps, and DataLoadTest reads them after a server
 * start.
 */
package net.elsavex.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.elsavex.level.restriction.ComponentRestriction;
import net.elsavex.level.restriction.PlayerRestriction;
import net.minecraft.class_2960;

public class LevelManager {

    /**
     * Skill id → skill; insertion order is load order, which DataLoadTest's expected key lists
     * rely on.
     */
    public static final Map<Integer, Skill> SKILLS = new LinkedHashMap<>();
    /**
     * Bonus key from SkillBonus.BONUS_KEYS → the bonus.
     */
    public static final Map<String, SkillBonus> BONUSES = new HashMap<>();

    // Keyed by the raw id in the block, item, entity or EnchantmentRegistry id space.
    public static final Map<Integer, PlayerRestriction> BLOCK_RESTRICTIONS = new HashMap<>();
    public static final Map<Integer, PlayerRestriction> CRAFTING_RESTRICTIONS = new HashMap<>();
    public static final Map<Integer, PlayerRestriction> ENTITY_RESTRICTIONS = new HashMap<>();
    public static final Map<Integer, PlayerRestriction> ITEM_RESTRICTIONS = new HashMap<>();
    public static final Map<Integer, PlayerRestriction> MINING_RESTRICTIONS = new HashMap<>();
    public static final Map<Integer, PlayerRestriction> ENCHANTMENT_RESTRICTIONS = new HashMap<>();
    /**
     * Item raw id → every component restriction on that item, since one item may carry several
     * component sets.
     */
    public static final Map<Integer, List<ComponentRestriction>> COMPONENT_RESTRICTIONS = new HashMap<>();
    /**
     * Dimension id → restriction; the one map not keyed by raw id and not part of PacketHelper's
     * RESTRICTION_MAPS.
     */
    public static final Map<class_2960, PlayerRestriction> DIMENSION_RESTRICTIONS = new HashMap<>();
}
