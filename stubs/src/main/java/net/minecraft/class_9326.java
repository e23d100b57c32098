// Stand-in for Minecraft's ComponentChanges (see README: stubs/ is the stand-in host): component name →
// value text, equal when their component strings are equal.
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

public final class class_9326 {
    public static final class_9326 EMPTY = new class_9326(Map.of());
    private final Map<String, String> changes;

    public class_9326(Map<String, String> changes) {
        this.changes = new TreeMap<>(changes);
    }

    public boolean method_57848() {
        return changes.isEmpty();
    }

    public Map<String, String> changes() {
        return changes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9326 other && changes.equals(other.changes);
    }

    @Override
    public int hashCode() {
        return changes.hashCode();
    }
}
