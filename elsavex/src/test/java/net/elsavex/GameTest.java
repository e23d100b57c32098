/*
 * Base for the game tests: each test gets a fresh temporary game folder, writes datapack and
 * override files under its world folder, starts a Launch at a permission level and then drives it
 * with launcher lines. Files must be written before start to be part of the first load. The
 * remaining helpers read back the override file, registry ids and recorded datapack errors.
 */
package net.elsavex;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.elsavex.data.DatapackErrors;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the mod in the stand-in host on a temporary game folder and drives it as the launcher does.
 */
abstract class GameTest {

    /**
     * JUnit supplies a new directory for each test method and deletes it afterwards.
     */
    @TempDir
    Path gameDir;
    Launch launch;

    /** Writes a file under the world folder. */
    void write(String path, String content) throws Exception {
        // Parent folders are created as needed, and an existing file is overwritten.
        Path file = gameDir.resolve("world").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
    }

    /** Writes data/test/<folder>/<name>.json of the datapack "test". */
    void pack(String folder, String name, String json) throws Exception {
        write("datapacks/test/data/test/" + folder + "/" + name + ".json", json);
    }

    /** The skill "archery" (id 3) and the restrictions "bow" and "broken" (an unknown skill, two problems). */
    void standardPack() throws Exception {
        // Archery's id 3 is what SyncTest expects as the key in skill maps.
        pack("skill", "archery", """
                {"archery": {"id": 3, "key": "archery", "level": 10, "bonus": [{"key": "double_drops", "level": 5}]}}""");
        pack("restriction", "bow", """
                {"bow": {"skills": {"archery": 4}, "items": ["minecraft:bow"]},
                 "broken": {"skills": {"wizardry": 3}, "items": ["minecraft:stone"]}}""");
    }

    /**
     * Each call replaces launch, so a second start in one test runs over the same folder.
     */
    Launch start(int permissionLevel) {
        launch = new Launch(gameDir, permissionLevel);
        return launch;
    }

    /** Runs the lines as launcher input and returns the screen after the last one. */
    String run(String... lines) throws Exception {
        // With no lines, the current screen is returned unchanged.
        String screen = launch.client.screenText();
        for (String line : lines) {
            screen = launch.run(line);
        }
        return screen;
    }

    /**
     * Throws if the file is missing or does not hold a JSON object.
     */
    JsonObject overrides() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("world/elsavex/restrictions.json"))).getAsJsonObject();
    }

    static <T> int rawId(class_2378<T> registry, String id) {
        // Gives the int id that the LevelManager maps are keyed by, as the item() lookups show.
        return registry.method_10206(registry.method_10223(class_2960.method_12829(id)));
    }

    static int item(String id) {
        return rawId(class_7923.field_41178, id);
    }

    static boolean problem(String fragment) {
        return DatapackErrors.getErrors().stream().anyMatch(problem -> problem.contains(fragment));
    }
}
