// Stand-in for Minecraft's Language (see README: stubs/ is the stand-in host): en_us from every
// assets/<ns>/lang/en_us.json on the class path.
package net.minecraft;

import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.loader.impl.ClassPathFiles;

/**
 * Only en_us is loaded, from every namespace's lang file on the class path, with a later file
 * overriding an earlier one's keys; Minecraft also follows the chosen language and resource packs.
 */
public class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> translations = new HashMap<>();

    private class_2477() {
        ClassPathFiles.list("assets/").forEach((path, bytes) -> {
            if (path.matches("assets/[^/]+/lang/en_us\\.json")) {
                JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                        .forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
            }
        });
    }

    public static synchronized class_2477 method_10517() {
        if (instance == null) {
            instance = new class_2477();
        }
        return instance;
    }

    public String method_4679(String key, String fallback) {
        return translations.getOrDefault(key, fallback);
    }

    public String method_48307(String key) {
        return method_4679(key, key);
    }

    public class_5481 method_30934(class_5348 text) {
        return new class_5481(text.getString(), text.color());
    }
}
