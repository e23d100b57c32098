/*
 * Loads level requirements from JSON files under the "restriction" resource folder and from a
 * per-world overrides object, and stores them in the LevelManager restriction maps. Those maps are
 * keyed by raw registry id, enchantment id or dimension id. A resource reload first clears every
 * map. It then turns each top-level key of each file into a skill-id-to-level map and applies that
 * map to each category through an EntryAction chosen by mode. Tag expansion and dimension
 * existence checks are queued in TAG_TASKS and only run in onTagsLoaded, so that call has to come
 * after tags are bound. applyOverrides then layers the world overrides on top, and
 * reloadRestrictions chains all three steps and resends the results to online players.
 */
package net.elsavex.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.elsavex.ElsavexMain;
import net.elsavex.editor.RestrictionEntry;
import net.elsavex.editor.RestrictionOverrides;
import net.elsavex.init.ConfigInit;
import net.elsavex.level.LevelManager;
import net.elsavex.level.Skill;
import net.elsavex.level.restriction.ComponentRestriction;
import net.elsavex.level.restriction.PlayerRestriction;
import net.elsavex.registry.EnchantmentRegistry;
import net.elsavex.util.PacketHelper;
import net.minecraft.class_1887;
import net.minecraft.class_2291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3300;
import net.minecraft.class_5455;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * wrapperLookup is used only during a reload, to refresh EnchantmentRegistry and to build the item
 * string parser for "components". All loaded state is static, so every instance fills the same
 * maps and lists.
 */
public record RestrictionLoader(class_7225.class_7874 wrapperLookup) implements SimpleSynchronousResourceReloadListener {

    /**
     * DATAPACK applies resource-file restrictions under the replace and claim rules. OVERRIDE
     * always writes the entry, and REMOVE deletes it. loadRestriction picks one mode per
     * restriction.
     */
    private enum Mode {
        DATAPACK, OVERRIDE, REMOVE
    }

    /**
     * Applies one resolved id. fromTag is true when the id came from expanding a "#" tag, which
     * lets addRestriction keep an existing entry instead of overwriting it.
     */
    private interface EntryAction {

        void accept(int rawId, boolean fromTag);
    }

    public static final class_2960 ID = ElsavexMain.identifierOf("restriction");

    /**
     * Holds one record per top-level key read, with its source, key and raw JSON text. A record is
     * added before its restriction is parsed, so keys that fail to load are still listed.
     */
    public static final List<RestrictionEntry> ENTRIES = new ArrayList<>();
    /**
     * Ids claimed by a restriction with "replace": true, one list per category. Once an id is
     * claimed, later DATAPACK restrictions skip it. Only addRestriction and loadDimensions in
     * DATAPACK mode read these lists.
     */
    private static final List<Integer> blockList = new ArrayList<>();
    private static final List<Integer> craftingList = new ArrayList<>();
    private static final List<Integer> entityList = new ArrayList<>();
    private static final List<Integer> itemList = new ArrayList<>();
    private static final List<Integer> miningList = new ArrayList<>();
    private static final List<Integer> enchantmentList = new ArrayList<>();
    private static final List<class_2960> dimensionList = new ArrayList<>();

    // Work that needs loaded tags or registries, run in onTagsLoaded
    private static final List<Consumer<class_5455>> TAG_TASKS = new ArrayList<>();

    @Override
    public class_2960 getFabricId() {
        return ID;
    }

    @Override
    public Collection<class_2960> getFabricDependencies() {
        // Lists SkillLoader as a dependency so skills are loaded first, because getSkillKeyIdMap
        // reads LevelManager.SKILLS to resolve skill keys.
        return List.of(SkillLoader.ID);
    }

