/*
 * Client-only screen that lists the restriction entries held in EditorClientData, filters them by
 * a search string, and shows the selected entry's parsed JSON and its problem messages in a
 * scrollable detail pane to the right of the list. Initialization builds the widgets and computes
 * the pane geometry that updateDetail, rendering and scrolling all read. refresh rebuilds the
 * list, and the list's overridden selection setter calls back into select, which resets the
 * problems view and rebuilds the detail text. Buttons send request or export packets or open the
 * edit screen, and onResult sets the status line.
 */
package net.elsavex.screen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.elsavex.editor.EditorClientData;
import net.elsavex.editor.RestrictionEntry;
import net.elsavex.editor.RestrictionOverrides;
import net.elsavex.network.packet.EditorExportPacket;
import net.elsavex.network.packet.EditorRequestPacket;
import net.elsavex.network.packet.EditorResultPacket;
import net.minecraft.class_124;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_5481;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class RestrictionEditorScreen extends class_437 {

    /**
     * The order here is the order in which category sections appear in the detail pane; these keys
     * are also left out of the "other" section.
     */
    public static final List<String> CATEGORIES = List.of("blocks", "crafting", "entities", "items", "mining",
            "enchantments", "components", "dimensions");
    /**
     * Known non-category keys of a restriction JSON; they are not listed among
     * the other keys.
     */
    private static final List<String> FLAGS = List.of("skills", "replace", "remove");

    private class_342 searchField;
    private EntryList entryList;
    private class_4185 problemsButton;
    private class_4185 editButton;

    /**
     * Empty until the first onResult call; drawn just above the detail pane.
     */
    private class_2561 status = class_2561.method_43473();
    /**
     * Kept in the screen rather than only in the field, so the query is restored when the widgets
     * are rebuilt.
     */
    private String search = "";
    private boolean showProblems = false;
    @Nullable
    private RestrictionEntry selectedEntry = null;

    /**
     * Already wrapped to the pane width; rebuilt by updateDetail and drawn 10 px apart by the
     * render method.
     */
    private final List<class_5481> detailLines = new ArrayList<>();
    private double detailScroll = 0;
    /**
     * Set during initialization and read by updateDetail for the wrap width and by the render and
     * scroll handlers for bounds.
     */
    private int detailX, detailY, detailWidth, detailHeight;

    public RestrictionEditorScreen() {
        super(class_2561.method_43471("screen.elsavex.restriction_editor"));
    }

    @Override
    protected void method_25426() {
        // The list takes half the width left after 30 px of margins, capped at 220; e.g. width 400
        // gives min(220, 185) = 185, so detailX = 205 and detailWidth = 185, and height 300 gives
        // detailHeight = 196.
        int listWidth = Math.min(220, (this.field_22789 - 30) / 2);
        detailX = 10 + listWidth + 10;
        detailY = 44;
        detailWidth = this.field_22789 - detailX - 10;
        // The pane ends 60 px above the bottom, leaving room for the two button rows at height -
        // 52 and height - 28.
        detailHeight = this.field_22790 - 104;

        this.searchField = new class_342(this.field_22793, 10, 22, listWidth, 18,
                class_2561.method_43471("editor.elsavex.search"));
        this.searchField.method_47404(class_2561.method_43471("editor.elsavex.search").method_27692(class_124.field_1080));
        this.searchField.method_1852(this.search);
        // Every change to the text refilters the list at once through refresh.
        this.searchField.method_1863(value -> {
            this.search = value;
            this.refresh();
        });
        this.method_37063(this.searchField);

        // The list reuses detailY and detailHeight so it lines up with the detail pane; each row
        // is 12 px high.
        this.entryList = new EntryList(this.field_22787, listWidth, detailHeight, detailY, 12);
        this.entryList.method_46421(10);
        this.method_37063(this.entryList);

        int y1 = this.field_22790 - 52;
        // A null entry tells the edit screen to create a new restriction; this screen is passed as
        // the parent.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("editor.elsavex.new"),
                        button -> this.field_22787.method_1507(new RestrictionEditScreen(this, null)))
                .method_46434(this.field_22789 / 2 - 155, y1, 100, 20).method_46431());
        // Enabled and relabelled by select; the null check still guards a click when nothing is
        // selected.
        this.editButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("editor.elsavex.edit"),
                        button -> {
                            if (this.selectedEntry != null) {
                                this.field_22787.method_1507(new RestrictionEditScreen(this, this.selectedEntry));
                            }
                        })
                .method_46434(this.field_22789 / 2 - 50, y1, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("editor.elsavex.export"),
                        button -> ClientPlayNetworking.send(new EditorExportPacket()))
                .method_46434(this.field_22789 / 2 + 55, y1, 100, 20).method_46431());

        int y2 = this.field_22790 - 28;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("editor.elsavex.refresh"),
                        button -> ClientPlayNetworking.send(new EditorRequestPacket()))
                .method_46434(this.field_22789 / 2 - 155, y2, 100, 20).method_46431());
        // Starts with an empty label; refresh fills in the problem count.
        this.problemsButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(),
                        button -> {
                            this.showProblems = !this.showProblems;
                            this.updateDetail();
                        })
                .method_46434(this.field_22789 / 2 - 50, y2, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> this.method_25419())
                .method_46434(this.field_22789 / 2 + 55, y2, 100, 20).method_46431());

        // Must run after the list and the problems button exist, since refresh uses both and its
        // selection path also updates the edit button.
        this.refresh();
    }

    /**
     * Rebuilds the entry list from {@link EditorClientData} using the current
     * filter and keeps the selected entry (matched by file and key) if it is still present.
     */
    public void refresh() {
        // Case-insensitive match against the key, the file name or the raw JSON text; an empty
        // query keeps every entry.
        String query = this.search.toLowerCase(Locale.ROOT);
        List<RestrictionEntry> entries = new ArrayList<>();
        for (RestrictionEntry entry : EditorClientData.ENTRIES) {
            if (!query.isEmpty() && !entry.key().toLowerCase(Locale.ROOT).contains(query)
                    && !entry.file().toLowerCase(Locale.ROOT).contains(query)
                    && !entry.json().toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            entries.add(entry);
        }
        // Passing the old selection lets the rebuilt list reselect the same entry; if the filter
        // hides it, the selection becomes null.
        this.entryList.setEntries(entries, this.selectedEntry);
        this.problemsButton.method_25355(class_2561.method_43469("editor.elsavex.problems", EditorClientData.PROBLEMS.size()));
        this.updateDetail();
    }

    /**
     * Reached through the list's selection setter, so every selection change also closes the
     * problems view.
     */
    private void select(@Nullable RestrictionEntry entry) {
        this.selectedEntry = entry;
        this.showProblems = false;
        // Guards the case where select runs before the edit button has been created.
        if (this.editButton != null) {
            this.editButton.field_22763 = entry != null;
            // Entries from any file other than the overrides source get the override label instead
            // of the edit label.
            this.editButton.method_25355(class_2561.method_43471(entry != null && !RestrictionOverrides.SOURCE.equals(entry.file())
                    ? "editor.elsavex.override" : "editor.elsavex.edit"));
        }
        this.updateDetail();
    }

    /**
     * Shows the result message of a finished editor operation.
     */
    public void onResult(EditorResultPacket result) {
        // The message is a translation key whose placeholders are filled from the packet
        // arguments; success picks one color, failure another.
        this.status = class_2561.method_43469(result.message(), result.arguments().toArray())
                .method_27692(result.success() ? class_124.field_1060 : class_124.field_1061);
    }

    /**
     * Shows either the global problems, a hint when nothing is selected, or the selected entry's
     * details, and always resets the scroll to the top.
     */
    private void updateDetail() {
        this.detailLines.clear();
        this.detailScroll = 0;
        List<class_2561> lines = new ArrayList<>();
        if (this.showProblems) {
            lines.add(class_2561.method_43471("editor.elsavex.problems.title").method_27692(class_124.field_1067));
            if (EditorClientData.PROBLEMS.isEmpty()) {
                lines.add(class_2561.method_43471("editor.elsavex.no_problems").method_27692(class_124.field_1060));
            }
            for (String problem : EditorClientData.PROBLEMS) {
                lines.add(class_2561.method_43470(problem).method_27692(class_124.field_1061));
            }
        } else if (this.selectedEntry == null) {
            lines.add(class_2561.method_43471(EditorClientData.ENTRIES.isEmpty() ? "editor.elsavex.no_entries"
                    : "editor.elsavex.select_entry").method_27692(class_124.field_1080));
        } else {
            addEntryLines(this.selectedEntry, lines);
        }
        for (class_2561 line : lines) {
            // Empty lines are kept as one blank line so the gaps between sections keep their
            // height.
            if (line.getString().isEmpty()) {
                this.detailLines.add(class_5481.field_26385);
                continue;
            }
            // The width is 8 px smaller than the pane to match the 4 px padding used when drawing.
            this.detailLines.addAll(this.field_22793.method_1728(line, this.detailWidth - 8));
        }
    }

    /**
     * Adds the key and source, then flags, skills, categories, other keys and finally this entry's
     * problems, each section after a blank line.
     */
    private static void addEntryLines(RestrictionEntry entry, List<class_2561> lines) {
        lines.add(class_2561.method_43470(entry.key()).method_27692(class_124.field_1067));
        lines.add(class_2561.method_43469("editor.elsavex.source", entry.file()).method_27692(class_124.field_1080));
        JsonElement element = null;
        // Any parse failure is swallowed; a null result or a non-object value then falls into the
        // invalid branch, which shows the raw JSON text.
        try {
            element = JsonParser.parseString(entry.json());
        } catch (Exception ignored) {
        }
        if (element == null || !element.isJsonObject()) {
            lines.add(class_2561.method_43471("editor.elsavex.invalid_entry").method_27692(class_124.field_1061));
            lines.add(class_2561.method_43470(entry.json()));
        } else {
            JsonObject entryJson = element.getAsJsonObject();
            if (isTrue(entryJson, "remove")) {
                lines.add(class_2561.method_43471("editor.elsavex.remove").method_27692(class_124.field_1065));
            }
            if (isTrue(entryJson, "replace")) {
                lines.add(class_2561.method_43471("editor.elsavex.replace").method_27692(class_124.field_1065));
            }
            // Each skill is colored by whether its name is in EditorClientData.SKILLS, and its
            // value is printed in JSON form, e.g. "  mining 5".
            if (entryJson.has("skills") && entryJson.get("skills").isJsonObject()) {
                lines.add(class_2561.method_43473());
                lines.add(class_2561.method_43471("editor.elsavex.skills").method_27692(class_124.field_1054));
                for (Map.Entry<String, JsonElement> skill : entryJson.getAsJsonObject("skills").entrySet()) {
                    class_124 color = EditorClientData.SKILLS.contains(skill.getKey()) ? class_124.field_1068 : class_124.field_1061;
                    lines.add(class_2561.method_43470("  " + skill.getKey() + " " + skill.getValue()).method_27692(color));
                }
            }
            for (String category : CATEGORIES) {
                if (entryJson.has(category)) {
                    lines.add(class_2561.method_43473());
                    lines.add(class_2561.method_43471("editor.elsavex.category." + category).method_27692(class_124.field_1054));
                    addValueLines(entryJson.get(category), lines);
                }
            }
            // Collects keys that are neither categories nor flags, in the object's key order.
            List<String> other = entryJson.keySet().stream()
                    .filter(key -> !CATEGORIES.contains(key) && !FLAGS.contains(key))
                    .toList();
            if (!other.isEmpty()) {
                lines.add(class_2561.method_43473());
                lines.add(class_2561.method_43471("editor.elsavex.other").method_27692(class_124.field_1054));
                for (String key : other) {
                    lines.add(class_2561.method_43470("  " + key + ": " + entryJson.get(key)).method_27692(class_124.field_1080));
                }
            }
        }
        // Problems are listed even when the entry's JSON could not be parsed.
        List<String> problems = getProblems(entry);
        if (!problems.isEmpty()) {
            lines.add(class_2561.method_43473());
            lines.add(class_2561.method_43471("editor.elsavex.entry_problems")
                    .method_27695(class_124.field_1061, class_124.field_1067));
            for (String problem : problems) {
                lines.add(class_2561.method_43470(problem).method_27692(class_124.field_1061));
            }
        }
    }

    /**
     * Arrays give one line per element, with primitives unquoted through getAsString, e.g.
     * ["minecraft:stone"] becomes "  minecraft:stone"; objects give key and JSON value; any other
     * value is shown in the problem color.
     */
    private static void addValueLines(JsonElement element, List<class_2561> lines) {
        if (element.isJsonArray()) {
            for (JsonElement value : element.getAsJsonArray()) {
                lines.add(class_2561.method_43470("  "
                        + (value.isJsonPrimitive() ? value.getAsString() : value.toString())));
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> value : element.getAsJsonObject().entrySet()) {
                lines.add(class_2561.method_43470("  " + value.getKey() + " " + value.getValue()));
            }
        } else {
            lines.add(class_2561.method_43470("  " + element).method_27692(class_124.field_1061));
        }
    }

    /**
     * Only a JSON boolean true counts; the string "true" or the number 1 returns false.
     */
    private static boolean isTrue(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonPrimitive() && json.get(key).getAsJsonPrimitive().isBoolean()
                && json.get(key).getAsBoolean();
    }

    private static List<String> getProblems(RestrictionEntry entry) {
        // A problem belongs to an entry when it contains " key in file"; e.g. key foo and file
        // a.json need " foo in a.json", and the leading space keeps key afoo from matching.
        String marker = " " + entry.key() + " in " + entry.file();
        return EditorClientData.PROBLEMS.stream().filter(problem -> problem.contains(marker)).toList();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Title is centered at the top, 8 px down.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);
        // The status is trimmed to the pane width and then converted for drawing through the
        // current language before being drawn at y 28.
        context.method_35720(this.field_22793, class_2477.method_10517().method_30934(
                this.field_22793.method_1714(this.status, this.detailWidth)), this.detailX, 28, 0xFFFFFF);

        // Translucent background for the whole pane, drawn before clipping is enabled.
        context.method_25294(this.detailX, this.detailY, this.detailX + this.detailWidth,
                this.detailY + this.detailHeight, 0x80000000);
        // Clips the detail lines to the pane; the matching call after the loop must stay so later
        // drawing is not clipped.
        context.method_44379(this.detailX, this.detailY, this.detailX + this.detailWidth, this.detailY + this.detailHeight);
        // Lines start 4 px below the pane top, are shifted up by the scroll offset and step by 10
        // px.
        int y = this.detailY + 4 - (int) this.detailScroll;
        for (class_5481 line : this.detailLines) {
            // Lines wholly outside the pane are skipped; the -10 lets a partly visible top line
            // still be drawn.
            if (y > this.detailY - 10 && y < this.detailY + this.detailHeight) {
                context.method_35720(this.field_22793, line, this.detailX + 4, y, 0xFFFFFF);
            }
            y += 10;
        }
        context.method_44380();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseX >= this.detailX && mouseX < this.detailX + this.detailWidth
                && mouseY >= this.detailY && mouseY < this.detailY + this.detailHeight) {
            // Content height is 10 px per line plus 8 px padding; e.g. 30 lines in a 196 px pane
            // give 308 - 196 = 112 px of scroll, and zero when everything fits.
            int maxScroll = Math.max(0, this.detailLines.size() * 10 + 8 - this.detailHeight);
            // Each wheel notch moves 20 px, clamped to 0 and maxScroll.
            this.detailScroll = class_3532.method_15350(this.detailScroll - verticalAmount * 20, 0, maxScroll);
            return true;
        }
        // Outside the pane the event goes to the default handling, so the entry list can scroll.
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Uses rows of EntryRow and reports every selection change back to the outer screen.
     */
    private class EntryList extends class_4280<EntryRow> {

        public EntryList(class_310 client, int width, int height, int y, int itemHeight) {
            super(client, width, height, y, itemHeight);
        }

        /**
         * Clears and rebuilds all rows; the previous selection is matched by file and key rather
         * than identity, and with duplicates the last match wins.
         */
        public void setEntries(List<RestrictionEntry> entries, @Nullable RestrictionEntry selected) {
            this.method_25339();
            EntryRow selectedRow = null;
            for (RestrictionEntry entry : entries) {
                EntryRow row = new EntryRow(entry);
                this.method_25321(row);
                if (selected != null && selected.file().equals(entry.file()) && selected.key().equals(entry.key())) {
                    selectedRow = row;
                }
            }
            // Called even with null, so select runs and the detail pane is rebuilt on every
            // refresh.
            this.method_25313(selectedRow);
        }

        @Override
        public void method_25313(@Nullable EntryRow entry) {
            super.method_25313(entry);
            RestrictionEditorScreen.this.select(entry != null ? entry.entry : null);
        }

        /**
         * Rows are 12 px narrower than the list.
         */
        public int method_25322() {
            return this.field_22758 - 12;
        }

        /**
         * The scrollbar sits 6 px in from the list's right edge.
         */
        protected int method_25329() {
            return this.method_46426() + this.field_22758 - 6;
        }

        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }
    }

    private class EntryRow extends class_4280.class_4281<EntryRow> {

        private final RestrictionEntry entry;
        /**
         * Computed once when the row is built; it stays as is until the next refresh rebuilds the
         * rows.
         */
        private final boolean hasProblems;

        public EntryRow(RestrictionEntry entry) {
            this.entry = entry;
            this.hasProblems = !getProblems(entry).isEmpty();
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                                 int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // Entries from the overrides source are drawn in a different color from other entries.
            int color = RestrictionOverrides.SOURCE.equals(this.entry.file()) ? 0xFFD37F : 0xFFFFFF;
            // With problems, 12 px are kept free on the right for the "!" marker; otherwise only 4
            // px.
            int textWidth = entryWidth - (this.hasProblems ? 12 : 4);
            context.method_25303(RestrictionEditorScreen.this.field_22793,
                    RestrictionEditorScreen.this.field_22793.method_27523(this.entry.key(), textWidth), x + 2, y + 1, color);
            if (this.hasProblems) {
                context.method_27535(RestrictionEditorScreen.this.field_22793,
                        class_2561.method_43470("!").method_27692(class_124.field_1061), x + entryWidth - 8, y + 1, 0xFFFFFF);
            }
        }

        @Override
        public class_2561 method_37006() {
            // The entry key serves as this row's narration text.
            return class_2561.method_43470(this.entry.key());
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Routes the click through the list's selection setter so select runs; returning true
            // consumes the click.
            RestrictionEditorScreen.this.entryList.method_25313(this);
            return true;
        }
    }
}
