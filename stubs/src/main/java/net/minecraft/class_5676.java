// Stand-in for Minecraft's CyclingButtonWidget (see README: stubs/ is the stand-in host).
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class class_5676<T> extends class_339 {
    private final class_5677<T> builder;
    private final class_2561 optionText;
    private final class_5678<T> callback;
    private T value;

    private class_5676(class_5677<T> builder, int x, int y, int width, int height, class_2561 optionText, class_5678<T> callback) {
        super(x, y, width, height, optionText);
        this.builder = builder;
        this.optionText = optionText;
        this.callback = callback;
        set(builder.initial != null || builder.values.isEmpty() ? builder.initial : builder.values.getFirst());
    }

    public static <T> class_5677<T> method_32606(Function<T, class_2561> valueText) {
        return new class_5677<>(valueText);
    }

    private void set(T value) {
        this.value = value;
        class_2561 text = builder.valueText.apply(value);
        // Joins option and value with a literal ": ", where Minecraft composes them through the
        // translated options.generic_value text.
        message = builder.omitKeyText ? text : optionText.method_27661().method_27693(": ").method_10852(text);
    }

    @Override
    public void method_25306() {
        List<T> values = builder.values;
        if (!values.isEmpty()) {
            set(values.get((values.indexOf(value) + 1) % values.size()));
            callback.onValueChange(this, value);
        }
    }

    public static class class_5677<T> {
        private final Function<T, class_2561> valueText;
        private List<T> values = List.of();
        private T initial;
        private boolean omitKeyText;

        class_5677(Function<T, class_2561> valueText) {
            this.valueText = valueText;
        }

        public class_5677<T> method_32620(Collection<T> values) {
            this.values = List.copyOf(values);
            return this;
        }

        public class_5677<T> method_32619(T value) {
            initial = value;
            return this;
        }

        public class_5677<T> method_32616() {
            omitKeyText = true;
            return this;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5678<T> callback) {
            return new class_5676<>(this, x, y, width, height, optionText, callback);
        }
    }

    public interface class_5678<T> {
        void onValueChange(class_5676<T> button, T value);
    }
}
