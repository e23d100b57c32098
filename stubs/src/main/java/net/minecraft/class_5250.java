// Stand-in for Minecraft's MutableText (see README: stubs/ is the stand-in host).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    int color = -1;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /**
     * Only a formatting with a colour changes this text; other formattings such as bold are
     * ignored here, while Minecraft's MutableText adds every formatting to its style.
     */
    public class_5250 method_27692(class_124 formatting) {
        if (formatting.color >= 0) {
            color = formatting.color;
        }
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) {
            method_27692(formatting);
        }
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.siblings.addAll(siblings);
        copy.color = color;
        return copy;
    }

    @Override
    public int color() {
        return color;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : format(class_2477.method_10517().method_48307(key)));
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    private String format(String pattern) {
        Matcher matcher = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String value = matcher.group();
            if (matcher.group(2).equals("%")) {
                value = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                if (index >= 0 && index < args.length) {
                    value = args[index] instanceof class_2561 text ? text.getString() : String.valueOf(args[index]);
                }
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return matcher.appendTail(out).toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
