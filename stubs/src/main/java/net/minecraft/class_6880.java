// Stand-in for Minecraft's RegistryEntry (see README: stubs/ is the stand-in host).
package net.minecraft;

public interface class_6880<T> {

    T comp_349();

    String method_55840();

    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public class_5321<T> key() {
            return key;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public String method_55840() {
            return key.method_29177().toString();
        }
    }
}
