/*
 * Exercises skill and restriction loading against the running game through GameTest helpers. Each
 * test writes data packs or a world override file, starts with start, and checks LevelManager,
 * EnchantmentRegistry and the reported problems. In the standard pack archery has skill id 3 and
 * mining id 2, so archery 4 with mining 1 shows up as {3→4, 2→1}. A test that changes
 * ConfigInit.CONFIG restores it afterwards.
 */
package net.elsavex;

import java.util.List;
import java.util.Map;

import net.elsavex.data.RestrictionLoader;
import net.elsavex.init.ConfigInit;
import net.elsavex.level.LevelManager;
import net.elsavex.level.Skill;
import net.elsavex.level.restriction.ComponentRestriction;
import net.elsavex.level.restriction.PlayerRestriction;
import net.elsavex.registry.EnchantmentRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DataLoadTest extends GameTest {

    private static final class_2960 THE_END = class_2960.method_12829("minecraft:the_end");

    /**
     * Skill keys in SKILLS order, which is load order.
     */
    private static List<String> skillKeys() {
        return LevelManager.SKILLS.values().stream().map(Skill::getKey).toList();
    }

    /**
     * Skill map of an item's restriction; the item must have one, or the get returns null.
     */
    private static Map<Integer, Integer> itemSkills(String id) {
        return LevelManager.ITEM_RESTRICTIONS.get(item(id)).getSkillLevelRestrictions();
    }

    @Test
    void skillsLoadFromDatapacks() throws Exception {
        standardPack();
        start(4);
        // The standard pack yields four skills in this order; double_drops is granted by skill 3
        // and extra_health by skill 0.
        assertEquals(List.of("health", "strength", "mining", "archery"), skillKeys());
        assertEquals(3, LevelManager.BONUSES.get("double_drops").getId());
        assertEquals(0, LevelManager.BONUSES.get("extra_health").getId());
    }

    @Test
    void restrictionsLoadInEveryCategory() throws Exception {
        standardPack();
        // One entry names every category with archery 4 and mining 1, mixing plain ids, tags, an
        // enchantment level, a component item and a dimension.
        pack("restriction", "all", """
                {"all": {"skills": {"archery": 4, "mining": 1},
                  "blocks": ["minecraft:stone"], "crafting": ["minecraft:crafting_table"], "entities": ["minecraft:zombie"],
                  "items": ["#minecraft:pickaxes"], "mining": ["#minecraft:logs"], "enchantments": {"minecraft:fortune": 2},
                  "components": ["minecraft:potion[potion_contents={potion:'minecraft:strength'}]"], "dimensions": ["minecraft:the_nether"]}}""");
        start(4);
        // One sample per map. iron_pickaxe comes from the #minecraft:pickaxes tag and birch_log
        // from #minecraft:logs. The enchantment key is EnchantmentRegistry's id for fortune level
        // 2.
        List<PlayerRestriction> restrictions = List.of(
                LevelManager.BLOCK_RESTRICTIONS.get(rawId(class_7923.field_41175, "minecraft:stone")),
                LevelManager.CRAFTING_RESTRICTIONS.get(item("minecraft:crafting_table")),
                LevelManager.ENTITY_RESTRICTIONS.get(rawId(class_7923.field_41177, "minecraft:zombie")),
                LevelManager.ITEM_RESTRICTIONS.get(item("minecraft:iron_pickaxe")),
                LevelManager.MINING_RESTRICTIONS.get(rawId(class_7923.field_41175, "minecraft:birch_log")),
                LevelManager.ENCHANTMENT_RESTRICTIONS.get(EnchantmentRegistry.getId(class_2960.method_12829("minecraft:fortune"), 2)),
                LevelManager.DIMENSION_RESTRICTIONS.get(class_2960.method_12829("minecraft:the_nether")));
        for (PlayerRestriction restriction : restrictions) {
            // Archery is skill 3 and mining skill 2, so every category holds {3→4, 2→1}.
            assertEquals(Map.of(3, 4, 2, 1), restriction.getSkillLevelRestrictions());
        }
        ComponentRestriction potion = LevelManager.COMPONENT_RESTRICTIONS.get(item("minecraft:potion")).getFirst();
        // The potion keeps its potion_contents component, so method_57848 must be false.
        assertFalse(potion.getComponents().method_57848());
        assertEquals(Map.of(3, 4, 2, 1), potion.getSkillLevelRestrictions());
        // The fully valid entry leaves no problem that mentions it.
        assertFalse(problem("all in"));
    }

    @Test
    void worldOverridesApplyAtStartAndAfterReload() throws Exception {
        standardPack();
        // A world override file, not a data pack: sword sets archery 9 on the diamond sword, and
        // no_end with remove deletes the end's dimension restriction.
        write("elsavex/restrictions.json", """
                {"sword": {"skills": {"archery": 9}, "items": ["minecraft:diamond_sword"]},
                 "no_end": {"remove": true, "dimensions": ["minecraft:the_end"]}}""");
        start(4);
        assertEquals(Map.of(3, 9), itemSkills("minecraft:diamond_sword"));
        assertFalse(LevelManager.DIMENSION_RESTRICTIONS.containsKey(THE_END));

        write("elsavex/restrictions.json", """
                {"sword": {"skills": {"archery": 7}, "items": ["minecraft:diamond_sword"]}}""");
        // After the file is rewritten without no_end, /reload applies the overrides again: the
        // sword drops to 7 and the end restriction returns.
        run("/reload");
        assertEquals(Map.of(3, 7), itemSkills("minecraft:diamond_sword"));
        assertTrue(LevelManager.DIMENSION_RESTRICTIONS.containsKey(THE_END));
    }

    @Test
    void configSwitchesSkipDefaultsOrAllRestrictions() throws Exception {
        standardPack();
        start(4);
        // CONFIG is static and shared, so finally puts back fresh defaults for the other tests.
        try {
            ConfigInit.CONFIG.defaultSkills = false;
            ConfigInit.CONFIG.defaultRestrictions = false;
            run("/reload");
            // With defaultSkills and defaultRestrictions off, only archery is left as a skill and
            // the diamond sword loses its restriction, while the bow keeps archery 4.
            assertEquals(List.of("archery"), skillKeys());
            assertFalse(LevelManager.ITEM_RESTRICTIONS.containsKey(item("minecraft:diamond_sword")));
            assertEquals(Map.of(3, 4), itemSkills("minecraft:bow"));

            ConfigInit.CONFIG.restrictions = false;
            run("/reload");
            // With restrictions off, both the item map and RestrictionLoader.ENTRIES end up empty.
            assertTrue(LevelManager.ITEM_RESTRICTIONS.isEmpty());
            assertTrue(RestrictionLoader.ENTRIES.isEmpty());
        } finally {
            ConfigInit.CONFIG = new ConfigInit.ElsavexConfig();
        }
    }

    @Test
    void skillLoaderReportsAndDropsOnlyWhatIsBroken() throws Exception {
        // Pack a mixes one valid skill with a missing key, a negative id, an unknown attribute,
        // operation and bonus, and a second skill reusing id 6.
        pack("skill", "a", """
                {"archery": {"id": 3, "key": "archery", "level": 10, "bonus": [{"key": "double_drops", "level": 5}]},
                 "nokey": {"id": 4, "level": 3},
                 "negative": {"id": -1, "key": "negative", "level": 3},
                 "far": {"id": 6, "key": "far", "level": 2, "bonus": [{"key": "flying", "level": 1}], "attributes": [
                   {"id": 2, "type": "minecraft:generic.luck", "value": 1, "operation": "add_value"},
                   {"type": "minecraft:nope", "value": 1, "operation": "add_value"},
                   {"type": "minecraft:generic.luck", "value": 1, "operation": "multiply"}]},
                 "twin": {"id": 6, "key": "twin", "level": 1, "bonus": [{"key": "fall_protection", "level": 1}]}}""");
        // Pack b replaces skill 3; pack c's id 3 without replace is dropped without any problem
        // line; pack d is cut-off json.
        pack("skill", "b", """
                {"bowman": {"id": 3, "key": "bowman", "level": 10, "replace": true}}""");
        pack("skill", "c", """
                {"ignored": {"id": 3, "key": "ignored", "level": 10}}""");
        pack("skill", "d", "{\"broken\": ");
        start(4);
        // bowman takes archery's place at id 3 and far survives with id 6, while nokey, negative
        // and twin are dropped.
        assertEquals(List.of("health", "strength", "mining", "bowman", "far"), skillKeys());
        // double_drops goes with the replaced archery, and fall_protection goes with the rejected
        // twin.
        assertFalse(LevelManager.BONUSES.containsKey("double_drops") || LevelManager.BONUSES.containsKey("fall_protection"));
        assertFalse(problem("ignored"));
        // Of far's three attributes, only the valid luck one remains.
        assertEquals(1, LevelManager.SKILLS.get(6).getAttributes().size());
        // Ids 4 and 5 are gaps below far's id 6 and are reported as missing, next to each rejected
        // field and the broken json.
        for (String expected : List.of("nokey in test:skill/a.json is missing the required field \"key\"", "negative id -1",
                "the skill with id 4 is missing", "the skill with id 5 is missing", "Attribute id 2 is used more than once",
                "unknown attribute minecraft:nope", "uses the id 6 which is already used by skill far", "unknown attribute operation multiply", "unknown bonus flying",
                "test:skill/d.json is not valid json")) {
            assertTrue(problem(expected), expected);
        }
    }

    @Test
    void restrictionLoaderMergesAndReports() throws Exception {
        standardPack();
        // Each entry in pack a tests one merge or report rule; pack b's later entry competes with
        // them for the bow, the pickaxes and the logs.
        pack("restriction", "a", """
                {"claim": {"replace": true, "skills": {"archery": 2}, "items": ["minecraft:bow"]},
                 "direct": {"skills": {"archery": 3}, "items": ["minecraft:iron_pickaxe"]},
                 "partly": {"skills": {"archery": 1, "magic": 2}, "items": ["minecraft:stone"]},
                 "none": {"skills": {"magic": 2}, "items": ["minecraft:crafting_table"]},
                 "removal": {"remove": true, "items": ["minecraft:diamond_sword"]},
                 "plain": {"skills": {"archery": 1}, "components": ["minecraft:potion"]},
                 "too_high": {"skills": {"archery": 1}, "enchantments": {"minecraft:mending": 2}},
                 "empty_tag": {"skills": {"archery": 1}, "items": ["#minecraft:nothing"]}}""");
        pack("restriction", "b", """
                {"later": {"skills": {"archery": 9}, "items": ["minecraft:bow", "#minecraft:pickaxes", "#minecraft:logs"]}}""");
        start(4);
        // claim's replace keeps archery 2 on the bow against later's 9.
        assertEquals(Map.of(3, 2), itemSkills("minecraft:bow"));
        // The direct iron_pickaxe entry keeps 3 although later's #minecraft:pickaxes tag asks for
        // 9, while oak_log, named only through later's logs tag, gets 9.
        assertEquals(Map.of(3, 3), itemSkills("minecraft:iron_pickaxe"));
        assertEquals(Map.of(3, 9), itemSkills("minecraft:oak_log"));
        // partly drops the unknown skill magic but keeps archery 1; none has no known skill, so
        // the crafting table stays unrestricted.
        assertEquals(Map.of(3, 1), itemSkills("minecraft:stone"));
        assertFalse(LevelManager.ITEM_RESTRICTIONS.containsKey(item("minecraft:crafting_table")));
        // remove in a data pack entry is reported rather than applied, so the diamond sword keeps
        // its restriction.
        assertTrue(LevelManager.ITEM_RESTRICTIONS.containsKey(item("minecraft:diamond_sword")));
        // Each skipped piece leaves a problem: an unknown skill, no valid skill, remove in a pack,
        // a component item without components, an enchantment level EnchantmentRegistry does not
        // know, and an empty tag.
        for (String expected : List.of("partly in test:restriction/a.json contains the unknown skill magic",
                "none in test:restriction/a.json does not contain any valid skills", "removal in test:restriction/a.json uses \"remove\"",
                "minecraft:potion in \"components\" without any component", "unknown enchantment minecraft:mending or level 2",
                "the tag #minecraft:nothing in \"items\" which is empty")) {
            assertTrue(problem(expected), expected);
        }
    }
}
