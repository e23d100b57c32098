// Stand-in for Minecraft's ClickableWidget (see README: stubs/ is the stand-in host).
package net.minecraft;

public abstract class class_339 implements class_364 {
    static final class_327 FONT = new class_327();
    int x;
    int y;
    protected int field_22758;
    protected int field_22759;
    class_2561 message;
    public boolean field_22763 = true;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public int method_46426() {
        return x;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // The game also requires the widget to be visible, but the stub has no such flag.
        return field_22763 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    /** The press of a button-like widget: a click on it, or Enter or Space while it has the focus. */
    public void method_25306() {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25405(mouseX, mouseY)) {
            return false;
        }
        method_25306();
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Every widget, not only the game's button-like ones, takes Enter, Space and keypad Enter
        // and reports them handled, even where method_25306 does nothing; no click sound is
        // played.
        if (!field_22763 || keyCode != 257 && keyCode != 32 && keyCode != 335) {
            return false;
        }
        method_25306();
        return true;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(FONT, message, x + field_22758 / 2, y + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    /** Host: the text a user would click it by. */
    String shownText() {
        return message.getString();
    }

    /** Host: the point to click for the shown text, or null. */
    double[] locate(String text) {
        return text.equals(shownText()) ? new double[]{x + field_22758 / 2.0, y + field_22759 / 2.0} : null;
    }
}