    @Override
    public void method_14491(class_3300 manager) {
        // Everything is cleared before the config check, so with restrictions disabled the result
        // is an empty set rather than data from the previous load.
        LevelManager.BLOCK_RESTRICTIONS.clear();
        LevelManager.CRAFTING_RESTRICTIONS.clear();
        LevelManager.ENTITY_RESTRICTIONS.clear();
        LevelManager.ITEM_RESTRICTIONS.clear();
        LevelManager.MINING_RESTRICTIONS.clear();
        LevelManager.ENCHANTMENT_RESTRICTIONS.clear();
        LevelManager.COMPONENT_RESTRICTIONS.clear();
        LevelManager.DIMENSION_RESTRICTIONS.clear();

        ENTRIES.clear();
        blockList.clear();
        craftingList.clear();
        entityList.clear();
        itemList.clear();
        miningList.clear();
        enchantmentList.clear();
        dimensionList.clear();

        // Tasks still queued from an earlier load are dropped; if they ran, they would add entries
        // from that load again.
        TAG_TASKS.clear();
        DatapackErrors.clearRestrictionErrors();

        if (!ConfigInit.CONFIG.restrictions) {
            return;
        }

        // Enchantment ids have to be current before loadEnchantments resolves them through
        // EnchantmentRegistry.
        EnchantmentRegistry.updateEnchantments(this.wrapperLookup());
        class_2291 itemStringReader = new class_2291(this.wrapperLookup());

        Map<String, Integer> skillKeyIdMap = getSkillKeyIdMap();

        // Each file is handled on its own: invalid JSON is reported and only that file is skipped.
        // A failing key only affects that key's restriction.
        manager.method_14488("restriction", identifier -> identifier.method_12832().endsWith(".json"))
            .forEach((identifier, resourceRef) -> {
                // The check matches the end of the path, so a default.json in any subfolder is
                // skipped when defaultRestrictions is off.
                if (!ConfigInit.CONFIG.defaultRestrictions && identifier.method_12832().endsWith("/default.json")) {
                    return;
                }

                JsonObject data;
                try (InputStreamReader reader = new InputStreamReader(resourceRef.method_14482())) {
                    data = JsonParser.parseReader(reader).getAsJsonObject();
                } catch (Exception e) {
                    DatapackErrors.report("Restriction file {} is not valid json: {}", identifier, e.getMessage());
                    return;
                }

                for (String mapKey : data.keySet()) {
                    ENTRIES.add(new RestrictionEntry(identifier.toString(), mapKey, data.get(mapKey).toString()));
                    loadRestrictionSafely(data.get(mapKey), mapKey + " in " + identifier, skillKeyIdMap, itemStringReader, false);
                }
            });
    }

    /**
     * Runs the queued tasks in the order they were added, then clears the queue so a repeated call
     * does nothing. Entry tag tasks iterate the registry captured when they were queued;
     * enchantment and dimension tasks look up the registries passed here.
     */
    public static void onTagsLoaded(class_5455 registries) {
        for (Consumer<class_5455> task : TAG_TASKS) {
            task.accept(registries);
        }
        TAG_TASKS.clear();
    }

    /**
     * Nothing is cleared here, so overrides are written over whatever the last reload left.
     * Calling this twice without a reload adds the ENTRIES records again.
     */
    public static void applyOverrides(MinecraftServer server) {
        if (!ConfigInit.CONFIG.restrictions) {
            return;
        }

        JsonObject overrides = RestrictionOverrides.read(server);
        if (overrides == null) {
            return;
        }

        class_2291 itemStringReader = new class_2291(server.method_30611());
        Map<String, Integer> skillKeyIdMap = getSkillKeyIdMap();

        for (String mapKey : overrides.keySet()) {
            ENTRIES.add(new RestrictionEntry(RestrictionOverrides.SOURCE, mapKey, overrides.get(mapKey).toString()));
            // Passing override as true selects OVERRIDE or REMOVE mode and allows "remove".
            loadRestrictionSafely(overrides.get(mapKey), getOverrideSource(mapKey), skillKeyIdMap, itemStringReader, true);
        }

        // Datapack tasks that are still queued sit earlier in the list and run first, so the
        // overrides' own tag results are written after them.
        onTagsLoaded(server.method_30611());
    }

