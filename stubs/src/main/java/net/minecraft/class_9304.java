// Stand-in for Minecraft's ItemEnchantmentsComponent (see README: stubs/ is the stand-in host).
package net.minecraft;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

public final class class_9304 {
    public static final class_9304 EMPTY = new class_9304(new Object2IntLinkedOpenHashMap<>());
    private final Object2IntMap<class_6880<class_1887>> enchantments;

    public class_9304(Object2IntMap<class_6880<class_1887>> enchantments) {
        this.enchantments = enchantments;
    }

    public boolean method_57543() {
        return enchantments.isEmpty();
    }

    public Set<Object2IntMap.Entry<class_6880<class_1887>>> method_57539() {
        return enchantments.object2IntEntrySet();
    }
}
