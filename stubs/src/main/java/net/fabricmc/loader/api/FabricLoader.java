// Stand-in for Fabric Loader (see README: stubs/ is the stand-in host): reads each fabric.mod.json of the
// class path, creates every "main" entrypoint and calls it, then every "client" entrypoint.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir;
    private boolean loaded;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Loads the mods once per run; a later call only moves the game folder. */
    public void load(Path gameDir) {
        this.gameDir = gameDir;
        if (loaded) {
            return;
        }
        loaded = true;
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Object entrypoint : create(mods, "main")) {
            ((ModInitializer) entrypoint).onInitialize();
        }
        // Client entrypoints always run after the main ones here, while Fabric Loader runs them
        // only on a physical client.
        for (Object entrypoint : create(mods, "client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
    }

    private static List<Object> create(List<JsonObject> mods, String kind) {
        List<Object> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (mod.has("entrypoints") && mod.getAsJsonObject("entrypoints").has(kind)) {
                for (JsonElement className : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
                    try {
                        // Only bare class names with a no-argument constructor work here; Fabric
                        // Loader also accepts Class::member and object entries.
                        entrypoints.add(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create entrypoint " + className, e);
                    }
                }
            }
        }
        return entrypoints;
    }
}
