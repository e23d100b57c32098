/*
 * Carries out the restriction editor's actions on the server: sending editor data, saving or
 * deleting one entry of the world override file, and exporting the overrides as a datapack. Each
 * public action does nothing unless canEdit accepts the player. Save and delete read the override
 * file and compare the hash of the entry's current value with the baseHash the client sent before
 * changing anything, so an entry that changed in the meantime is rejected as a conflict.
 * Successful changes go through writeAndReload. Each failure is answered with an unsuccessful
 * EditorResultPacket that carries a translation key.
 */
package net.elsavex.editor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.elsavex.data.DatapackErrors;
import net.elsavex.data.RestrictionLoader;
import net.elsavex.level.LevelManager;
import net.elsavex.level.Skill;
import net.elsavex.network.packet.EditorDataPacket;
import net.elsavex.network.packet.EditorResultPacket;
import net.minecraft.class_155;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handles the restriction editor actions on the server.
 */
public class RestrictionEditor {

    private static final Logger LOGGER = LogManager.getLogger("ElsaVex");

    /**
     * Checked at the start of every public action. When it fails, the action returns without
     * sending any reply.
     */
    public static boolean canEdit(class_3222 serverPlayerEntity) {
        return serverPlayerEntity.method_5687(2);
    }

    /**
     * openScreen is passed on to the client. writeAndReload passes false when it refreshes the
     * data after a change.
     */
    public static void sendEditorData(class_3222 serverPlayerEntity, boolean openScreen) {
        if (!canEdit(serverPlayerEntity)) {
            return;
        }
        List<String> skills = LevelManager.SKILLS.values().stream().map(Skill::getKey).toList();
        // List.copyOf takes an unmodifiable snapshot of the loaded entries. The skill keys follow
        // the iteration order of SKILLS.
        ServerPlayNetworking.send(serverPlayerEntity, new EditorDataPacket(List.copyOf(RestrictionLoader.ENTRIES), skills, DatapackErrors.getErrors(), openScreen));
    }

    public static void save(class_3222 serverPlayerEntity, String key, String json, int baseHash) {
        if (!canEdit(serverPlayerEntity)) {
            return;
        }
        // A blank key is rejected before any parsing or file access.
        if (key.isBlank()) {
            sendResult(serverPlayerEntity, key, false, "editor.elsavex.invalid_key");
            return;
        }
        JsonElement element;
        try {
            element = JsonParser.parseString(json);
        } catch (Exception e) {
            sendResult(serverPlayerEntity, key, false, "editor.elsavex.invalid_json");
            return;
        }
        // Valid json that is not an object, such as an array or a number, gets the same message as
        // unparsable text.
        if (!element.isJsonObject()) {
            sendResult(serverPlayerEntity, key, false, "editor.elsavex.invalid_json");
            return;
        }
        // A missing file reads as an empty object, so the first save creates it. A null result
        // means the existing file could not be read, and it is left untouched.
        JsonObject overrides = RestrictionOverrides.read(serverPlayerEntity.method_5682());
        if (overrides == null) {
            sendResult(serverPlayerEntity, key, false, "editor.elsavex.invalid_file");
            return;
        }
        // An absent entry hashes to 0, so creating a new key needs a baseHash of 0. For an
        // existing entry the client must send the hash of the json text it was editing; any other
        // value means the entry changed in between.
        if (RestrictionOverrides.hash(overrides.get(key)) != baseHash) {
            sendResult(serverPlayerEntity, key, false, "editor.elsavex.conflict");
            return;
        }
        // add replaces any earlier value stored under the key.
        overrides.add(key, element);
        writeAndReload(serverPlayerEntity, key, overrides, "editor.elsavex.saved");
    }

    public static void delete(class_3222 serverPlayerEntity, String key, int baseHash) {
        if (!canEdit(serverPlayerEntity)) {
            return;
        }
        JsonObject overrides = RestrictionOverrides.read(serverPlayerEntity.method_5682());
        if (overrides == null) {
            sendResult(serverPlayerEntity, key, false, "editor.elsavex.invalid_file");
            return;
        }
        // This check runs before the hash check, so an entry that was deleted in the meantime is
        // reported as not found rather than as a conflict.
        if (!overrides.has(key)) {
            sendResult(serverPlayerEntity, key, false, "editor.elsavex.not_found");
            return;
        }
        if (RestrictionOverrides.hash(overrides.get(key)) != baseHash) {
            sendResult(serverPlayerEntity, key, false, "editor.elsavex.conflict");
            return;
        }
        overrides.remove(key);
        writeAndReload(serverPlayerEntity, key, overrides, "editor.elsavex.deleted");
    }

