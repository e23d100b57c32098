/*
 * Moves restriction state between server and client. On the server, syncEnchantments sends the
 * live EnchantmentRegistry map. updateRestrictions sends the six raw id maps, the dimension map,
 * and each component restriction turned into an item string. On the client, receiveRestrictions
 * replaces LevelManager's maps with the received ones and parses the item strings back into
 * component restrictions. Both directions use RESTRICTION_MAPS, so its order is the packet order.
 */
package net.elsavex.util;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.elsavex.level.LevelManager;
import net.elsavex.level.restriction.ComponentRestriction;
import net.elsavex.level.restriction.PlayerRestriction;
import net.elsavex.network.packet.SyncEnchantmentsPacket;
import net.elsavex.network.packet.SyncRestrictionsPacket;
import net.elsavex.registry.EnchantmentRegistry;
import net.minecraft.class_2290;
import net.minecraft.class_2291;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

public class PacketHelper {

    /** The raw id keyed restriction maps, in the order SyncRestrictionsPacket carries them. */
    private static final List<Map<Integer, PlayerRestriction>> RESTRICTION_MAPS = List.of(LevelManager.BLOCK_RESTRICTIONS, LevelManager.CRAFTING_RESTRICTIONS,
            LevelManager.ENTITY_RESTRICTIONS, LevelManager.ITEM_RESTRICTIONS, LevelManager.MINING_RESTRICTIONS, LevelManager.ENCHANTMENT_RESTRICTIONS);

    public static void syncEnchantments(class_3222 serverPlayerEntity) {
        ServerPlayNetworking.send(serverPlayerEntity, new SyncEnchantmentsPacket(EnchantmentRegistry.ENCHANTMENTS));
    }

    public static void updateRestrictions(class_3222 serverPlayerEntity) {
        class_7225.class_7874 wrapperLookup = serverPlayerEntity.method_5682().method_30611();
        List<Map.Entry<String, Map<Integer, Integer>>> components = new ArrayList<>();
        // Each component restriction becomes one entry, so an item with two component sets gives
        // two entries naming the same item.
        for (List<ComponentRestriction> componentRestrictions : LevelManager.COMPONENT_RESTRICTIONS.values()) {
            for (ComponentRestriction componentRestriction : componentRestrictions) {
                // Finds the registry entry whose raw id equals getItemId by scanning all items;
                // orElseThrow fails the sync if no item has that id.
                class_2290 item = new class_2290(class_7923.field_41178.method_42017()
                        .filter(entry -> class_7923.field_41178.method_10206(entry.comp_349()) == componentRestriction.getItemId()).findFirst().orElseThrow(),
                        componentRestriction.getComponents());
                // method_9782 turns the item and its components into a string, which the client
                // parses with its own registries.
                components.add(Map.entry(item.method_9782(wrapperLookup), componentRestriction.getSkillLevelRestrictions()));
            }
        }
        // LevelManager's maps are passed directly, not copied.
        ServerPlayNetworking.send(serverPlayerEntity, new SyncRestrictionsPacket(RESTRICTION_MAPS, components, LevelManager.DIMENSION_RESTRICTIONS));
    }

    /** Puts the restrictions a client received into its LevelManager. */
    public static void receiveRestrictions(SyncRestrictionsPacket packet, class_7225.class_7874 wrapperLookup) {
        // Entry i of the packet's list goes into RESTRICTION_MAPS.get(i); clearing first drops
        // keys the server no longer has.
        for (int i = 0; i < RESTRICTION_MAPS.size(); i++) {
            RESTRICTION_MAPS.get(i).clear();
            RESTRICTION_MAPS.get(i).putAll(packet.restrictions().get(i));
        }
        LevelManager.COMPONENT_RESTRICTIONS.clear();
        class_2291 itemStringReader = new class_2291(wrapperLookup);
        for (Map.Entry<String, Map<Integer, Integer>> component : packet.components()) {
            try {
                // Parses a key such as
                // minecraft:potion[potion_contents={potion:'minecraft:strength'}] back into an
                // item holder and its components.
                class_2291.class_7215 itemResult = itemStringReader.method_9789(new StringReader(component.getKey()));
                int itemRawId = class_7923.field_41178.method_10206(itemResult.comp_628().comp_349());
                // Grouped by item raw id, the same keying the server uses.
                LevelManager.COMPONENT_RESTRICTIONS.computeIfAbsent(itemRawId, id -> new ArrayList<>())
                        .add(new ComponentRestriction(itemRawId, itemResult.comp_2439(), component.getValue()));
            } catch (CommandSyntaxException e) {
                // An unparsable string aborts the rest of the receive; the raw id maps replaced
                // above stay replaced, and the component map keeps only the entries parsed before
                // it.
                throw new IllegalStateException("Received an invalid component item " + component.getKey(), e);
            }
        }
        LevelManager.DIMENSION_RESTRICTIONS.clear();
        LevelManager.DIMENSION_RESTRICTIONS.putAll(packet.dimensions());
    }
}
