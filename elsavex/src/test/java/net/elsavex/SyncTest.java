/*
 * Checks that what the server holds, enchantment ids and every restriction map, reaches clients
 * intact. Server and client share these static maps in one process, so each check snapshots them,
 * clears them, ticks a client so its queued packets refill them, and compares. The checks run
 * after a join, after /reload and after an editor save.
 */
package net.elsavex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.elsavex.level.LevelManager;
import net.elsavex.level.restriction.PlayerRestriction;
import net.elsavex.network.packet.EditorSavePacket;
import net.elsavex.registry.EnchantmentRegistry;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SyncTest extends GameTest {

    /**
     * The six maps sharing one key and value shape; dimension and component maps are handled
     * separately.
     */
    private static final List<Map<Integer, PlayerRestriction>> MAPS = List.of(LevelManager.BLOCK_RESTRICTIONS, LevelManager.CRAFTING_RESTRICTIONS,
            LevelManager.ENTITY_RESTRICTIONS, LevelManager.ITEM_RESTRICTIONS, LevelManager.MINING_RESTRICTIONS, LevelManager.ENCHANTMENT_RESTRICTIONS);

    private static <K> Map<K, Map<Integer, Integer>> skills(Map<K, PlayerRestriction> restrictions) {
        // Restrictions are reduced to skill-id-to-level maps so snapshots compare by plain map
        // equality; a null skill map throws here.
        return restrictions.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getSkillLevelRestrictions()));
    }

    /** Everything a client receives, in comparable form. */
    private static List<Object> snapshot() {
        // The enchantment map is copied because it is cleared afterwards, which would otherwise
        // empty the expected value too.
        List<Object> state = new ArrayList<>(List.of(new HashMap<>(EnchantmentRegistry.ENCHANTMENTS), skills(LevelManager.DIMENSION_RESTRICTIONS)));
        MAPS.forEach(restrictions -> state.add(skills(restrictions)));
        // Components are listed per item in order, each as its components and skill levels.
        LevelManager.COMPONENT_RESTRICTIONS.forEach((itemId, components) -> state.add(List.of(itemId,
                components.stream().map(component -> List.of(component.getComponents(), component.getSkillLevelRestrictions())).toList())));
        return state;
    }

    /** Empties the maps the client fills, runs the client's queued packets and checks that they refill them. */
    private static void assertClientReceives(class_310 client) {
        List<Object> expected = snapshot();
        EnchantmentRegistry.ENCHANTMENTS.clear();
        MAPS.forEach(Map::clear);
        LevelManager.COMPONENT_RESTRICTIONS.clear();
        LevelManager.DIMENSION_RESTRICTIONS.clear();
        // Runs the queued packets, which must restore exactly the snapshot.
        client.tick();
        assertEquals(expected, snapshot());
    }

    @Test
    void playersReceiveEnchantmentIdsAndRestrictions() throws Exception {
        standardPack();
        pack("restriction", "potion", """
                {"potion": {"skills": {"archery": 2}, "components": ["minecraft:potion[potion_contents={potion:'minecraft:strength'}]"]}}""");
        start(4);
        class_3222 alex = launch.server.join("Alex", 2);
        assertClientReceives(alex.client);

        run("/reload");
        assertClientReceives(alex.client);

        // Sent as the level 4 player of launch.client; the save updates the server map at once and
        // queues a sync for that client.
        ClientPlayNetworking.send(new EditorSavePacket("sword", "{\"skills\": {\"archery\": 9}, \"items\": [\"minecraft:diamond_sword\"]}", 0));
        assertEquals(Map.of(3, 9), LevelManager.ITEM_RESTRICTIONS.get(item("minecraft:diamond_sword")).getSkillLevelRestrictions());
        assertClientReceives(launch.client);
    }
}
