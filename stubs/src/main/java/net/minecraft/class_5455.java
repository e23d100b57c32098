// Stand-in for Minecraft's DynamicRegistryManager (see README: stubs/ is the stand-in host).
package net.minecraft;

import java.util.List;
import java.util.Optional;

public interface class_5455 extends class_7225.class_7874 {

    <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key);

    default <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return this.<E>method_33310(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default <T> Optional<class_7225.class_7226<T>> method_46759(class_5321<? extends class_2378<? extends T>> key) {
        return this.<T>method_33310(key).map(registry -> registry);
    }

    List<class_2378<?>> registries();

    @SuppressWarnings("unchecked")
    static class_5455 of(List<class_2378<?>> registries) {
        return new class_5455() {
            @Override
            public <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) {
                return registries.stream().filter(registry -> registry.method_30517().equals(key)).findFirst().map(registry -> (class_2378<E>) registry);
            }

            @Override
            public List<class_2378<?>> registries() {
                return registries;
            }
        };
    }
}