    /**
     * Rebuilds against the running server: a fresh reload with its registry lookup and resource
     * manager, then the queued tag work, then overrides, so override values are written last. Each
     * online player then gets the enchantment ids and restrictions sent again.
     */
    public static void reloadRestrictions(MinecraftServer server) {
        new RestrictionLoader(server.method_30611()).method_14491(server.method_34864());
        onTagsLoaded(server.method_30611());
        applyOverrides(server);
        for (class_3222 serverPlayerEntity : server.method_3760().method_14571()) {
            PacketHelper.syncEnchantments(serverPlayerEntity);
            PacketHelper.updateRestrictions(serverPlayerEntity);
        }
    }

    public static String getOverrideSource(String mapKey) {
        return mapKey + " in " + RestrictionOverrides.SOURCE;
    }

    /**
     * Maps each skill key to its skill id. If two skills share a key, the one iterated later wins.
     */
    private static Map<String, Integer> getSkillKeyIdMap() {
        Map<String, Integer> skillKeyIdMap = new HashMap<>();
        for (Skill skill : LevelManager.SKILLS.values()) {
            skillKeyIdMap.put(skill.getKey(), skill.getId());
        }
        return skillKeyIdMap;
    }

    /**
     * Catches anything thrown during parsing, such as a non-number skill level or a non-string
     * list element, and reports it. Categories applied before the throw stay applied, and the
     * later ones of this restriction are skipped.
     */
    private static void loadRestrictionSafely(JsonElement element, String source, Map<String, Integer> skillKeyIdMap, class_2291 itemStringReader, boolean override) {
        try {
            loadRestriction(element, source, skillKeyIdMap, itemStringReader, override);
        } catch (Exception e) {
            DatapackErrors.report("Restriction {} could not be loaded: {}", source, e.getMessage());
        }
    }

    private static void loadRestriction(JsonElement element, String source, Map<String, Integer> skillKeyIdMap, class_2291 itemStringReader, boolean override) {
        if (!element.isJsonObject()) {
            DatapackErrors.report("Restriction {} has to be a json object.", source);
            return;
        }
        JsonObject restrictionJsonObject = element.getAsJsonObject();

        // A datapack restriction that sets "remove" is rejected as a whole; only the overrides
        // file may use it.
        boolean remove = restrictionJsonObject.has("remove") && restrictionJsonObject.get("remove").getAsBoolean();
        if (remove && !override) {
            DatapackErrors.report("Restriction {} uses \"remove\" which only works in the world overrides file.", source);
            return;
        }

        Map<Integer, Integer> skillLevelRestrictions = new HashMap<>();
        // A removal needs no skills, so skillLevelRestrictions stays empty in that case and is
        // never stored.
        if (!remove) {
            if (!restrictionJsonObject.has("skills") || !restrictionJsonObject.get("skills").isJsonObject()) {
                DatapackErrors.report("Restriction {} is missing the \"skills\" object.", source);
                return;
            }

            JsonObject skillRestrictions = restrictionJsonObject.getAsJsonObject("skills");
            // Unknown skill keys are reported but do not reject the restriction. For example,
            // skills {"a": 5, "b": 3} where only "a" is known keeps a single requirement of level
            // 5 for a's id.
            for (String skillKey : skillRestrictions.keySet()) {
                if (skillKeyIdMap.containsKey(skillKey)) {
                    skillLevelRestrictions.put(skillKeyIdMap.get(skillKey), skillRestrictions.get(skillKey).getAsInt());
                } else {
                    DatapackErrors.report("Restriction {} contains the unknown skill {}. Known skills: {}", source, skillKey, skillKeyIdMap.keySet());
                }
            }

            if (skillLevelRestrictions.isEmpty()) {
                DatapackErrors.report("Restriction {} does not contain any valid skills.", source);
                return;
            }
        }

        // remove takes precedence over override. "replace" is read in every mode but only affects
        // DATAPACK entries and dimensions.
        Mode mode = remove ? Mode.REMOVE : override ? Mode.OVERRIDE : Mode.DATAPACK;
        boolean replace = restrictionJsonObject.has("replace") && restrictionJsonObject.get("replace").getAsBoolean();

        // blocks and mining resolve ids against one registry, and crafting and items against
        // another, yet each category writes to its own map and claim list. Every PlayerRestriction
        // built from this restriction shares the same skillLevelRestrictions map instance.
        loadEntries(restrictionJsonObject, "blocks", class_7923.field_41175, getAction(mode, LevelManager.BLOCK_RESTRICTIONS, blockList, skillLevelRestrictions, replace), source);
        loadEntries(restrictionJsonObject, "crafting", class_7923.field_41178, getAction(mode, LevelManager.CRAFTING_RESTRICTIONS, craftingList, skillLevelRestrictions, replace), source);
        loadEntries(restrictionJsonObject, "entities", class_7923.field_41177, getAction(mode, LevelManager.ENTITY_RESTRICTIONS, entityList, skillLevelRestrictions, replace), source);
        loadEntries(restrictionJsonObject, "items", class_7923.field_41178, getAction(mode, LevelManager.ITEM_RESTRICTIONS, itemList, skillLevelRestrictions, replace), source);
        loadEntries(restrictionJsonObject, "mining", class_7923.field_41175, getAction(mode, LevelManager.MINING_RESTRICTIONS, miningList, skillLevelRestrictions, replace), source);
        loadEnchantments(restrictionJsonObject, getAction(mode, LevelManager.ENCHANTMENT_RESTRICTIONS, enchantmentList, skillLevelRestrictions, replace), source);
        loadComponents(restrictionJsonObject, mode, skillLevelRestrictions, source, itemStringReader);
        loadDimensions(restrictionJsonObject, mode, skillLevelRestrictions, replace, source);
    }

