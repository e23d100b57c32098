// Stand-in for Minecraft's PlayerInventory (see README: stubs/ is the stand-in host): 36 slots, 0-8 the hotbar.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    /**
     * Only the 36 main slots exist, so the armour and off-hand slots 36-40 throw here.
     */
    private final class_1799[] stacks = new class_1799[36];

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }
}
