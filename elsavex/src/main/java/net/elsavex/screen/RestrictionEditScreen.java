/*
 * Form screen that edits one restriction override as JSON and sends it to the server. The
 * constructor parses the base entry's JSON into form state: the replace and remove flags, a list
 * of skill rows, one value list per category, and an extra object for every field it does not
 * recognise. method_25426 builds each widget from that state, and every widget callback writes its
 * change straight back into it. save runs toJson, which merges extra with the form state, and
 * sends the text together with baseHash. Server answers arrive through onResult and later data
 * updates through onDataRefreshed; together they move the edit's baseline onto the saved entry.
 */
package net.elsavex.screen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.elsavex.editor.EditorClientData;
import net.elsavex.editor.RestrictionEntry;
import net.elsavex.editor.RestrictionOverrides;
import net.elsavex.network.packet.EditorDeletePacket;
import net.elsavex.network.packet.EditorResultPacket;
import net.elsavex.network.packet.EditorSavePacket;
import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1826;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2290;
import net.minecraft.class_2378;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_5321;
import net.minecraft.class_5481;
import net.minecraft.class_5676;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9304;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Form editor for a single restriction override. Fields the form does not understand are kept
 * and written back unchanged on save.
 */
@Environment(EnvType.CLIENT)
public class RestrictionEditScreen extends class_437 {
    /**
     * Pixel size of one inventory slot; drawing and the click hit test both use it, so slot
     * positions line up.
     */
    private static final int SLOT_SIZE = 18;
    /**
     * Limits how many completion buttons appear below the add field, and how many getSuggestions
     * returns.
     */
    private static final int MAX_SUGGESTIONS = 3;

    /**
     * Screen that is shown again on cancel or after a successful delete, and that receives the
     * delete result.
     */
    private final RestrictionEditorScreen parent;

    /** Editing an existing world override rather than creating a new one. */
    private boolean existingOverride;
    /** Hash of the JSON this edit is based on, sent along with save and delete; 0 for a new entry. */
    private int baseHash;
    /**
     * Set by a successful onResult, so that only the next onDataRefreshed after a save moves the
     * baseline; refreshes at other times are ignored.
     */
    private boolean awaitingRefresh = false;

    /**
     * Raw text of the key field. It is trimmed and stored back only when save accepts it, so
     * result packets are compared with the trimmed name that was sent.
     */
    private String key;
    /**
     * Written to the JSON only when true; false is expressed by leaving the member out.
     */
    private boolean replace = false;
    private boolean remove = false;
    /**
     * One entry per form row, in display order; a row with a blank key is skipped on save.
     */
    private final List<SkillValue> skills = new ArrayList<>();
    /**
     * Filled with every category in RestrictionEditorScreen.CATEGORIES order by the constructor,
     * so get never misses a known category and the saved sections keep that order.
     */
    private final Map<String, List<String>> values = new LinkedHashMap<>();
    /** Fields the form does not understand, carried over verbatim */
    private final JsonObject extra = new JsonObject();

    /**
     * Category whose list and hint are shown; kept in a field so a layout rebuild keeps the
     * selection.
     */
    private String category = "items";
    /**
     * Mirror of the add field's text, kept across rebuilds and used as the suggestion query.
     */
    private String addText = "";
    private class_2561 status = class_2561.method_43473();
    /** Per-line problems from the last save, shown as a tooltip over the status line */
    private final List<String> problems = new ArrayList<>();

    /**
     * Null until the first method_25426, which updateSuggestions and the key handler check before
     * using it.
     */
    private class_342 addField;
    private ValueList valueList;
    /**
     * Completion buttons currently on screen, tracked so the next update can remove exactly these.
     */
    private final List<class_4185> suggestionButtons = new ArrayList<>();

    /**
     * Layout positions computed in method_25426 and read later by suggestions, hit testing and
     * drawing.
     */
    private int columnX;
    private int inventoryX;
    private int inventoryY;
    private int inventoryRows;

