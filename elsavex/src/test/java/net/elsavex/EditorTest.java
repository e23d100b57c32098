/*
 * Drives the restriction editor as a player would: each test writes datapack and world override
 * files, starts the game at a permission level, feeds launcher lines (commands, clicks, typing,
 * keys) and inspects the screen text after the last line. Screen state carries over between run
 * calls, so later lines act on whatever earlier ones left open. Outcomes are checked on disk
 * through overrides() and in LevelManager, while send skips the screen to reach the server's own
 * checks.
 */
package net.elsavex;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.elsavex.editor.EditorClientData;
import net.elsavex.level.LevelManager;
import net.elsavex.network.packet.EditorDeletePacket;
import net.elsavex.network.packet.EditorResultPacket;
import net.elsavex.network.packet.EditorSavePacket;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EditorTest extends GameTest {

    private static final String SWORD = "{\"skills\": {\"archery\": 5}, \"items\": [\"minecraft:diamond_sword\"]}";

    /**
     * The override file must exist before start so the first load sees sword; level 4 is needed,
     * as a level 0 player gets no editor.
     */
    private void startWithSword() throws Exception {
        standardPack();
        write("elsavex/restrictions.json", "{\"sword\": " + SWORD + "}");
        start(4);
    }

    /** Sends a packet as the player's client and returns the result it gets back. */
    private EditorResultPacket send(class_8710 packet) {
        // Handles replies already queued, so none of them can overwrite lastResult after this
        // send.
        launch.client.tick();
        ClientPlayNetworking.send(packet);
        // The reply is queued on the client, so this tick is what stores it; if no reply came, the
        // previous lastResult is returned unchanged.
        launch.client.tick();
        return EditorClientData.lastResult;
    }

    /**
     * Parsed objects compare by content regardless of key order; a string that is not a JSON
     * object, such as "[1]", throws here.
     */
    private static JsonObject json(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    void editorCommandOpensTheListForOperatorsOnly() throws Exception {
        standardPack();
        start(0);
        // Without operator level the command leaves the screen empty.
        assertEquals("", run("/elsavex editor"));
        start(4);
        String screen = run("/elsavex editor");
        // The broken entry is flagged in red and its two problems set the Problems count; each
        // fragment also serves as the failure message.
        for (String expected : List.of("Restriction Editor", "\nbow\n", "\ndiamond_sword\n", "broken | ! [red]", "Problems (2)")) {
            assertTrue(screen.contains(expected), expected);
        }
    }

    @Test
    void listSearchesSelectsShowsProblemsAndRefreshKeepsTheSelection() throws Exception {
        standardPack();
        start(4);
        String screen = run("/elsavex editor", "click Search", "type sharp");
        assertTrue(screen.contains("\nsharpness\n") && !screen.contains("diamond_sword"));
        // Five backspaces clear sharp; the query test: keeps only the test datapack's entries.
        screen = run("key backspace", "key backspace", "key backspace", "key backspace", "key backspace", "type test:");
        assertTrue(screen.contains("\nbow\n") && screen.contains("broken") && !screen.contains("sharpness"));
        screen = run("key backspace", "key backspace", "key backspace", "key backspace", "key backspace", "type minecraft:the_end");
        assertTrue(screen.contains("\nthe_end\n") && !screen.contains("bow"));

        // Clears the whole query so the full list is back before bow is clicked.
        for (int i = 0; i < "minecraft:the_end".length(); i++) {
            run("key backspace");
        }
        screen = run("click bow");
        assertTrue(screen.contains("Source: test:restriction/bow.json") && screen.contains("  archery 4") && screen.contains("Override"));
        write("elsavex/restrictions.json", "{\"sword\": " + SWORD + "}");
        // The file was written behind the game's back, so /reload loads it and Refresh fetches the
        // new list.
        screen = run("/reload", "click Refresh");
        assertTrue(screen.contains("sword [#FFD37F]") && screen.contains("Source: test:restriction/bow.json"));
        screen = run("click Problems (2)");
        assertTrue(screen.contains("Load problems") && screen.contains("broken in test:restriction/bow.json"), screen);
    }

    @Test
    void newEntryIsFilledInTheFormAndSaved() throws Exception {
        standardPack();
        start(4);
        // Replaces the default level 1 of the first skill with 6, puts an iron pickaxe in slot 0
        // and clicks the form at 19,125 to add it, then adds a tag from its suggestion.
        run("/elsavex editor", "click New", "click Name", "type pick_rule", "click 1", "key backspace", "type 6",
                "give 0 minecraft:iron_pickaxe", "clickat 19 125", "click minecraft:diamond_sword or #tag", "type #minecraft:lo", "click #minecraft:logs", "key enter");
        String screen = run("click Save");
        assertTrue(screen.contains("Saved [green]") && screen.contains("pick_rule [#707070]"));
        assertEquals(json("{\"skills\": {\"health\": 6}, \"items\": [\"minecraft:iron_pickaxe\", \"#minecraft:logs\"]}"), overrides().get("pick_rule"));
        // The save reaches LevelManager without /reload; health is skill id 0, so the pickaxe
        // needs health 6.
        assertEquals(Map.of(0, 6), LevelManager.ITEM_RESTRICTIONS.get(item("minecraft:iron_pickaxe")).getSkillLevelRestrictions());
        assertTrue(run("click Back").contains("pick_rule [#FFD37F]"));
    }

    @Test
    void overrideOfADatapackEntrySavesACopyUnderAFreeKey() throws Exception {
        standardPack();
        write("elsavex/restrictions.json", "{\"bow\": " + SWORD + "}");
        start(4);
        // A world override already holds bow, so the datapack copy goes under bow_2.
        assertTrue(run("/elsavex editor", "click bow", "click Override").contains("bow_2 |"));
        run("click Save");
        assertEquals(json("{\"skills\": {\"archery\": 4}, \"items\": [\"minecraft:bow\"]}"), overrides().get("bow_2"));
        assertEquals(json(SWORD), overrides().get("bow"));
    }

    @Test
    void existingOverrideIsEditedAndAStaleSaveIsRefused() throws Exception {
        startWithSword();
        assertTrue(run("/elsavex editor", "click sword", "click Edit", "click 5", "key backspace", "type 7", "click Save").contains("Saved [green]"));
        assertEquals(7, overrides().getAsJsonObject("sword").getAsJsonObject("skills").get("archery").getAsInt());

        // Rewriting the file, even with its earlier content, makes the open form stale, so the
        // next save is refused and the file keeps what was written.
        write("elsavex/restrictions.json", "{\"sword\": " + SWORD + "}");
        String screen = run("click 7", "key backspace", "type 8", "click Save");
        assertTrue(screen.contains("changed by someone else"));
        assertEquals(json(SWORD), overrides().get("sword"));
    }

    @Test
    void deleteThroughTheConfirmScreenReturnsToTheList() throws Exception {
        startWithSword();
        assertTrue(run("/elsavex editor", "click sword", "click Edit", "click Delete").contains("Delete sword?"));
        String screen = run("click Yes");
        // The newline prefix keeps sword from matching inside diamond_sword.
        assertTrue(screen.contains("Restriction Editor") && screen.contains("Deleted [green]") && !screen.contains("\nsword"));
        assertFalse(overrides().has("sword"));
    }

    @Test
    void exportWritesADatapackWithoutRemovals() throws Exception {
        standardPack();
        // gone is a removal entry, which the export leaves out.
        write("elsavex/restrictions.json", "{\"sword\": " + SWORD + ", \"gone\": {\"remove\": true, \"items\": [\"minecraft:bow\"]}}");
        start(4);
        assertTrue(run("/elsavex editor", "click Export").contains("Exported to"));
        Path root = gameDir.resolve("world/elsavex/export/elsavex_export");
        // The arguments are the export path and "1"; only sword is written.
        assertEquals(List.of(root.toString(), "1"), EditorClientData.lastResult.arguments());
        assertEquals(48, json(Files.readString(root.resolve("pack.mcmeta"))).getAsJsonObject("pack").get("pack_format").getAsInt());
        assertEquals(json("{\"sword\": " + SWORD + "}"), json(Files.readString(root.resolve("data/elsavex_export/restriction/restrictions.json"))));
    }

    @Test
    void serverRefusesBadSavesAndDeletesAndReturnsOnlyTheEntrysProblems() throws Exception {
        standardPack();
        start(4);
        assertEquals("editor.elsavex.invalid_key", send(new EditorSavePacket(" ", "{}", 0)).message());
        assertEquals("editor.elsavex.invalid_json", send(new EditorSavePacket("a", "{", 0)).message());
        assertEquals("editor.elsavex.invalid_json", send(new EditorSavePacket("a", "[1]", 0)).message());
        assertEquals("editor.elsavex.not_found", send(new EditorDeletePacket("missing", 0)).message());

        // An unknown skill does not block the save; the reply lists only this entry's two
        // problems, not those of the datapack's broken entry.
        EditorResultPacket result = send(new EditorSavePacket("bad", "{\"skills\": {\"magic\": 1}, \"items\": [\"minecraft:bow\"]}", 0));
        assertTrue(result.success());
        assertEquals(2, result.problems().size());
        assertTrue(result.problems().stream().allMatch(problem -> problem.contains(" bad in world overrides")));

        // A corrupt override file refuses every save with invalid_file, stays as written, and is
        // recorded as a load problem.
        write("elsavex/restrictions.json", "not json {");
        assertEquals("editor.elsavex.invalid_file", send(new EditorSavePacket("a", "{}", 0)).message());
        assertEquals("not json {", Files.readString(gameDir.resolve("world/elsavex/restrictions.json")));
        assertTrue(problem("The world overrides file"));
    }

    @Test
    void formRefusesBadInputBeforeSendingAndKeepsUnknownFields() throws Exception {
        standardPack();
        write("elsavex/restrictions.json", "{\"sword\": {\"skills\": {\"archery\": 5}, \"note\": \"keep me\"}}");
        start(4);
        assertTrue(run("/elsavex editor", "click New", "click Name", "type sword", "click Save").contains("An override with this name already exists"));
        // Appending _new to the name gives sword_new; "a" is refused as health's level.
        assertTrue(run("click sword", "type _new", "click 1", "key backspace", "type a", "click Save").contains("Invalid level for health"));
        assertTrue(run("click x", "click Save").contains("Add at least one skill or check Remove"));
        String screen = run("click Remove", "click Category: Items", "click Category: Mining", "click minecraft:sharpness 3",
                "type minecraft:sharpness x", "key enter", "click Save");
        assertTrue(screen.contains("Invalid level for minecraft:sharpness"), screen);
        // None of the refused saves wrote anything.
        assertFalse(overrides().has("sword_new"));

        // Saving sword unchanged from the form keeps fields the form does not show, such as note.
        run("click Back", "click sword", "click Edit", "click Save");
        assertEquals("keep me", overrides().getAsJsonObject("sword").get("note").getAsString());
    }
}
