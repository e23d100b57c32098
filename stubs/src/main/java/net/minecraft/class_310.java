// Stand-in for Minecraft's MinecraftClient (see README: stubs/ is the stand-in host): one per joined
// player, with its current screen, a task queue and the host's ways to look at and drive the screen.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    private static class_310 instance;
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public int width = 640;
    public int height = 360;
    private final class_634 networkHandler;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public class_310(class_638 world, class_746 player, class_634 networkHandler) {
        this.field_1687 = world;
        this.field_1724 = player;
        this.networkHandler = networkHandler;
        instance = this;
    }

    /**
     * Gives the client last constructed or last driven through one of the host methods below,
     * since each of them sets it, whereas the game has a single client set once.
     */
    public static class_310 method_1551() {
        return instance;
    }

    /**
     * The previous screen is not told it is being removed before it is replaced, which the game's
     * setScreen does.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, width, height);
        }
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public void method_18858(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        instance = this;
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    /** The current screen drawn as text (see class_332.toText), "" when there is none. */
    public String screenText() {
        instance = this;
        if (field_1755 == null) {
            return "";
        }
        class_332 context = new class_332();
        field_1755.method_25394(context, -1, -1, 0);
        return context.toText();
    }

    /** Clicks the first widget or visible list row whose shown text equals the text; false when none. */
    public boolean click(String text) {
        instance = this;
        if (field_1755 != null) {
            for (class_364 child : field_1755.method_25396()) {
                double[] point = child instanceof class_339 widget ? widget.locate(text) : null;
                if (point != null) {
                    clickAt(point[0], point[1]);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean clickAt(double x, double y) {
        instance = this;
        return field_1755 != null && field_1755.method_25402(x, y, 0);
    }

    public void type(String text) {
        instance = this;
        for (char chr : text.toCharArray()) {
            if (field_1755 != null) {
                field_1755.method_25400(chr, 0);
            }
        }
    }

    public void key(int glfwKey) {
        instance = this;
        if (field_1755 != null) {
            field_1755.method_25404(glfwKey, 0, 0);
        }
    }

    public void scroll(double x, double y, double amount) {
        instance = this;
        if (field_1755 != null) {
            field_1755.method_25401(x, y, 0, amount);
        }
    }
}