    /**
     * A new action is built per category and captures that category's map and claim list, so
     * deferred tag tasks still write to the right place.
     */
    private static EntryAction getAction(Mode mode, Map<Integer, PlayerRestriction> restrictions, List<Integer> replaceList, Map<Integer, Integer> skillLevelRestrictions, boolean replace) {
        return switch (mode) {
            case DATAPACK -> (rawId, fromTag) -> addRestriction(rawId, restrictions, replaceList, skillLevelRestrictions, replace, fromTag);
            // OVERRIDE ignores claims and fromTag and always replaces what is stored for the id.
            case OVERRIDE -> (rawId, fromTag) -> restrictions.put(rawId, new PlayerRestriction(rawId, skillLevelRestrictions));
            case REMOVE -> (rawId, fromTag) -> restrictions.remove(rawId);
        };
    }

    private static <T> void loadEntries(JsonObject restrictionJsonObject, String type, class_2378<T> registry, EntryAction action, String source) {
        if (!restrictionJsonObject.has(type)) {
            return;
        }
        if (!restrictionJsonObject.get(type).isJsonArray()) {
            DatapackErrors.report("\"{}\" of restriction {} has to be a list.", type, source);
            return;
        }

        for (JsonElement entryElement : restrictionJsonObject.getAsJsonArray(type)) {
            String entry = entryElement.getAsString();
            // Tags cannot be resolved during parsing, so the lookup is queued. The tag key is
            // built from this same registry's key, so the task walks that registry's members.
            if (entry.startsWith("#")) {
                class_2960 tagIdentifier = class_2960.method_12829(entry.substring(1));
                if (tagIdentifier == null) {
                    DatapackErrors.report("Restriction {} contains the invalid tag {} in \"{}\".", source, entry, type);
                    continue;
                }

                final class_6862<T> tagKey = class_6862.method_40092(registry.method_30517(), tagIdentifier);
                TAG_TASKS.add(registries -> {
                    boolean found = false;
                    for (class_6880<T> tagEntry : registry.method_40286(tagKey)) {
                        found = true;
                        action.accept(registry.method_10206(tagEntry.comp_349()), true);
                    }
                    // An empty or unknown tag is only reported when the task runs, not at parse
                    // time.
                    if (!found) {
                        DatapackErrors.report("Restriction {} contains the tag {} in \"{}\" which is empty or does not exist.", source, entry, type);
                    }
                });
            } else {
                class_2960 identifier = class_2960.method_12829(entry);
                // A plain id must parse and exist in the registry. Otherwise it is reported and
                // the rest of the list continues.
                if (identifier == null || !registry.method_10250(identifier)) {
                    DatapackErrors.report("Restriction {} contains the unknown id {} in \"{}\".", source, entry, type);
                } else {
                    action.accept(registry.method_10206(registry.method_10223(identifier)), false);
                }
            }
        }
    }

