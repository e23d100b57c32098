// Stand-in for Minecraft's Registry (see README: stubs/ is the stand-in host): entries in registration
// order, raw ids by that order, and tags read from datapacks at each (re)load.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class class_2378<T> implements class_7225.class_7226<T> {
    private final class_5321<class_2378<T>> key;
    private final String tagFolder;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new HashMap<>();
    private final List<T> byRawId = new ArrayList<>();
    private Map<class_6862<T>, List<class_6880<T>>> tags = Map.of();

    public class_2378(String path, String tagFolder) {
        this.key = class_5321.ofRegistry(path);
        this.tagFolder = tagFolder;
    }

    /**
     * Ids always go under minecraft, and a repeated id is not refused as in Minecraft: byId keeps
     * the newer entry while byRawId keeps both.
     */
    public <V extends T> V register(String id, V value) {
        class_2960 identifier = class_2960.method_60655("minecraft", id);
        class_6880.class_6883<T> entry = new class_6880.class_6883<>(class_5321.of(key, identifier), value);
        byId.put(identifier, entry);
        byValue.put(value, entry);
        byRawId.add(value);
        return value;
    }

    public class_5321<class_2378<T>> method_30517() {
        return key;
    }

    public Iterable<class_6880<T>> method_40286(class_6862<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    public int method_10206(T value) {
        return byRawId.indexOf(value);
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> entry = byId.get(id);
        return entry == null ? null : entry.comp_349();
    }

    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        return entry == null ? null : entry.key().method_29177();
    }

    public class_6880.class_6883<T> entryOf(T value) {
        return byValue.get(value);
    }

    public Stream<class_6862<T>> method_40273() {
        return tags.keySet().stream();
    }

    public Set<class_2960> method_10235() {
        return byId.keySet();
    }

    public Optional<class_6880.class_6883<T>> method_55841(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Stream<class_6880.class_6883<T>> method_42017() {
        return byId.values().stream();
    }

    /** Reads data/<ns>/tags/<folder>/<path>.json of every pack and binds the tags, nested #tags resolved. */
    public void loadTags(class_3300 manager) {
        Map<class_2960, List<String>> raw = new HashMap<>();
        String prefix = "tags/" + tagFolder + "/";
        // method_14488 gives one file per tag id, so packs don't add to each other's tags as in
        // Minecraft, and the replace flag is not read.
        manager.method_14488(prefix.substring(0, prefix.length() - 1), id -> id.method_12832().endsWith(".json")).forEach((file, resource) -> {
            String path = file.method_12832();
            class_2960 tagId = class_2960.method_60655(file.method_12836(), path.substring(prefix.length(), path.length() - 5));
            try (InputStreamReader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                List<String> values = new ArrayList<>();
                for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                    values.add(value.getAsString());
                }
                raw.put(tagId, values);
            } catch (Exception e) {
                throw new IllegalStateException("Broken tag file " + file, e);
            }
        });
        Map<class_6862<T>, List<class_6880<T>>> bound = new LinkedHashMap<>();
        for (class_2960 tagId : raw.keySet()) {
            Set<class_6880<T>> members = new LinkedHashSet<>();
            collect(tagId, raw, members, new LinkedHashSet<>());
            bound.put(class_6862.method_40092(key, tagId), List.copyOf(members));
        }
        tags = bound;
    }

    private void collect(class_2960 tagId, Map<class_2960, List<String>> raw, Set<class_6880<T>> members, Set<class_2960> visiting) {
        // A missing or cyclic #tag reference is skipped without error, where Minecraft refuses the
        // tag.
        if (!visiting.add(tagId) || !raw.containsKey(tagId)) {
            return;
        }
        for (String value : raw.get(tagId)) {
            if (value.startsWith("#")) {
                collect(class_2960.method_12829(value.substring(1)), raw, members, visiting);
            } else if (byId.containsKey(class_2960.method_12829(value))) {
                members.add(byId.get(class_2960.method_12829(value)));
            }
        }
    }
}
