// Stand-in for Minecraft's DrawContext (see README: stubs/ is the stand-in host): records the texts and
// items drawn so a screen can be printed as text; fills and scissors draw nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_332 {
    private record Drawn(int y, int x, String text) {
    }

    private final List<Drawn> drawn = new ArrayList<>();

    private int draw(class_327 renderer, String text, int x, int y, int ownColor, int color) {
        int rgb = (ownColor >= 0 ? ownColor : color) & 0xFFFFFF;
        if (!text.isBlank()) {
            String name = String.format(" [#%06X]", rgb);
            for (class_124 formatting : class_124.values()) {
                if (formatting.color == rgb) {
                    name = " [" + formatting.label + "]";
                }
            }
            drawn.add(new Drawn(y, x, rgb == 0xFFFFFF ? text : text + name));
        }
        return x + renderer.method_1727(text);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        String string = text.getString();
        draw(renderer, string, centerX - renderer.method_1727(string) / 2, y, text.color(), color);
    }

    public int method_35720(class_327 renderer, class_5481 text, int x, int y, int color) {
        return draw(renderer, text.text(), x, y, text.color(), color);
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        return draw(renderer, text, x, y, -1, color);
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return draw(renderer, text.getString(), x, y, text.color(), color);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /**
     * Nothing is clipped: texts drawn outside the scissor area still show in toText, unlike the
     * game.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) {
            drawn.add(new Drawn(y, x, "<item " + class_7923.field_41178.method_10221(stack.method_7909()) + ">"));
        }
    }

    /** The count of a stack of more or less than one, right of its item. */
    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
        if (!stack.method_7960() && stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            method_25303(renderer, count, x + 17 - renderer.method_1727(count), y, 0xFFFFFF);
        }
    }

    /** The stand-in has no item names: the tooltip shows the item. */
    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        method_51427(stack, x + 12, y - 12);
    }

    /**
     * The lines always start 12 right of and 12 above the point, with no box, whereas the game
     * moves a tooltip so it stays on screen.
     */
    public void method_51447(class_327 renderer, List<class_5481> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            method_35720(renderer, lines.get(i), x + 12, y - 12 + 10 * i, 0xFFFFFF);
        }
    }

    /** The drawn texts top to bottom, one line per y, a row's texts in x order separated by " | ". */
    public String toText() {
        List<Drawn> sorted = new ArrayList<>(drawn);
        sorted.sort(Comparator.comparingInt(Drawn::y).thenComparingInt(Drawn::x));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < sorted.size(); i++) {
            if (i > 0) {
                out.append(sorted.get(i - 1).y == sorted.get(i).y ? " | " : "\n");
            }
            out.append(sorted.get(i).text);
        }
        return out.toString();
    }
}
