// Stand-in for Minecraft's SpawnEggItem (see README: stubs/ is the stand-in host).
package net.minecraft;

public class class_1826 extends class_1792 {
    private final class_1299 type;

    public class_1826(class_1299 type) {
        this.type = type;
    }

    /**
     * The stack is ignored, unlike Minecraft, where the stack's entity data can change the type.
     */
    public class_1299 method_8015(class_1799 stack) {
        return type;
    }
}
