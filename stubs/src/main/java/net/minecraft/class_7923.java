// Stand-in for Minecraft's Registries (see README: stubs/ is the stand-in host), with the small fixed
// vanilla content of ../shared/HOST.md.
package net.minecraft;

/**
 * Holds only the few entries listed below, registered when the class loads, whereas Minecraft's
 * registries carry all vanilla content.
 */
public class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>("block", "block");
    public static final class_2378<class_1792> field_41178 = new class_2378<>("item", "item");
    public static final class_2378<class_1299> field_41177 = new class_2378<>("entity_type", "entity_type");
    public static final class_2378<class_1320> field_41190 = new class_2378<>("attribute", "attribute");

    static {
        for (String block : new String[]{"stone", "oak_log", "birch_log", "iron_ore", "diamond_ore", "crafting_table"}) {
            field_41178.register(block, new class_1747(field_41175.register(block, new class_2248())));
        }
        for (String item : new String[]{"diamond_sword", "iron_pickaxe", "diamond_pickaxe", "bow", "potion", "enchanted_book"}) {
            field_41178.register(item, new class_1792());
        }
        for (String entity : new String[]{"zombie", "cow", "villager"}) {
            field_41177.register(entity, new class_1299());
        }
        field_41178.register("zombie_spawn_egg", new class_1826(field_41177.method_10223(class_2960.method_60655("minecraft", "zombie"))));
        field_41178.register("cow_spawn_egg", new class_1826(field_41177.method_10223(class_2960.method_60655("minecraft", "cow"))));
        for (String attribute : new String[]{"generic.max_health", "generic.attack_damage", "generic.movement_speed", "generic.luck", "player.block_break_speed"}) {
            field_41190.register(attribute, new class_1320());
        }
    }
}
