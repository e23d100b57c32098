/*
 * Serializes every restriction map for the client. The wire format is the number of raw id maps,
 * each as its size followed by raw id and skill map pairs. Then come the component entries as item
 * string plus skill map, and the dimensions as identifier string plus skill map. decode must read
 * exactly what encode writes, in that order. The position of each raw id map must match
 * PacketHelper.RESTRICTION_MAPS on both sides, since receiveRestrictions copies the maps by index.
 */
package net.elsavex.network.packet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.elsavex.ElsavexMain;
import net.elsavex.level.restriction.PlayerRestriction;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * All restriction maps of the server. restrictions holds the raw id keyed maps in the order of
 * PacketHelper.RESTRICTION_MAPS; each component restriction travels as an item string with its skill
 * levels.
 */
public record SyncRestrictionsPacket(List<Map<Integer, PlayerRestriction>> restrictions, List<Map.Entry<String, Map<Integer, Integer>>> components,
                                     Map<class_2960, PlayerRestriction> dimensions) implements class_8710 {

    public static final class_8710.class_9154<SyncRestrictionsPacket> PACKET_ID = new class_8710.class_9154<>(ElsavexMain.identifierOf("sync_restrictions_packet"));
    public static final class_9139<class_9129, SyncRestrictionsPacket> PACKET_CODEC = class_9139.method_56438(SyncRestrictionsPacket::encode, SyncRestrictionsPacket::decode);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    // Writes the map as an int count followed by each key and value
    public static void writeIntMap(class_9129 buf, Map<Integer, Integer> map) {
        buf.method_53002(map.size());
        // Example: {3→4, 2→1} becomes the five ints 2, 3, 4, 2, 1, with keys before values because
        // the calls are chained in that order.
        map.forEach((key, value) -> buf.method_53002(key).method_53002(value));
    }

    /**
     * Inverse of writeIntMap; LinkedHashMap keeps the written order, and a size of 0 gives an
     * empty map.
     */
    public static Map<Integer, Integer> readIntMap(class_9129 buf) {
        Map<Integer, Integer> map = new LinkedHashMap<>();
        int size = buf.readInt();
        for (int i = 0; i < size; i++) map.put(buf.readInt(), buf.readInt());
        return map;
    }

    private static SyncRestrictionsPacket decode(class_9129 buf) {
        List<Map<Integer, PlayerRestriction>> restrictions = new ArrayList<>();
        int count = buf.readInt();
        for (int i = 0; i < count; i++) {
            Map<Integer, PlayerRestriction> map = new HashMap<>();
            int size = buf.readInt();
            for (int j = 0; j < size; j++) {
                int rawId = buf.readInt();
                // The PlayerRestriction id is rebuilt from the raw id key, because encode does not
                // send it separately.
                map.put(rawId, new PlayerRestriction(rawId, readIntMap(buf)));
            }
            restrictions.add(map);
        }
        List<Map.Entry<String, Map<Integer, Integer>>> components = new ArrayList<>();
        int size = buf.readInt();
        // Component item strings stay unparsed here; PacketHelper.receiveRestrictions parses them
        // with the client's registries.
        for (int i = 0; i < size; i++) components.add(Map.entry(buf.method_19772(), readIntMap(buf)));
        Map<class_2960, PlayerRestriction> dimensions = new HashMap<>();
        size = buf.readInt();
        // Dimension restrictions are rebuilt with id 0, since only their identifier key is sent.
        for (int i = 0; i < size; i++) dimensions.put(class_2960.method_12829(buf.method_19772()), new PlayerRestriction(0, readIntMap(buf)));
        return new SyncRestrictionsPacket(restrictions, components, dimensions);
    }

    private static void encode(SyncRestrictionsPacket value, class_9129 buf) {
        // On the server, value.restrictions is PacketHelper.RESTRICTION_MAPS, so this count is
        // six.
        buf.method_53002(value.restrictions.size());
        for (Map<Integer, PlayerRestriction> map : value.restrictions) {
            buf.method_53002(map.size());
            map.forEach((rawId, restriction) -> {
                buf.method_53002(rawId);
                // Only the skill map is written; decode restores the restriction's id from rawId.
                writeIntMap(buf, restriction.getSkillLevelRestrictions());
            });
        }
        buf.method_53002(value.components.size());
        for (Map.Entry<String, Map<Integer, Integer>> component : value.components) {
            buf.method_10814(component.getKey());
            writeIntMap(buf, component.getValue());
        }
        buf.method_53002(value.dimensions.size());
        value.dimensions.forEach((dimension, restriction) -> {
            buf.method_10814(dimension.toString());
            writeIntMap(buf, restriction.getSkillLevelRestrictions());
        });
    }
}
