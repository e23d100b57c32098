// Stand-in for Minecraft's ItemStack (see README: stubs/ is the stand-in host).
package net.minecraft;

public final class class_1799 {
    /**
     * The empty stack holds a null item, where Minecraft's holds air; method_7960 tests for that
     * null.
     */
    public static final class_1799 field_8037 = new class_1799(null, 0, class_9326.EMPTY, class_9304.EMPTY);
    private final class_1792 item;
    private final int count;
    private final class_9326 components;
    private final class_9304 enchantments;

    public class_1799(class_1792 item, int count, class_9326 components, class_9304 enchantments) {
        this.item = item;
        this.count = count;
        this.components = components;
        this.enchantments = enchantments;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public class_9326 method_57380() {
        return components;
    }

    public class_6880<class_1792> method_41409() {
        return class_7923.field_41178.entryOf(item);
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    class_9304 enchantments() {
        return enchantments;
    }
}
