// Stand-in for Minecraft's Identifier (see README: stubs/ is the stand-in host).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        if (!valid(namespace, "_-.") || !valid(path, "_-./")) {
            throw new IllegalArgumentException("Invalid identifier " + namespace + ":" + path);
        }
        return new class_2960(namespace, path);
    }

    /** Parses "ns:path" or "path" (namespace minecraft); null when it is not a valid identifier. */
    public static @Nullable class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = colon < 0 ? id : id.substring(colon + 1);
        return valid(namespace, "_-.") && valid(path, "_-./") ? new class_2960(namespace, path) : null;
    }

    private static boolean valid(String part, String extra) {
        // Empty parts are refused, so "ns:" and ":path" give null, while Minecraft allows an empty
        // path and reads ":path" as minecraft:path.
        if (part.isEmpty()) {
            return false;
        }
        for (char c : part.toCharArray()) {
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || extra.indexOf(c) >= 0)) {
                return false;
            }
        }
        return true;
    }

    public String method_12832() {
        return path;
    }

    public String method_12836() {
        return namespace;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(class_2960 other) {
        // Orders by the whole "ns:path" text, while Minecraft compares paths first.
        return toString().compareTo(other.toString());
    }
}
