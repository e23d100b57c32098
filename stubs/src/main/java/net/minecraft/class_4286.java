// Stand-in for Minecraft's CheckboxWidget (see README: stubs/ is the stand-in host).
package net.minecraft;

public class class_4286 extends class_339 {
    private boolean checked;
    private final class_8930 callback;

    private class_4286(int x, int y, class_2561 label, boolean checked, class_8930 callback) {
        super(x, y, 24 + FONT.method_1727(label.getString()), 18, label);
        this.checked = checked;
        this.callback = callback;
    }

    public static class_8929 method_54787(class_2561 label, class_327 textRenderer) {
        return new class_8929(label);
    }

    @Override
    public void method_25306() {
        checked = !checked;
        if (callback != null) {
            callback.onValueChange(this, checked);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Drawn as text with a [x] or [ ] mark before the label, where the game draws a box
        // texture.
        context.method_25303(FONT, (checked ? "[x] " : "[ ] ") + message.getString(), x, y + (field_22759 - 8) / 2,
                field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    public static class class_8929 {
        private final class_2561 label;
        private int x;
        private int y;
        private boolean checked;
        private class_8930 callback;

        class_8929(class_2561 label) {
            this.label = label;
        }

        public class_8929 method_54789(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_8929 method_54794(boolean checked) {
            this.checked = checked;
            return this;
        }

        public class_8929 method_54791(class_8930 callback) {
            this.callback = callback;
            return this;
        }

        public class_4286 method_54788() {
            return new class_4286(x, y, label, checked, callback);
        }
    }

    public interface class_8930 {
        void onValueChange(class_4286 checkbox, boolean checked);
    }
}
