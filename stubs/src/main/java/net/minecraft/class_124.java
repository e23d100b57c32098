// Stand-in for Minecraft's Formatting (see README: stubs/ is the stand-in host).
package net.minecraft;

public enum class_124 {
    /**
     * Bold has colour -1 here, where Minecraft gives it null.
     */
    field_1080("gray", 0xAAAAAA), field_1060("green", 0x55FF55), field_1061("red", 0xFF5555), field_1067("bold", -1),
    field_1065("gold", 0xFFAA00), field_1054("yellow", 0xFFFF55), field_1068("white", 0xFFFFFF);

    public final String label;
    /** RGB, or -1 for a formatting that is no colour. */
    public final int color;

    class_124(String label, int color) {
        this.label = label;
        this.color = color;
    }
}
