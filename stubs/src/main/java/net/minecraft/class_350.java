// Stand-in for Minecraft's EntryListWidget (see README: stubs/ is the stand-in host): rows itemHeight
// apart from its top, a click goes to the entry under the pointer, scrolling moves the rows.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private E focused;
    private double scroll;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.itemHeight = itemHeight;
    }

    protected void method_25339() {
        entries.clear();
        selected = null;
        focused = null;
    }

    protected int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public void method_25313(E entry) {
        selected = entry;
    }

    public E method_25334() {
        return selected;
    }

    public E method_25336() {
        return focused;
    }

    public class_364 method_25399() {
        return method_25336();
    }

    public int method_25322() {
        return 220;
    }

    protected int method_25329() {
        return x + field_22758 - 6;
    }

    public int method_25342() {
        return x + field_22758 / 2 - method_25322() / 2 + 2;
    }

    public int method_31383() {
        return method_25342() + method_25322();
    }

    private int rowTop(int index) {
        scroll = class_3532.method_15350(scroll, 0, Math.max(0, entries.size() * itemHeight + 4 - field_22759));
        return y + 4 - (int) scroll + index * itemHeight;
    }

    /**
     * A row counts as shown only when its middle lies inside the list, whereas the game draws any
     * row that overlaps the list; so partly shown rows are left out of the text and cannot be
     * clicked by text.
     */
    private boolean visible(int index) {
        int middle = rowTop(index) + (itemHeight - 4) / 2;
        return middle >= y && middle < y + field_22759;
    }

    private E entryAt(double mouseX, double mouseY) {
        int left = method_25342() - 2;
        int offset = (int) Math.floor(mouseY - rowTop(0));
        return method_25405(mouseX, mouseY) && mouseX >= left && mouseX <= left + method_25322() && mouseX < method_25329()
                && offset >= 0 && offset / itemHeight < entries.size() ? entries.get(offset / itemHeight) : null;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        E hovered = entryAt(mouseX, mouseY);
        for (int i = 0; i < entries.size(); i++) {
            if (visible(i)) {
                E entry = entries.get(i);
                entry.method_25343(context, i, rowTop(i), method_25342(), method_25322(), itemHeight - 4, mouseX, mouseY,
                        entry == hovered, delta);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        E entry = entryAt(mouseX, mouseY);
        if (entry != null && entry.method_25402(mouseX, mouseY, button)) {
            focused = entry;
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        scroll -= verticalAmount * itemHeight / 2;
        rowTop(0);
        return true;
    }

    @Override
    double[] locate(String text) {
        for (int i = 0; i < entries.size(); i++) {
            if (visible(i) && entries.get(i) instanceof class_4280.class_4281<?> entry && text.equals(entry.method_37006().getString())) {
                return new double[]{method_25342() - 2 + method_25322() / 2.0, rowTop(i) + (itemHeight - 4) / 2.0};
            }
        }
        return null;
    }

    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                                          int mouseX, int mouseY, boolean hovered, float tickDelta);
    }
}
