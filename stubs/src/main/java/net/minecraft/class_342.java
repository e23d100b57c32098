// Stand-in for Minecraft's TextFieldWidget (see README: stubs/ is the stand-in host): typing appends at
// the end, Backspace deletes the last character.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private class_2561 placeholder;
    private Consumer<String> listener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) {
            listener.accept(this.text);
        }
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text);
        }
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public String method_1882() {
        return text;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || !editable || chr < ' ' || chr == 127) {
            return false;
        }
        if (text.length() < maxLength) {
            method_1852(text + chr);
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only Backspace is handled; arrow keys, Delete, Home, End and shortcuts such as
        // select-all or paste, which the game's field takes, are ignored.
        if (!method_25370() || !editable || keyCode != 259) {
            return false;
        }
        if (!text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
        }
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int textY = y + (field_22759 - 8) / 2;
        if (text.isEmpty() && placeholder != null) {
            context.method_27535(FONT, placeholder, x + 4, textY, 0xFFFFFF);
        } else {
            context.method_25303(FONT, text, x + 4, textY, editable ? 0xFFFFFF : 0x707070);
        }
    }

    @Override
    String shownText() {
        return text.isEmpty() && placeholder != null ? placeholder.getString() : text;
    }
}
