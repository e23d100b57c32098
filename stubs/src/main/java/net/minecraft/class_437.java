// Stand-in for Minecraft's Screen (see README: stubs/ is the stand-in host).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_364 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    protected void method_25426() {
    }

    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    protected void method_41843() {
        children.clear();
        focused = null;
        method_25426();
    }

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37066(class_364 child) {
        children.remove(child);
    }

    public List<class_364> method_25396() {
        return children;
    }

    public void method_25395(class_364 focused) {
        if (this.focused != null) {
            this.focused.method_25365(false);
        }
        this.focused = focused;
        if (focused != null) {
            focused.method_25365(true);
        }
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : children) {
            if (child instanceof class_339 widget) {
                widget.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    /** Escape closes, Tab moves the focus to the next active child, other keys go to the focused child. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always closes; there is no way for a screen to refuse, as the game's screens can.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        if (focused != null && focused.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        // Shift+Tab also moves forward here, and any child that is not a widget is reached too,
        // unlike the game's Tab navigation.
        if (keyCode == 258) {
            for (int i = 1; i <= children.size(); i++) {
                class_364 next = children.get((children.indexOf(focused) + i) % children.size());
                if (!(next instanceof class_339 widget) || widget.field_22763) {
                    method_25395(next);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : children) {
            if (child.method_25405(mouseX, mouseY)) {
                return child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
            }
        }
        return false;
    }
}