    /**
     * Three cases: with no base, the form is empty with a single blank skill row at level 1. A
     * base from the override source edits that override under its own key, using the hash of its
     * JSON text. Any other base is copied into a new override under a free key with baseHash 0. If
     * the base JSON does not parse, the form starts with no skill rows.
     */
    public RestrictionEditScreen(RestrictionEditorScreen parent, @Nullable RestrictionEntry base) {
        super(class_2561.method_43471("screen.elsavex.restriction_edit"));
        this.parent = parent;
        for (String cat : RestrictionEditorScreen.CATEGORIES) {
            values.put(cat, new ArrayList<>());
        }

        if (base == null) {
            key = "";
            existingOverride = false;
            baseHash = 0;
            skills.add(new SkillValue("", "1"));
        } else {
            existingOverride = RestrictionOverrides.SOURCE.equals(base.file());
            key = existingOverride ? base.key() : getUniqueOverrideKey(base.key());
            baseHash = existingOverride ? base.json().hashCode() : 0;
            load(base.json());
        }
    }

    /**
     * Rebuilds every widget from the fields. State lives in the fields rather than in the widgets,
     * which is why the skill list changes and the category switch call method_41843 without losing
     * edits.
     */
    @Override
    protected void method_25426() {
        // Example: with field_22789 at 427, 427/2 - 20 = 193, which is raised to 200, and the list
        // gets 427 - 200 - 10 = 217 pixels.
        columnX = Math.max(field_22789 / 2 - 20, 200);
        int listWidth = field_22789 - columnX - 10;

        // Key row
        class_342 keyField = new class_342(this.field_22793, 10, 22, Math.min(174, columnX - 20), 18, class_2561.method_43471("editor.elsavex.name"));
        keyField.method_1880(128);
        keyField.method_1852(key);
        keyField.method_47404(class_2561.method_43471("editor.elsavex.name").method_27692(class_124.field_1080));
        keyField.method_1888(!existingOverride);
        keyField.method_1863(text -> key = text);
        method_37063(keyField);

        class_4286 replaceToggle = class_4286.method_54787(class_2561.method_43471("editor.elsavex.replace_option"), this.field_22793)
                .method_54789(columnX, 22).method_54794(replace).method_54791((checkbox, checked) -> replace = checked).method_54788();
        method_37063(replaceToggle);

        class_4286 removeToggle = class_4286.method_54787(class_2561.method_43471("editor.elsavex.remove_option"), this.field_22793)
                .method_54789(columnX + 90, 22).method_54794(remove).method_54791((checkbox, checked) -> remove = checked).method_54788();
        method_37063(removeToggle);

        // Skills column
        int y = 58;
        // Each row has a skill chooser, a level text field and a remove button, and rows sit 22
        // pixels apart starting at y 58.
        for (SkillValue skill : skills) {
            // Unregistered skills must still be displayed and preserved.
            List<String> skillIds = new ArrayList<>(EditorClientData.SKILLS);
            // A new blank row takes the first registered skill. If no skills are registered, the
            // key stays blank and a blank choice is added below.
            if (skill.key.isEmpty() && !skillIds.isEmpty()) {
                skill.key = skillIds.getFirst();
            }
            if (!skillIds.contains(skill.key)) {
                skillIds.add(skill.key);
            }
            // The chooser writes its choice straight into this row's SkillValue, so no lookup by
            // index is needed later.
            class_5676<String> skillButton = class_5676.<String>method_32606(class_2561::method_43470).method_32620(skillIds)
                    .method_32619(skill.key).method_32616().method_32617(10, y, 110, 20, class_2561.method_43471("editor.elsavex.skill"), (button, value) -> skill.key = value);
            method_37063(skillButton);

            class_342 levelField = new class_342(this.field_22793, 124, y + 1, 36, 18, class_2561.method_43471("editor.elsavex.level"));
            levelField.method_1852(skill.level);
            // The level stays raw text here; it is parsed only in toJson, where bad text stops the
            // save.
            levelField.method_1863(text -> skill.level = text);
            method_37063(levelField);

            method_37063(class_4185.method_46430(class_2561.method_43471("editor.elsavex.remove_short"), button -> {
                // SkillValue does not override equals, so this removes exactly this row object,
                // even when another row has the same key and level.
                skills.remove(skill);
                method_41843();
            }).method_46434(164, y, 20, 20).method_46431());
            y += 22;
        }
        method_37063(class_4185.method_46430(class_2561.method_43471("editor.elsavex.add_skill"), button -> {
            skills.add(new SkillValue("", "1"));
            method_41843();
        }).method_46434(10, y, 174, 20).method_46431());
        // The inventory starts 36 pixels below the add-skill button, leaving room for the hint
        // text drawn 11 pixels above the slots.
        inventoryX = 10;
        inventoryY = y + 36;
        // Example: with field_22790 at 240 and one skill row, inventoryY is 80 + 36 = 116 and (240
        // - 48 - 116) / 18 = 4 rows. The result is passed through method_15340 with bounds 0 and
        // 4.
        inventoryRows = class_3532.method_15340((field_22790 - 48 - inventoryY) / SLOT_SIZE, 0, 4);

        // Value column
        method_37063(class_5676.<String>method_32606(c -> class_2561.method_43471("editor.elsavex.category." + c)).method_32620(RestrictionEditorScreen.CATEGORIES).method_32619(category)
                .method_32617(columnX, 46, Math.min(200, listWidth), 20, class_2561.method_43471("editor.elsavex.category"), (button, value) -> {
                    // The typed text is cleared because both the hint and the suggestions depend
                    // on the category.
                    category = value;
                    addText = "";
                    method_41843();
                }));
        // Rows are 12 pixels high, the top is at y 70, and the height is at least 24 however small
        // field_22790 is.
        valueList = new ValueList(field_22787, listWidth, Math.max(24, field_22790 - 170), 70);
        valueList.method_46421(columnX);
        valueList.setValues(values.get(category));
        method_37063(valueList);

        addField = new class_342(this.field_22793, columnX, field_22790 - 96, listWidth - 50, 18, class_2561.method_43471("editor.elsavex.add_value"));
        addField.method_1880(1024);
        addField.method_1852(addText);
        // The placeholder key is built from the category name, so each category needs its own hint
        // translation.
        addField.method_47404(class_2561.method_43471("editor.elsavex.hint." + category).method_27692(class_124.field_1080));
        addField.method_1863(text -> {
            addText = text;
            updateSuggestions();
        });
        method_37063(addField);
        // Gets the same trim, empty and duplicate checks as pressing Enter, because both go
        // through addValue.
        method_37063(class_4185.method_46430(class_2561.method_43471("editor.elsavex.add"), button -> addValue(addField.method_1882()))
                .method_46434(columnX + listWidth - 46, field_22790 - 97, 46, 20).method_46431());

        // The three bottom buttons are centred on field_22789 / 2 at offsets -155, -50 and +55,
        // each 100 pixels wide.
        int buttonY = field_22790 - 26;
        method_37063(class_4185.method_46430(class_2561.method_43471("editor.elsavex.save"), button -> save())
                .method_46434(field_22789 / 2 - 155, buttonY, 100, 20).method_46431());
        class_4185 deleteButton = method_37063(class_4185.method_46430(class_2561.method_43471("editor.elsavex.delete"), button -> confirmDelete())
                .method_46434(field_22789 / 2 - 50, buttonY, 100, 20).method_46431());
        // field_22763 of the delete button follows existingOverride, so a new or copied entry
        // offers no delete until a save has been confirmed by onDataRefreshed.
        deleteButton.field_22763 = existingOverride;
        method_37063(class_4185.method_46430(class_5244.field_24339, button -> method_25419())
                .method_46434(field_22789 / 2 + 55, buttonY, 100, 20).method_46431());

        // The list is emptied before updateSuggestions fills it, so it only tracks buttons from
        // this layout.
        suggestionButtons.clear();
        updateSuggestions();
    }