    private static void loadEnchantments(JsonObject restrictionJsonObject, EntryAction action, String source) {
        if (!restrictionJsonObject.has("enchantments")) {
            return;
        }
        if (!restrictionJsonObject.get("enchantments").isJsonObject()) {
            DatapackErrors.report("\"enchantments\" of restriction {} has to be an object like {\"minecraft:sharpness\": 1}.", source);
            return;
        }

        JsonObject enchantmentObject = restrictionJsonObject.getAsJsonObject("enchantments");
        for (String enchantment : enchantmentObject.keySet()) {
            // The level is read before the tag check, so a non-number value throws and ends the
            // whole restriction through loadRestrictionSafely.
            int level = enchantmentObject.get(enchantment).getAsInt();
            if (enchantment.startsWith("#")) {
                class_2960 tagIdentifier = class_2960.method_12829(enchantment.substring(1));
                if (tagIdentifier == null) {
                    DatapackErrors.report("Restriction {} contains the invalid enchantment tag {}.", source, enchantment);
                    continue;
                }

                final class_6862<class_1887> tagKey = class_6862.method_40092(class_7924.field_41265, tagIdentifier);
                TAG_TASKS.add(registries -> {
                    boolean found = false;
                    for (class_6880<class_1887> tagEntry : registries.method_30530(class_7924.field_41265).method_40286(tagKey)) {
                        found = true;
                        // Tag members that EnchantmentRegistry has no id for at this level are
                        // skipped without a report. The tag itself is only reported when it yields
                        // no members at all.
                        if (EnchantmentRegistry.containsId(tagEntry, level)) {
                            action.accept(EnchantmentRegistry.getId(tagEntry, level), true);
                        }
                    }
                    if (!found) {
                        DatapackErrors.report("Restriction {} contains the enchantment tag {} which is empty or does not exist.", source, enchantment);
                    }
                });
            } else {
                class_2960 enchantmentIdentifier = class_2960.method_12829(enchantment);
                // Direct ids go through the same EnchantmentRegistry check at the given level
                // before an id is taken.
                if (enchantmentIdentifier == null || !EnchantmentRegistry.containsId(enchantmentIdentifier, level)) {
                    DatapackErrors.report("Restriction {} contains the unknown enchantment {} or level {} is above its max level.", source, enchantment, level);
                } else {
                    action.accept(EnchantmentRegistry.getId(enchantmentIdentifier, level), false);
                }
            }
        }
    }

    private static void loadComponents(JsonObject restrictionJsonObject, Mode mode, Map<Integer, Integer> skillLevelRestrictions, String source, class_2291 itemStringReader) {
        if (!restrictionJsonObject.has("components")) {
            return;
        }

        JsonElement componentElement = restrictionJsonObject.get("components");
        // An empty object counts as having no components. Any other value that is not a list is an
        // error.
        if (componentElement.isJsonObject() && componentElement.getAsJsonObject().isEmpty()) {
            return;
        }
        if (!componentElement.isJsonArray()) {
            DatapackErrors.report("\"components\" of restriction {} has to be a list of items like \"minecraft:potion[potion_contents={potion:'minecraft:strength'}]\".", source);
            return;
        }

        for (JsonElement element : componentElement.getAsJsonArray()) {
            String itemString = element.getAsString();
            try {
                class_2291.class_7215 itemResult = itemStringReader.method_9789(new StringReader(itemString));
                // An item string without components is rejected, and the message points to "items"
                // instead.
                if (itemResult.comp_2439().method_57848()) {
                    DatapackErrors.report("Restriction {} contains {} in \"components\" without any component, use \"items\" instead.", source, itemString);
                    continue;
                }

                int itemRawId = class_7923.field_41178.method_10206(itemResult.comp_628().comp_349());
                // Restrictions are grouped per item raw id. computeIfAbsent creates the list even
                // in REMOVE mode, which leaves an empty list when nothing matched.
                List<ComponentRestriction> componentRestrictions = LevelManager.COMPONENT_RESTRICTIONS.computeIfAbsent(itemRawId, id -> new ArrayList<>());
                // DATAPACK appends, so two datapack entries with equal components both stay.
                // OVERRIDE first drops entries with equal components and then adds; REMOVE only
                // drops. Claims and "replace" play no part here.
                if (mode != Mode.DATAPACK) {
                    componentRestrictions.removeIf(componentRestriction -> componentRestriction.getComponents().equals(itemResult.comp_2439()));
                }
                if (mode != Mode.REMOVE) {
                    componentRestrictions.add(new ComponentRestriction(itemRawId, itemResult.comp_2439(), skillLevelRestrictions));
                }
            } catch (CommandSyntaxException e) {
                DatapackErrors.report("Restriction {} contains the invalid component item {}: {}", source, itemString, e.getMessage());
            }
        }
    }

