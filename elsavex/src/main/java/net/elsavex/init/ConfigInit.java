/*
 * Holds the mod's three config switches in a static CONFIG, which init loads from elsavex.json or,
 * on first start, writes to it.
 */
package net.elsavex.init;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class ConfigInit {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    public static ElsavexConfig CONFIG = new ElsavexConfig();

    /** Loads elsavex.json from the config folder, writing it with the defaults when it is missing. */
    public static void init() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("elsavex.json");
        try {
            if (Files.exists(path)) {
                try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    // Replaces the default object with the file's values.
                    CONFIG = GSON.fromJson(reader, ElsavexConfig.class);
                }
            } else {
                // Creates the config folder if needed, then writes the defaults pretty-printed.
                Files.createDirectories(path.getParent());
                Files.writeString(path, GSON.toJson(CONFIG), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Rethrown unchecked, so a config that cannot be read or written stops initialization.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The field initializers are the defaults written on first start; DataLoadTest restores them
     * after flipping them.
     */
    public static class ElsavexConfig {
        public boolean defaultSkills = true;
        public boolean restrictions = true;
        public boolean defaultRestrictions = true;
    }
}
