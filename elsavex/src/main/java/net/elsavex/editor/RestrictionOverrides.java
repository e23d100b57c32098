package net.elsavex.editor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.elsavex.data.DatapackErrors;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Handles the override file of the restriction editor at &lt;world&gt;/elsavex/restrictions.json.
 * <p>
 * The file is a single json object containing all restriction entries by key.
 */
public class RestrictionOverrides {

    /** The source name of the world overrides. */
    public static final String SOURCE = "world overrides";

    /**
     * HTML escaping is off so characters such as < > = stay readable in the saved file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public static Path getPath(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve("elsavex").resolve("restrictions.json");
    }

    /**
     * Reads the override file, an empty object when the file is missing or null, null when it is not valid json or does not contain an object.
     * All problems are reported to the {@link DatapackErrors}.
     */
    public static @Nullable JsonObject read(MinecraftServer server) {
        Path path = getPath(server);
        // A missing file counts as no overrides, so the first save creates it.
        if (!Files.exists(path)) {
            return new JsonObject();
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            } else if (element.isJsonNull()) {
                return new JsonObject();
            } else {
                DatapackErrors.report("The world overrides file {} has to contain a json object.", path);
            }
        } catch (Exception e) {
            DatapackErrors.report("The world overrides file {} is not valid json: {}", path, e.getMessage());
        }
        return null;
    }

    public static void write(MinecraftServer server, JsonObject overrides) throws IOException {
        writeJson(getPath(server), overrides);
    }

    /** Writes the json to the file through a temporary file, creating the directories. */
    public static void writeJson(Path path, JsonElement json) throws IOException {
        Files.createDirectories(path.getParent());
        // The temporary file sits in the same directory, so the move replaces the target in one
        // step and a leftover .tmp is overwritten next time.
        Path temporaryPath = path.resolveSibling(path.getFileName() + ".tmp");
        Files.writeString(temporaryPath, GSON.toJson(json), StandardCharsets.UTF_8);
        Files.move(temporaryPath, path, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Hashes the overrides of an entry, 0 for entries without an override - used for conflict detection. */
    public static int hash(@Nullable JsonElement element) {
        // Hashes the compact json text, so the same content with a different key order gives a
        // different hash.
        return element == null ? 0 : element.toString().hashCode();
    }
}
