/*
 * Numbers every enchantment level with a consecutive int id. updateEnchantments fills the map on
 * the server, and the client replaces it from SyncEnchantmentsPacket, so both key
 * ENCHANTMENT_RESTRICTIONS alike. The holder variants of the lookups turn the holder's string id
 * into an identifier and then use the identifier variants.
 */
package net.elsavex.registry;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1887;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_7924;

/**
 * Gives every (enchantment, level) pair its own int id, so enchantment restrictions can be keyed like
 * the other restrictions.
 */
public class EnchantmentRegistry {

    /** enchantment → level → id */
    public static final Map<class_2960, Map<Integer, Integer>> ENCHANTMENTS = new LinkedHashMap<>();

    public static void updateEnchantments(class_7225.class_7874 wrapperLookup) {
        // Rebuilt from scratch with ids starting at 0, so a different enchantment set renumbers
        // everything.
        ENCHANTMENTS.clear();
        int id = 0;
        // Sorted by identifier, so the ids do not depend on registration order.
        for (class_6880<class_1887> entry : wrapperLookup.method_46762(class_7924.field_41265).method_42017()
                .sorted(Comparator.comparing(class_6880::method_55840)).toList()) {
            Map<Integer, Integer> levels = new LinkedHashMap<>();
            // Levels run from method_8187 to method_8183 inclusive. For example, two enchantments
            // with ranges 1..1 and 1..3, in sorted order, get {1→0} and {1→1, 2→2, 3→3}.
            for (int level = entry.comp_349().method_8187(); level <= entry.comp_349().method_8183(); level++) {
                levels.put(level, id++);
            }
            ENCHANTMENTS.put(class_2960.method_12829(entry.method_55840()), levels);
        }
    }

    public static boolean containsId(class_2960 enchantment, int level) {
        // Call this before getId, which unboxes the nested lookups and throws NullPointerException
        // for an unknown enchantment or level.
        return ENCHANTMENTS.containsKey(enchantment) && ENCHANTMENTS.get(enchantment).containsKey(level);
    }

    public static boolean containsId(class_6880<class_1887> enchantment, int level) {
        return containsId(class_2960.method_12829(enchantment.method_55840()), level);
    }

    public static int getId(class_2960 enchantment, int level) {
        return ENCHANTMENTS.get(enchantment).get(level);
    }

    public static int getId(class_6880<class_1887> enchantment, int level) {
        return getId(class_2960.method_12829(enchantment.method_55840()), level);
    }
}
