/*
 * Carries the server's EnchantmentRegistry ids to the client, which copies them into its own
 * registry. encode writes an int count, then for each enchantment its identifier string and the
 * level → id map through SyncRestrictionsPacket.writeIntMap. decode reads the same fields in the
 * same order.
 */
package net.elsavex.network.packet;

import java.util.LinkedHashMap;
import java.util.Map;

import net.elsavex.ElsavexMain;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The EnchantmentRegistry ids of the server: enchantment → level → id.
 */
public record SyncEnchantmentsPacket(Map<class_2960, Map<Integer, Integer>> enchantments) implements class_8710 {

    public static final class_8710.class_9154<SyncEnchantmentsPacket> PACKET_ID = new class_8710.class_9154<>(ElsavexMain.identifierOf("sync_enchantments_packet"));
    public static final class_9139<class_9129, SyncEnchantmentsPacket> PACKET_CODEC = class_9139.method_56438(SyncEnchantmentsPacket::encode, SyncEnchantmentsPacket::decode);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    private static SyncEnchantmentsPacket decode(class_9129 buf) {
        // LinkedHashMap keeps the server's order, which follows the sorted ids.
        Map<class_2960, Map<Integer, Integer>> enchantments = new LinkedHashMap<>();
        int size = buf.readInt();
        for (int i = 0; i < size; i++) {
            // Example: one entry with levels {1→0, 2→1} is read from count 1, the identifier
            // string, then the ints 2, 1, 0, 2, 1.
            enchantments.put(class_2960.method_12829(buf.method_19772()), SyncRestrictionsPacket.readIntMap(buf));
        }
        return new SyncEnchantmentsPacket(enchantments);
    }

    private static void encode(SyncEnchantmentsPacket value, class_9129 buf) {
        buf.method_53002(value.enchantments.size());
        value.enchantments.forEach((enchantment, levels) -> {
            buf.method_10814(enchantment.toString());
            SyncRestrictionsPacket.writeIntMap(buf, levels);
        });
    }
}
