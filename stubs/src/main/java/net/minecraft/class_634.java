// Stand-in for Minecraft's ClientPlayNetworkHandler (see README: stubs/ is the stand-in host).
package net.minecraft;

import java.util.Set;

public class class_634 {
    private final Set<class_5321<class_1937>> worldKeys;

    public class_634(Set<class_5321<class_1937>> worldKeys) {
        this.worldKeys = worldKeys;
    }

    public Set<class_5321<class_1937>> method_29356() {
        return worldKeys;
    }
}
