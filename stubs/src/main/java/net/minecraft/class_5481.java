// Stand-in for Minecraft's OrderedText (see README: stubs/ is the stand-in host): one line of text with
// its colour (-1 for none).
package net.minecraft;

public record class_5481(String text, int color) {
    public static final class_5481 field_26385 = new class_5481("", -1);
}
