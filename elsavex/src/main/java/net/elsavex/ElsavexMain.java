/*
 * Sets up the mod on both sides. It loads the config, registers the editor and sync payload
 * codecs, routes editor requests to RestrictionEditor, and hooks the skill and restriction loaders
 * into resource reloads. Lifecycle events apply the world restriction overrides again after server
 * start and after every data pack reload. Each reload and each join sends the player the
 * enchantment ids and restriction maps through PacketHelper. The /elsavex editor command, limited
 * to permission level 2, sends editor data that makes the client open its editor screen.
 */
package net.elsavex;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.elsavex.data.RestrictionLoader;
import net.elsavex.data.SkillLoader;
import net.elsavex.editor.RestrictionEditor;
import net.elsavex.init.ConfigInit;
import net.elsavex.network.packet.EditorDataPacket;
import net.elsavex.network.packet.EditorDeletePacket;
import net.elsavex.network.packet.EditorExportPacket;
import net.elsavex.network.packet.EditorRequestPacket;
import net.elsavex.network.packet.EditorResultPacket;
import net.elsavex.network.packet.EditorSavePacket;
import net.elsavex.network.packet.SyncEnchantmentsPacket;
import net.elsavex.network.packet.SyncRestrictionsPacket;
import net.elsavex.util.PacketHelper;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3264;

public class ElsavexMain implements ModInitializer {

    /**
     * Builds an id from "elsavex" and path; the packet ids use it, e.g.
     * identifierOf("sync_enchantments_packet").
     */
    public static class_2960 identifierOf(String path) {
        return class_2960.method_60655("elsavex", path);
    }

    @Override
    public void onInitialize() {
        // Runs first so CONFIG holds the file's switches before anything below registers;
        // DataLoadTest shows these switches change what a reload loads.
        ConfigInit.init();

        // Each payload type is registered with its codec before any receiver for it. C2S are the
        // editor requests, and S2C are the replies and syncs that ElsavexClient receives. These
        // registrations run on both sides, so the client's receivers find their types.
        PayloadTypeRegistry.playC2S().register(EditorRequestPacket.PACKET_ID, EditorRequestPacket.PACKET_CODEC);
        PayloadTypeRegistry.playC2S().register(EditorSavePacket.PACKET_ID, EditorSavePacket.PACKET_CODEC);
        PayloadTypeRegistry.playC2S().register(EditorDeletePacket.PACKET_ID, EditorDeletePacket.PACKET_CODEC);
        PayloadTypeRegistry.playC2S().register(EditorExportPacket.PACKET_ID, EditorExportPacket.PACKET_CODEC);
        PayloadTypeRegistry.playS2C().register(EditorDataPacket.PACKET_ID, EditorDataPacket.PACKET_CODEC);
        PayloadTypeRegistry.playS2C().register(EditorResultPacket.PACKET_ID, EditorResultPacket.PACKET_CODEC);
        PayloadTypeRegistry.playS2C().register(SyncEnchantmentsPacket.PACKET_ID, SyncEnchantmentsPacket.PACKET_CODEC);
        PayloadTypeRegistry.playS2C().register(SyncRestrictionsPacket.PACKET_ID, SyncRestrictionsPacket.PACKET_CODEC);

        // A plain request sends the data with openScreen false, so an editor that is already open
        // refreshes instead of being replaced.
        ServerPlayNetworking.registerGlobalReceiver(EditorRequestPacket.PACKET_ID, (payload, context) -> RestrictionEditor.sendEditorData(context.player(), false));
        ServerPlayNetworking.registerGlobalReceiver(EditorSavePacket.PACKET_ID, (payload, context) -> RestrictionEditor.save(context.player(), payload.key(), payload.json(), payload.baseHash()));
        ServerPlayNetworking.registerGlobalReceiver(EditorDeletePacket.PACKET_ID, (payload, context) -> RestrictionEditor.delete(context.player(), payload.key(), payload.baseHash()));
        ServerPlayNetworking.registerGlobalReceiver(EditorExportPacket.PACKET_ID, (payload, context) -> RestrictionEditor.export(context.player()));

        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new SkillLoader());
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(RestrictionLoader.ID, RestrictionLoader::new);

        // RestrictionLoader receives the registries each time tags finish loading.
        CommonLifecycleEvents.TAGS_LOADED.register((registries, client) -> RestrictionLoader.onTagsLoaded(registries));
        ServerLifecycleEvents.SERVER_STARTED.register(RestrictionLoader::applyOverrides);
        // The overrides are applied again before syncing, so players receive the merged maps;
        // DataLoadTest checks that an edited override takes effect after /reload.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            RestrictionLoader.applyOverrides(server);
            for (class_3222 serverPlayerEntity : server.method_3760().method_14571()) {
                sync(serverPlayerEntity);
            }
        });
        // A joining player gets the same sync as a reload, so its client maps are replaced by this
        // server's.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sync(handler.field_14140));

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(class_2170.method_9247("elsavex")
                .then(class_2170.method_9247("editor").requires(source -> source.method_9259(2)).executes(context -> {
                    RestrictionEditor.sendEditorData(context.getSource().method_9207(), true);
                    return 1;
                }))));
    }

    /**
     * Enchantment ids go before the restriction maps, so the client's EnchantmentRegistry matches
     * the keys of ENCHANTMENT_RESTRICTIONS when they arrive.
     */
    private static void sync(class_3222 serverPlayerEntity) {
        PacketHelper.syncEnchantments(serverPlayerEntity);
        PacketHelper.updateRestrictions(serverPlayerEntity);
    }
}
