/*
 * Registers the client receivers for the four server-to-client payloads. Editor data goes into
 * EditorClientData and then either opens a new RestrictionEditorScreen or refreshes whichever
 * editor screen field_1755 holds; editor results are stored and forwarded the same way. The two
 * sync payloads replace the client's EnchantmentRegistry ids and LevelManager restriction maps
 * with the server's, so both sides key restrictions alike.
 */
package net.elsavex;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.elsavex.editor.EditorClientData;
import net.elsavex.network.packet.EditorDataPacket;
import net.elsavex.network.packet.EditorResultPacket;
import net.elsavex.network.packet.SyncEnchantmentsPacket;
import net.elsavex.network.packet.SyncRestrictionsPacket;
import net.elsavex.registry.EnchantmentRegistry;
import net.elsavex.screen.RestrictionEditScreen;
import net.elsavex.screen.RestrictionEditorScreen;
import net.elsavex.util.PacketHelper;

@Environment(EnvType.CLIENT)
public class ElsavexClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(EditorDataPacket.PACKET_ID, (payload, context) -> {
            // The shared data is updated before any screen is opened or refreshed, so the screen
            // reads the new entries, skills and problems.
            EditorClientData.update(payload.entries(), payload.skills(), payload.problems());
            // openScreen is true when the data answers the /elsavex editor command and false when
            // it answers an EditorRequestPacket; only the first case passes a new screen to
            // method_1507.
            if (payload.openScreen()) {
                context.client().method_1507(new RestrictionEditorScreen());
            } else if (context.client().field_1755 instanceof RestrictionEditorScreen screen) {
                screen.refresh();
            } else if (context.client().field_1755 instanceof RestrictionEditScreen screen) {
                screen.onDataRefreshed();
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(EditorResultPacket.PACKET_ID, (payload, context) -> {
            // Kept in lastResult whether or not an editor screen is showing.
            EditorClientData.lastResult = payload;
            if (context.client().field_1755 instanceof RestrictionEditorScreen screen) {
                screen.onResult(payload);
            } else if (context.client().field_1755 instanceof RestrictionEditScreen screen) {
                screen.onResult(payload);
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(SyncEnchantmentsPacket.PACKET_ID, (payload, context) -> {
            // Cleared first so enchantments the server no longer lists do not keep their old ids.
            EnchantmentRegistry.ENCHANTMENTS.clear();
            EnchantmentRegistry.ENCHANTMENTS.putAll(payload.enchantments());
        });
        // PacketHelper parses the component item strings with the lookup taken from field_1687.
        ClientPlayNetworking.registerGlobalReceiver(SyncRestrictionsPacket.PACKET_ID,
                (payload, context) -> PacketHelper.receiveRestrictions(payload, context.client().field_1687.method_30349()));
    }
}
