// Stand-in for Minecraft's Enchantment (see README: stubs/ is the stand-in host).
package net.minecraft;

public class class_1887 {
    private final int maxLevel;

    public class_1887(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int method_8183() {
        return maxLevel;
    }

    public int method_8187() {
        return 1;
    }
}
