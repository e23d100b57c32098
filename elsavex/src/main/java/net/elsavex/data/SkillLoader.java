/*
 * Rebuilds the skill and bonus tables in LevelManager from every .json file under the "skill"
 * resource folder, then checks the result. Each file is a json object whose top-level entries are
 * skill definitions. loadSkill validates one definition, builds its attributes through
 * loadAttribute, and stores the skill and its bonuses. A problem goes to DatapackErrors and drops
 * only the affected file, skill, attribute or bonus. After all files are read, skill ids and
 * attribute ids are checked for gaps and duplicates, and SKILLS is refilled in ascending id order.
 */
package net.elsavex.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.elsavex.ElsavexMain;
import net.elsavex.init.ConfigInit;
import net.elsavex.level.LevelManager;
import net.elsavex.level.Skill;
import net.elsavex.level.SkillAttribute;
import net.elsavex.level.SkillBonus;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public class SkillLoader implements SimpleSynchronousResourceReloadListener {
    public static final class_2960 ID = ElsavexMain.identifierOf("skill");
    /**
     * Ids that a definition with "replace": true has claimed during the current load. It is
     * cleared at the start of each load, so replacements never carry over into the next one.
     */
    private static final List<Integer> skillList = new ArrayList<Integer>();

    @Override
    public class_2960 getFabricId() {
        return ID;
    }

    /**
     * Every table is cleared first, so a removed or renamed file leaves nothing behind. The order
     * in which files arrive decides which definition of a shared id wins and which one is reported
     * as a clash.
     */
    @Override
    public void method_14491(class_3300 manager) {
        DatapackErrors.clear();
        LevelManager.SKILLS.clear();
        LevelManager.BONUSES.clear();
        skillList.clear();

        // Only resources whose path ends in .json are visited. Each one is handled inside the
        // lambda, so a return there skips just that file and the other files still load.
        manager.method_14488("skill", id -> id.method_12832().endsWith(".json")).forEach((id, resourceRef) -> {
            // default.json is skipped unless the default skills are enabled in the config
            if (!ConfigInit.CONFIG.defaultSkills && id.method_12832().endsWith("/default.json")) {
                return;
            }
            JsonObject data;
            // The reader is closed by try-with-resources. A parse failure and a top-level value
            // that is not an object both throw here, and both are reported as invalid json.
            try (InputStreamReader reader = new InputStreamReader(resourceRef.method_14482())) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                DatapackErrors.report("Skill file {} is not valid json: {}", id, e.getMessage());
                return;
            }

            for (String mapKey : data.keySet()) {
                String source = mapKey + " in " + id;
                try {
                    loadSkill(data.get(mapKey), source);
                } catch (Exception e) {
                    // a single broken skill should not prevent all other skills from loading
                    DatapackErrors.report("Skill {} could not be loaded: {}", source, e.getMessage());
                }
            }
        });

        // A TreeMap copy sorts by id, so the checks below and the final refill run in ascending
        // order.
        Map<Integer, Skill> sortedMap = new TreeMap<>(LevelManager.SKILLS);
        // Example: ids 0, 1 and 3 give a maximum of 3, and the loop reports id 2. With no skills
        // the maximum is -1 and nothing is checked.
        int maxSkillId = sortedMap.isEmpty() ? -1 : Collections.max(sortedMap.keySet());
        for (int i = 0; i <= maxSkillId; i++) {
            if (!sortedMap.containsKey(i)) {
                DatapackErrors.report("Skill ids should be numbered without gaps, the skill with id {} is missing.", i);
            }
        }

        Set<Integer> attributeIds = new HashSet<>();
        for (Skill skill : sortedMap.values()) {
            for (SkillAttribute skillAttribute : skill.getAttributes()) {
                // Ids below 0 are not tracked, including the -1 that loadAttribute uses when no id
                // is given. Set.add returns false on a repeat, so an id used three times is
                // reported twice.
                if (skillAttribute.getId() >= 0 && !attributeIds.add(skillAttribute.getId())) {
                    DatapackErrors.report("Attribute id {} is used more than once, only one of them is shown in the skill screen.", skillAttribute.getId());
                }
            }
        }
        int maxAttributeId = attributeIds.isEmpty() ? -1 : Collections.max(attributeIds);
        for (int i = 0; i <= maxAttributeId; i++) {
            if (!attributeIds.contains(i)) {
                DatapackErrors.report("Attribute ids should be numbered without gaps, the attribute with id {} is missing.", i);
            }
        }

        // SKILLS is refilled from the sorted copy rather than replaced, so the same map instance
        // stays in use and receives the skills in ascending id order.
        LevelManager.SKILLS.clear();
        LevelManager.SKILLS.putAll(sortedMap);
        // Called after every report of this load, including those from the gap and duplicate
        // checks.
        DatapackErrors.markSkillErrors();
    }

    /**
     * Reports and returns early when the definition is not an object, lacks id, key or level, has
     * a negative id, or clashes with an existing id. Type errors from the getAs calls are not
     * caught here; they are thrown to the per-skill catch in the reload method.
     */
    private static void loadSkill(JsonElement element, String source) {
        if (!element.isJsonObject()) {
            DatapackErrors.report("Skill {} has to be a json object.", source);
            return;
        }
        JsonObject skillJsonObject = element.getAsJsonObject();
        for (String requiredKey : List.of("id", "key", "level")) {
            if (!skillJsonObject.has(requiredKey)) {
                DatapackErrors.report("Skill {} is missing the required field \"{}\".", source, requiredKey);
                return;
            }
        }
        int id = skillJsonObject.get("id").getAsInt();
        if (id < 0) {
            DatapackErrors.report("Skill {} has the negative id {}, ids start at 0.", source, id);
            return;
        }
        // A replacing definition removes the earlier skill and every bonus bound to its id before
        // the skill is rebuilt. Example: two files define id 4 and the second sets "replace":
        // true, so only the second remains. A third definition of id 4 without "replace" is then
        // skipped without a report.
        if (skillJsonObject.has("replace") && skillJsonObject.get("replace").getAsBoolean()) {
            skillList.add(id);
            LevelManager.SKILLS.remove(id);
            LevelManager.BONUSES.values().removeIf(skillBonus -> skillBonus.getId() == id);
        } else if (skillList.contains(id)) {
            // this id was already replaced, definitions without "replace" are ignored
            return;
        } else if (LevelManager.SKILLS.containsKey(id)) {
            DatapackErrors.report("Skill {} uses the id {} which is already used by skill {}, set \"replace\": true to override it.", source, id, LevelManager.SKILLS.get(id).getKey());
            return;
        }
        String key = skillJsonObject.get("key").getAsString();
        int maxLevel = skillJsonObject.get("level").getAsInt();

        List<SkillAttribute> attributes = new ArrayList<>();
        if (skillJsonObject.has("attributes")) {
            for (JsonElement attributeElement : skillJsonObject.getAsJsonArray("attributes")) {
                // An attribute entry that is not an object throws and drops the whole skill. A
                // null result drops only that attribute.
                SkillAttribute skillAttribute = loadAttribute(attributeElement.getAsJsonObject(), source);
                if (skillAttribute != null) {
                    attributes.add(skillAttribute);
                }
            }
        }

        if (skillJsonObject.has("bonus")) {
            for (JsonElement bonusElement : skillJsonObject.getAsJsonArray("bonus")) {
                JsonObject bonusJsonObject = bonusElement.getAsJsonObject();
                if (!bonusJsonObject.has("key") || !bonusJsonObject.has("level")) {
                    DatapackErrors.report("A bonus of skill {} is missing \"key\" or \"level\".", source);
                    continue;
                }
                String bonusKey = bonusJsonObject.get("key").getAsString();
                if (!SkillBonus.BONUS_KEYS.contains(bonusKey)) {
                    DatapackErrors.report("Skill {} contains the unknown bonus {}. Valid bonuses: {}", source, bonusKey, SkillBonus.BONUS_KEYS);
                    continue;
                }
                // BONUSES is keyed by the bonus key, so a later skill using the same bonus key
                // overwrites the earlier entry. The skill id is stored with the bonus so that a
                // replacement can remove it.
                LevelManager.BONUSES.put(bonusKey, new SkillBonus(bonusKey, id, bonusJsonObject.get("level").getAsInt()));
            }
        }

        // The skill is stored after its bonuses, so an exception earlier in this method leaves
        // SKILLS without this id.
        LevelManager.SKILLS.put(id, new Skill(id, key, maxLevel, attributes));
    }

    /**
     * Reports and returns null when a required field is missing, when the type names no registered
     * attribute, or when the operation is unknown. The caller skips null results.
     */
    private static SkillAttribute loadAttribute(JsonObject attributeJsonObject, String source) {
        for (String requiredKey : List.of("type", "value", "operation")) {
            if (!attributeJsonObject.has(requiredKey)) {
                DatapackErrors.report("An attribute of skill {} is missing the required field \"{}\".", source, requiredKey);
                return null;
            }
        }

        String type = attributeJsonObject.get("type").getAsString();
        class_2960 attributeIdentifier = class_2960.method_12829(type);
        // A null identifier is treated as an empty lookup, so it is reported as an unknown
        // attribute.
        Optional<class_6880.class_6883<class_1320>> entityAttribute = attributeIdentifier != null ? class_7923.field_41190.method_55841(attributeIdentifier) : Optional.empty();
        if (entityAttribute.isEmpty()) {
            DatapackErrors.report("Skill {} contains the unknown attribute {}.", source, type);
            return null;
        }

        String operationName = attributeJsonObject.get("operation").getAsString();
        class_1322.class_1323 operation;
        try {
            // The name is upper-cased with Locale.ROOT, so lower-case names in the json match the
            // enum constants whatever the default locale is.
            operation = class_1322.class_1323.valueOf(operationName.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            DatapackErrors.report("Skill {} contains the unknown attribute operation {}. Valid operations: {}", source, operationName, Arrays.toString(class_1322.class_1323.values()));
            return null;
        }

        // Both fields are optional. A missing id becomes -1, which the id checks in the reload
        // method ignore; a missing base becomes -10000F.
        int attributeId = attributeJsonObject.has("id") ? attributeJsonObject.get("id").getAsInt() : -1;
        float baseValue = attributeJsonObject.has("base") ? attributeJsonObject.get("base").getAsFloat() : -10000F;
        return new SkillAttribute(attributeId, entityAttribute.get(), baseValue, attributeJsonObject.get("value").getAsFloat(), operation);
    }

}
