// Stand-in for Minecraft's ConfirmScreen (see README: stubs/ is the stand-in host).
package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

public class class_410 extends class_437 {
    private final BooleanConsumer callback;
    private final class_2561 message;

    public class_410(BooleanConsumer callback, class_2561 title, class_2561 message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void method_25426() {
        int y = field_22790 / 6 + 96;
        method_37063(class_4185.method_46430(class_5244.field_24336, button -> callback.accept(true))
                .method_46434(field_22789 / 2 - 155, y, 150, 20).method_46431());
        method_37063(class_4185.method_46430(class_5244.field_24337, button -> callback.accept(false))
                .method_46434(field_22789 / 2 + 5, y, 150, 20).method_46431());
    }

    /** Escape answers No. */
    @Override
    public void method_25419() {
        callback.accept(false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 70, 0xFFFFFF);
        int y = 90;
        for (class_5481 line : field_22793.method_1728(message, field_22789 - 50)) {
            context.method_35720(field_22793, line, (field_22789 - field_22793.method_1727(line.text())) / 2, y, 0xFFFFFF);
            y += 9;
        }
    }
}
