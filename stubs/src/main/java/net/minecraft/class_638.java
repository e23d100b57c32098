// Stand-in for Minecraft's ClientWorld (see README: stubs/ is the stand-in host).
package net.minecraft;

public class class_638 {
    private final class_5455 registries;

    public class_638(class_5455 registries) {
        this.registries = registries;
    }

    public class_5455 method_30349() {
        return registries;
    }
}