    private static void loadDimensions(JsonObject restrictionJsonObject, Mode mode, Map<Integer, Integer> skillLevelRestrictions, boolean replace, String source) {
        if (!restrictionJsonObject.has("dimensions")) {
            return;
        }
        if (!restrictionJsonObject.get("dimensions").isJsonArray()) {
            DatapackErrors.report("\"dimensions\" of restriction {} has to be a list.", source);
            return;
        }

        for (JsonElement dimensionElement : restrictionJsonObject.getAsJsonArray("dimensions")) {
            class_2960 dimensionIdentifier = class_2960.method_12829(dimensionElement.getAsString());
            if (dimensionIdentifier == null) {
                DatapackErrors.report("Restriction {} contains the invalid dimension id {}.", source, dimensionElement.getAsString());
                continue;
            }

            // REMOVE deletes by id without checking that the dimension exists.
            if (mode == Mode.REMOVE) {
                LevelManager.DIMENSION_RESTRICTIONS.remove(dimensionIdentifier);
                continue;
            }

            // In DATAPACK mode a dimension claimed by a replacing restriction is skipped. An
            // unclaimed one is overwritten by each later restriction.
            if (mode == Mode.DATAPACK) {
                if (dimensionList.contains(dimensionIdentifier)) {
                    continue;
                }
                if (replace) {
                    dimensionList.add(dimensionIdentifier);
                }
            }
            // Stored with 0 in the raw-id slot, and before any existence check, so an unknown
            // dimension still gets an entry.
            LevelManager.DIMENSION_RESTRICTIONS.put(dimensionIdentifier, new PlayerRestriction(0, skillLevelRestrictions));

            // Existence is checked later against the loaded registries. If that registry is
            // absent, no report is made.
            TAG_TASKS.add(registries -> registries.method_33310(class_7924.field_41224)
                .ifPresent(registry -> {
                    if (!registry.method_10250(dimensionIdentifier))
                        DatapackErrors.report("Restriction {} contains the dimension {} which does not exist.", source, dimensionIdentifier);
                }));
        }
    }

    /**
     * Decides whether a DATAPACK entry is written. A claimed id is never touched again. A
     * replacing restriction claims the id and overwrites it. A tag entry does not overwrite an
     * existing one, while a plain id does. Example: file A lists "#t", which contains id 7, and
     * file B lists 7 directly, neither with replace. B writes 7 at parse time, A's tag task runs
     * later and finds 7 present, so B's skills stay.
     */
    private static void addRestriction(int rawId, Map<Integer, PlayerRestriction> restrictions, List<Integer> replaceList, Map<Integer, Integer> skillLevelRestrictions, boolean replace, boolean fromTag) {
        if (replaceList.contains(rawId)) {
            return;
        }
        if (replace) {
            replaceList.add(rawId);
        } else if (fromTag && restrictions.containsKey(rawId)) {
            return;
        }
        restrictions.put(rawId, new PlayerRestriction(rawId, skillLevelRestrictions));
    }
}