    /**
     * The order matters. The file is written before reloadRestrictions, so the reload sees the
     * change, and problems are collected after the reload, so they belong to the new state. A
     * failed write returns before logging or reloading.
     */
    private static void writeAndReload(class_3222 serverPlayerEntity, String key, JsonObject overrides, String message) {
        MinecraftServer server = serverPlayerEntity.method_5682();
        try {
            RestrictionOverrides.write(server, overrides);
        } catch (IOException e) {
            LOGGER.error("Failed to write {}", RestrictionOverrides.getPath(server), e);
            sendResult(serverPlayerEntity, key, false, "editor.elsavex.write_failed");
            return;
        }
        LOGGER.info("{} changed the restriction override {}", serverPlayerEntity.method_5477().getString(), key);
        RestrictionLoader.reloadRestrictions(server);

        // only pass on the problems that belong to this entry
        String source = " " + RestrictionLoader.getOverrideSource(key);
        List<String> problems = DatapackErrors.getErrors().stream().filter(problem -> problem.contains(source)).toList();
        ServerPlayNetworking.send(serverPlayerEntity, new EditorResultPacket(key, true, message, List.of(), problems));
        // Refreshes the client's entries, skills and problems after the reload.
        sendEditorData(serverPlayerEntity, false);
    }

    /**
     * Writes a datapack with the current overrides to <world>/elsavex/export/elsavex_export. This
     * does not change the override file.
     */
    public static void export(class_3222 serverPlayerEntity) {
        if (!canEdit(serverPlayerEntity)) {
            return;
        }
        MinecraftServer server = serverPlayerEntity.method_5682();
        JsonObject overrides = RestrictionOverrides.read(server);
        if (overrides == null) {
            sendResult(serverPlayerEntity, "", false, "editor.elsavex.invalid_file");
            return;
        }

        JsonObject exported = new JsonObject();
        int skipped = 0;
        for (Map.Entry<String, JsonElement> entry : overrides.entrySet()) {
            JsonElement value = entry.getValue();
            // Entries marked "remove": true are left out of the export and counted. Every other
            // value is copied unchanged.
            if (value.isJsonObject() && value.getAsJsonObject().has("remove") && value.getAsJsonObject().get("remove").getAsBoolean()) {
                skipped++;
                continue;
            }
            exported.add(entry.getKey(), value);
        }

        Path root = server.method_27050(class_5218.field_24188).resolve("elsavex").resolve("export").resolve("elsavex_export").normalize();
        JsonObject packInfo = new JsonObject();
        packInfo.addProperty("pack_format", class_155.method_16673().method_48017(class_3264.field_14190));
        packInfo.addProperty("description", "ElsaVex restrictions");
        JsonObject packMeta = new JsonObject();
        packMeta.add("pack", packInfo);
        try {
            // pack.mcmeta is written first. If the restrictions file then fails to write, the pack
            // folder is left with only its metadata.
            RestrictionOverrides.writeJson(root.resolve("pack.mcmeta"), packMeta);
            RestrictionOverrides.writeJson(root.resolve("data").resolve("elsavex_export").resolve("restriction").resolve("restrictions.json"), exported);
        } catch (IOException e) {
            LOGGER.error("Failed to export the restriction overrides to {}", root, e);
            sendResult(serverPlayerEntity, "", false, "editor.elsavex.write_failed");
            return;
        }
        LOGGER.info("{} exported the restriction overrides to {}", serverPlayerEntity.method_5477().getString(), root);
        // The root path and the skip count go to the client as text arguments, for example "2"
        // when two entries were left out.
        ServerPlayNetworking.send(serverPlayerEntity, new EditorResultPacket("", true, "editor.elsavex.exported", List.of(root.toString(), String.valueOf(skipped)), List.of()));
    }

    /**
     * Failure replies carry no arguments and no problems.
     */
    private static void sendResult(class_3222 serverPlayerEntity, String key, boolean success, String message) {
        ServerPlayNetworking.send(serverPlayerEntity, new EditorResultPacket(key, success, message, List.of(), List.of()));
    }

}