    /**
     * Sorts each top-level member into form state or extra. Text that does not parse, or that is
     * not an object, leaves the form at its constructor defaults.
     */
    private void load(String json) {
        JsonObject object;
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                return;
            }
            object = element.getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        for (Map.Entry<String, JsonElement> field : object.entrySet()) {
            String name = field.getKey();
            JsonElement value = field.getValue();
            // replace and remove are taken only when they are booleans. Any other value, such as a
            // string, falls through to extra and is written back as it was.
            boolean isBoolean = value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean();
            if (name.equals("replace") && isBoolean) {
                replace = value.getAsBoolean();
            } else if (name.equals("remove") && isBoolean) {
                remove = value.getAsBoolean();
            } else if (name.equals("skills") && value.isJsonObject()) {
                // Levels go through getString, so 5 and "5" both become "5", and a non-numeric
                // value shows as text that toJson will reject.
                for (Map.Entry<String, JsonElement> skill : value.getAsJsonObject().entrySet()) {
                    skills.add(new SkillValue(skill.getKey(), getString(skill.getValue())));
                }
            } else if (name.equals("enchantments") && value.isJsonObject()) {
                // The map is flattened into "id level" lines. For example
                // {"minecraft:sharpness":3} becomes "minecraft:sharpness 3"; toJson splits the
                // line again on save.
                for (Map.Entry<String, JsonElement> enchantment : value.getAsJsonObject().entrySet()) {
                    values.get(name).add(enchantment.getKey() + " " + getString(enchantment.getValue()));
                }
            } else if (values.containsKey(name) && value.isJsonArray()) {
                for (JsonElement element : value.getAsJsonArray()) {
                    values.get(name).add(getString(element));
                }
            } else if (values.containsKey(name) && value.isJsonObject() && value.getAsJsonObject().isEmpty()) {
                // Empty known sections are dropped
            } else {
                // Anything else is kept, including known sections in an unexpected shape, such as
                // skills given as an array.
                extra.add(name, value);
            }
        }
    }

    /** Entry JSON from the top-level form controls and the known sections. {@code null} on bad input */
    @Nullable
    private JsonObject toJson() {
        // Starts from a copy of extra, so the stored object is never changed by a failed save. The
        // later addProperty and add calls replace any same-named member that extra carried.
        JsonObject object = extra.deepCopy();
        if (replace) {
            object.addProperty("replace", true);
        }
        if (remove) {
            object.addProperty("remove", true);
        }
        JsonObject skillObject = new JsonObject();
        for (SkillValue skill : skills) {
            // Rows without a key are dropped without an error, so a row left blank does not block
            // the save.
            if (skill.key.isBlank()) {
                continue;
            }
            // Levels are trimmed before parsing, so " 5 " gives 5 but "five" stops the save with
            // invalid_level. When two rows share a key, the later row's level wins.
            try {
                skillObject.addProperty(skill.key, Integer.parseInt(skill.level.trim()));
            } catch (NumberFormatException e) {
                setStatus(class_2561.method_43469("editor.elsavex.invalid_level", skill.key).method_27692(class_124.field_1061));
                return null;
            }
        }
        // A skills object is required unless the entry is a removal. In that case an empty skill
        // list is allowed and any skills member from extra stays.
        if (skillObject.size() > 0) {
            object.add("skills", skillObject);
        } else if (!remove) {
            setStatus(class_2561.method_43471("editor.elsavex.missing_skills").method_27692(class_124.field_1061));
            return null;
        }
        // Empty categories are left out entirely, matching load, which drops empty known sections.
        for (String cat : RestrictionEditorScreen.CATEGORIES) {
            List<String> list = values.get(cat);
            if (list.isEmpty()) {
                continue;
            }
            if (cat.equals("enchantments")) {
                JsonObject enchantmentObject = new JsonObject();
                for (String value : list) {
                    // "minecraft:sharpness 3" splits into id and level. A line with only an id
                    // gets level 1, and "x abc" stops the save with invalid_level. Anything after
                    // the second word is ignored.
                    String[] parts = value.trim().split("\\s+");
                    int enchantmentLevel = 1;
                    if (parts.length > 1) {
                        try {
                            enchantmentLevel = Integer.parseInt(parts[1]);
                        } catch (NumberFormatException e) {
                            setStatus(class_2561.method_43469("editor.elsavex.invalid_level", parts[0]).method_27692(class_124.field_1061));
                            return null;
                        }
                    }
                    enchantmentObject.addProperty(parts[0], enchantmentLevel);
                }
                object.add(cat, enchantmentObject);
            } else {
                // Other categories are written as arrays of the list strings, in the order they
                // were added.
                JsonArray array = new JsonArray();
                list.forEach(array::add);
                object.add(cat, array);
            }
        }
        return object;
    }

    /**
     * Checks, in this order: a non-empty trimmed key, a free name for new entries, then a valid
     * body. Only when all pass is the packet sent and "saving" shown; the outcome arrives later
     * through onResult.
     */
    private void save() {
        String name = key.trim();
        if (name.isEmpty()) {
            setStatus(class_2561.method_43471("editor.elsavex.invalid_key").method_27692(class_124.field_1061));
            return;
        }
        // An existing override may keep its own key. A new or copied entry may not take a key that
        // another override already uses.
        if (!existingOverride && overrideExists(name)) {
            setStatus(class_2561.method_43471("editor.elsavex.name_taken").method_27692(class_124.field_1061));
            return;
        }
        JsonObject object = toJson();
        if (object == null) {
            return;
        }
        key = name;
        // The body is sent as compact JSON text together with the baseHash this edit started from.
        ClientPlayNetworking.send(new EditorSavePacket(name, object.toString(), baseHash));
        setStatus(class_2561.method_43471("editor.elsavex.saving").method_27692(class_124.field_1080));
    }

    /**
     * The confirm screen's callback reopens this screen after either answer, so cancelling returns
     * here with the form unchanged. Only a confirmed answer sends the delete with the current key
     * and baseHash.
     */
    private void confirmDelete() {
        field_22787.method_1507(new class_410(confirmed -> {
            if (confirmed) {
                ClientPlayNetworking.send(new EditorDeletePacket(key, baseHash));
            }
            field_22787.method_1507(this);
        }, class_2561.method_43469("editor.elsavex.delete_confirm", key), class_2561.method_43471("editor.elsavex.delete_confirm_message")));
    }

    /**
     * Results for other keys are ignored, so a reply for an earlier name does not overwrite this
     * form's status.
     */
    public void onResult(EditorResultPacket packet) {
        if (!packet.key().equals(key)) {
            return;
        }
        // A successful delete leaves this screen and hands the packet to the parent, since there
        // is nothing left to edit here.
        if (packet.success() && packet.message().equals("editor.elsavex.deleted")) {
            field_22787.method_1507(parent);
            parent.onResult(packet);
            return;
        }
        // The status is set directly rather than through setStatus, because setStatus would clear
        // the problems just copied in.
        problems.clear();
        problems.addAll(packet.problems());
        // The message is a translation key filled with the packet's arguments, shown in one colour
        // on success and another on failure.
        class_2561 text = class_2561.method_43469(packet.message(), packet.arguments().toArray()).method_27692(packet.success() ? class_124.field_1060 : class_124.field_1061);
        // Appends a count such as "3 problems"; the lines themselves appear only as the hover
        // tooltip drawn in method_25394.
        if (!problems.isEmpty()) {
            text = text.method_27661().method_27693(" ").method_10852(class_2561.method_43469("editor.elsavex.problem_count", problems.size()).method_27692(class_124.field_1061));
        }
        status = text;
        if (packet.success()) {
            awaitingRefresh = true;
        }
    }

    /**
     * After a successful save, finds this key among the override entries and adopts its JSON hash
     * as the new baseHash. It also marks the edit as an existing override, so the delete button
     * becomes active on the rebuild. If no matching entry is found, only the waiting flag is
     * cleared.
     */
    public void onDataRefreshed() {
        if (!awaitingRefresh) {
            return;
        }
        awaitingRefresh = false;
        for (RestrictionEntry entry : EditorClientData.ENTRIES) {
            if (RestrictionOverrides.SOURCE.equals(entry.file()) && entry.key().equals(key)) {
                // Re-baseline on the saved entry so the next save is based on it.
                baseHash = entry.json().hashCode();
                existingOverride = true;
            }
        }
        method_41843();
    }

    /**
     * Used for local messages; clearing problems stops an old server tooltip from showing under a
     * new message.
     */
    private void setStatus(class_2561 text) {
        status = text;
        problems.clear();
    }

    /**
     * Trims the value and ignores it if it is empty. A value already in the list is not added
     * again, but the list view is still rebuilt and the field cleared.
     */
    private void addValue(String value) {
        value = value.trim();
        if (value.isEmpty()) {
            return;
        }
        List<String> list = values.get(category);
        if (!list.contains(value)) {
            list.add(value);
        }
        valueList.setValues(list);
        addField.method_1852("");
    }

    /**
     * Removes the first equal string from the current category only, then redraws the list from
     * the data.
     */
    private void removeValue(String value) {
        values.get(category).remove(value);
        valueList.setValues(values.get(category));
    }

    /** Adds something from the on-screen inventory */
    private void addFromStack(class_1799 stack) {
        switch (category) {
            // Items and crafting store the item's registry id; other categories need a particular
            // kind of item, or have no item form at all.
            case "items", "crafting" -> addValue(class_7923.field_41178.method_10221(stack.method_7909()).toString());
            case "blocks", "mining" -> {
                // Only block items map to a block
                if (stack.method_7909() instanceof class_1747 blockItem) {
                    addValue(class_7923.field_41175.method_10221(blockItem.method_7711()).toString());
                } else {
                    setStatus(class_2561.method_43471("editor.elsavex.not_a_block").method_27692(class_124.field_1061));
                }
            }
            case "entities" -> {
                // The entity type is read from the spawn egg together with the stack, and stored
                // as its registry id.
                if (stack.method_7909() instanceof class_1826 spawnEggItem) {
                    addValue(class_7923.field_41177.method_10221(spawnEggItem.method_8015(stack)).toString());
                } else {
                    setStatus(class_2561.method_43471("editor.elsavex.not_a_spawn_egg").method_27692(class_124.field_1061));
                }
            }
            case "components" -> {
                if (stack.method_57380().method_57848()) {
                    // A stack without component changes has nothing to match on
                    setStatus(class_2561.method_43471("editor.elsavex.no_components").method_27692(class_124.field_1061));
                } else {
                    // The value is built from the stack's item and its component changes, written
                    // as text through the client's method_30349 lookup.
                    addValue(new class_2290(stack.method_41409(), stack.method_57380()).method_9782(field_22787.field_1687.method_30349()));
                }
            }
            case "enchantments" -> {
                // An item with no enchantments shows an error, and the loop below then adds
                // nothing. Each enchantment is added as "id level", the same form that toJson
                // parses.
                class_9304 enchantments = class_1890.method_57532(stack);
                if (enchantments.method_57543()) {
                    setStatus(class_2561.method_43471("editor.elsavex.no_enchantments").method_27692(class_124.field_1061));
                }
                for (Object2IntMap.Entry<class_6880<class_1887>> entry : enchantments.method_57539()) {
                    addValue(entry.getKey().method_55840() + " " + entry.getIntValue());
                }
            }
            default -> setStatus(class_2561.method_43471("editor.elsavex.no_item_value").method_27692(class_124.field_1061));
        }
    }

    /**
     * Removes the previous buttons first so old completions never pile up. Before the first
     * layout, addField is null and nothing is built.
     */
    private void updateSuggestions() {
        for (class_4185 button : suggestionButtons) {
            method_37066(button);
        }
        suggestionButtons.clear();
        if (addField == null) {
            return;
        }
        int listWidth = field_22789 - columnX - 10;
        List<String> suggestions = getSuggestions(addText);
        for (int i = 0; i < suggestions.size(); i++) {
            String suggestion = suggestions.get(i);
            // Buttons are 14 pixels high and start at field_22790 - 76, one under another, so up
            // to three fit below the add field.
            suggestionButtons.add(method_37063(class_4185.method_46430(class_2561.method_43470(suggestion), button -> {
                addField.method_1852(suggestion);
                // Deferred: the click focuses this button after the press, and the new text has
                // already removed it from the screen.
                field_22787.method_18858(() -> method_25395(addField));
            }).method_46434(columnX, field_22790 - 76 + i * 14, listWidth - 50, 14).method_46431()));
        }
    }

    /**
     * Returns up to MAX_SUGGESTIONS registry ids containing the typed text. It returns nothing
     * when the text is empty, contains "[" or a space, or when the client's field_1687 is null.
     */
    private List<String> getSuggestions(String fieldText) {
        String text = fieldText.trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty() || text.contains("[") || text.contains(" ")
                || field_22787.field_1687 == null) {
            return List.of();
        }
        // A leading "#" switches to tag ids and is left out of the match. Example: "#logs" matches
        // the tag "minecraft:logs" and returns "#minecraft:logs".
        boolean tag = text.startsWith("#");
        String query = tag ? text.substring(1) : text;
        Stream<class_2960> identifiers = switch (category) {
            // Components take item names, never item tags
            case "items", "crafting", "components" -> getIds(class_7923.field_41178, tag && !category.equals("components"));
            case "blocks", "mining" -> getIds(class_7923.field_41175, tag);
            case "entities" -> getIds(class_7923.field_41177, tag);
            case "enchantments" -> getIds(field_22787.field_1687.method_30349().method_30530(class_7924.field_41265), tag);
            case "dimensions" ->
                    tag || field_22787.method_1562() == null ? Stream.empty() : field_22787.method_1562().method_29356().stream().map(class_5321::method_29177);
            default ->  Stream.<class_2960>empty();
        };
        // The sort key is false for ids that start with the query or contain ":" plus the query,
        // and false sorts first. Example: for "stone", "minecraft:stone" ranks ahead of
        // "minecraft:cobblestone", and ties fall back to alphabetical order.
        return identifiers
                .map(class_2960::toString)
                .filter(id -> id.contains(query))
                .sorted(Comparator.comparing((String id) -> !id.startsWith(query) && !id.contains(":" + query)).thenComparing(Comparator.naturalOrder()))
                .limit(MAX_SUGGESTIONS)
                // Tags are stored with the sigil, so put it back on completions
                .map(id -> tag ? "#" + id : id)
                .toList();
    }

    /**
     * With tag set, returns the registry's tag ids through method_40273; otherwise it returns
     * every entry id from method_10235.
     */
    private static Stream<class_2960> getIds(class_2378<?> registry, boolean tag) {
        if (tag) {
            return registry.method_40273().map(class_6862::comp_327);
        }
        return registry.method_10235().stream();
    }


    /**
     * Primitives give their plain text, so the string "5" and the number 5 both give "5"; objects
     * and arrays keep their JSON text.
     */
    private static String getString(JsonElement element) {
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * Matches only entries whose file is the override source, so keys used in other files do not
     * count as taken.
     */
    private static boolean overrideExists(String key) {
        for (RestrictionEntry entry : EditorClientData.ENTRIES) {
            if (RestrictionOverrides.SOURCE.equals(entry.file()) && entry.key().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** First free override key: the key itself, then {@code <key>_2}, {@code <key>_3} and so on */
    private static String getUniqueOverrideKey(String key) {
        // Example: if "foo" and "foo_2" are both taken, the loop tries "foo_2", then "foo_3", and
        // returns "foo_3".
        String candidate = key;
        int version = 2;
        while (overrideExists(candidate)) {
            candidate = key + "_" + version++;
        }
        return candidate;
    }

    /**
     * Returns -1 when there is no field_1724, the point is left of or above the grid, or it falls
     * outside 9 columns by inventoryRows.
     */
    private int getInventorySlot(double x, double y) {
        if (field_22787.field_1724 == null || x < inventoryX || y < inventoryY) {
            return -1;
        }
        // Example: x = 50 and y = inventoryY + 20 give column 40 / 18 = 2 and row 1, so slot 1 * 9
        // + 2 = 11, the same index the drawing code uses.
        int column = (int) ((x - inventoryX) / SLOT_SIZE);
        int row = (int) ((y - inventoryY) / SLOT_SIZE);
        if (column >= 9 || row >= inventoryRows) {
            return -1;
        }
        return row * 9 + column;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click inside the grid is handled here and returns true even on an empty slot, so it
        // never reaches the widgets below.
        int slot = getInventorySlot(mouseX, mouseY);
        if (slot >= 0) {
            class_1799 stack = field_22787.field_1724.method_31548().method_5438(slot);
            if (!stack.method_7960()) {
                addFromStack(stack);
            }
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The keys are taken only while the add field has focus (method_25370), so Enter and Tab
        // elsewhere keep their normal handling.
        if (addField != null && addField.method_25370()) {
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                addValue(addField.method_1882());
                return true;
            }
            // Tab takes the first suggestion. When there is none, the key goes on to super.
            if (keyCode == GLFW.GLFW_KEY_TAB) {
                List<String> suggestions = getSuggestions(addText);
                if (!suggestions.isEmpty()) {
                    addField.method_1852(suggestions.getFirst());
                    return true;
                }
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Goes back to the parent without saving; any unsaved edits in the form are dropped.
     */
    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 8, 0xFFFFFF);
        context.method_27535(field_22793, class_2561.method_43471("editor.elsavex.skills"), 10, 48, 0xFFFF55);

        // The grid is drawn only when at least one row fits and field_1724 exists, the same
        // conditions getInventorySlot checks.
        if (inventoryRows > 0 && field_22787.field_1724 != null) {
            context.method_27535(field_22793, class_2561.method_43471("editor.elsavex.inventory_hint"), inventoryX, inventoryY - 11, 0xFFFF55);
            class_1799 hovered = class_1799.field_8037;
            for (int row = 0; row < inventoryRows; row++) {
                for (int column = 0; column < 9; column++) {
                    int x = inventoryX + column * SLOT_SIZE;
                    int y = inventoryY + row * SLOT_SIZE;
                    // Index row * 9 + column matches getInventorySlot, so the stack drawn under
                    // the cursor is the one a click adds.
                    class_1799 stack = field_22787.field_1724.method_31548().method_5438(row * 9 + column);
                    boolean hover = mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE;
                    context.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFF373737);
                    context.method_25294(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, hover ? 0xFFC5C5C5 : 0xFF8B8B8B);
                    context.method_51427(stack, x + 1, y + 1);
                    context.method_51431(field_22793, stack, x + 1, y + 1);
                    if (hover) {
                        hovered = stack;
                    }
                }
            }
            // The tooltip is drawn after the whole grid, so later slots cannot paint over it.
            if (!hovered.method_7960()) {
                context.method_51446(field_22793, hovered, mouseX, mouseY);
            }
        }

        // The status wraps to the width of the left column, columnX - 20, and starts 40 pixels
        // above the bottom edge.
        int statusWrapWidth = columnX - 20;
        context.method_35720(field_22793, class_2477.method_10517().method_30934(field_22793.method_1714(status, statusWrapWidth)), 10, field_22790 - 40, 0xFFFFFF);
        // The problem tooltip appears only while hovering a band from field_22790 - 42 to
        // field_22790 - 30 over the status text. Each problem is wrapped at 300 pixels and
        // coloured red.
        if (!problems.isEmpty() && mouseX >= 10 && mouseX < 10 + statusWrapWidth && mouseY >= field_22790 - 42 && mouseY < field_22790 - 30) {
            List<class_5481> lines = new ArrayList<>();
            for (String problem : problems) {
                lines.addAll(field_22793.method_1728(class_2561.method_43470(problem).method_27692(class_124.field_1061), 300));
            }
            context.method_51447(field_22793, lines, mouseX, mouseY);
        }
    }

    /**
     * Holds one skill row. Both parts are mutable, because widget callbacks write into them
     * directly, and the level stays text until toJson parses it.
     */
    private static class SkillValue {
        private String key;
        private String level;

        private SkillValue(String key, String level) {
            this.key = key;
            this.level = level;
        }
    }

    /**
     * Shows the current category's strings as rows of fixed height. setValues replaces all rows,
     * so the list's data lives in values and not here.
     */
    private class ValueList extends class_4280<ValueRow> {
        public ValueList(class_310 client, int width, int height, int y) {
            super(client, width, height, y, 12);
        }

        public void setValues(List<String> values) {
            this.method_25339();
            for (String value : values) {
                method_25321(new ValueRow(value));
            }
        }

        /**
         * method_25322 returns the width minus 12 and method_25329 returns x plus the width minus
         * 6, leaving space at the right edge.
         */
        @Override
        public int method_25322() {
            return field_22758 - 12;
        }

        @Override
        protected int method_25329() {
            return method_46426() + field_22758 - 6;
        }

        @Override
        public @Nullable class_364 method_25399() {
            return super.method_25336();
        }
    }

    /**
     * One displayed value with a remove marker at its right end. The marker's hover colour and the
     * click test both measure from the right edge.
     */
    private class ValueRow extends class_4280.class_4281<ValueRow> {
        private final String value;

        public ValueRow(String value) {
            this.value = value;
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickProgress) {
            // Trim long values to leave room for the remove marker
            context.method_25303(RestrictionEditScreen.this.field_22793, RestrictionEditScreen.this.field_22793.method_27523(value, entryWidth - 14), x + 2, y + 1, 0xFFFFFF);
            // The marker lights up when the cursor is within the last 10 pixels of the row.
            boolean removeHovered = hovered && mouseX >= x + entryWidth - 10;
            context.method_27535(RestrictionEditScreen.this.field_22793, class_2561.method_43471("editor.elsavex.remove_short"), x + entryWidth - 8, y + 1, removeHovered ? 0xFF5555 : 0xAA0000);
        }

        /**
         * Returns the full, untrimmed value.
         */
        @Override
        public class_2561 method_37006() {
            return class_2561.method_43470(value);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // A click within 10 pixels of method_31383 counts as pressing the remove marker.
            if (mouseX >= valueList.method_31383() - 10) {
                // Deferred: removeValue replaces the list entries while this click is still
                // being dispatched.
                RestrictionEditScreen.this.field_22787.method_18858(() -> removeValue(value));
                return true;
            }
            // Any other click is passed to method_25313 with this row and is consumed here.
            valueList.method_25313(this);
            return true;
        }
    }

}
