// Stand-in for Minecraft's TextRenderer (see README: stubs/ is the stand-in host): fixed width, 6 px a
// character.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public int method_1727(String text) {
        return text.length() * 6;
    }

    public String method_27523(String text, int width) {
        return text.substring(0, Math.clamp(width / 6, 0, text.length()));
    }

    public class_5348 method_1714(class_5348 text, int width) {
        class_5250 trimmed = class_2561.method_43470(method_27523(text.getString(), width));
        trimmed.color = text.color();
        return trimmed;
    }

    /** Word wrap: breaks at the last space that fits, or inside a word longer than a line. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        int max = Math.max(1, width / 6);
        for (String rest : text.getString().split("\n", -1)) {
            do {
                int cut = rest.length();
                if (cut > max) {
                    cut = rest.lastIndexOf(' ', max);
                    if (cut <= rest.length() - rest.stripLeading().length()) {
                        cut = max;
                    }
                }
                lines.add(new class_5481(rest.substring(0, cut), text.color()));
                rest = rest.substring(cut);
                if (rest.startsWith(" ")) {
                    rest = rest.substring(1);
                }
            } while (!rest.isEmpty());
        }
        return lines;
    }
}
