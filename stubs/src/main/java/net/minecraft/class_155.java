// Stand-in for Minecraft's SharedConstants (see README: stubs/ is the stand-in host): 1.21.1's data pack format.
package net.minecraft;

public class class_155 {

    public static class_6489 method_16673() {
        // Client resources also get 48, unlike 1.21.1, whose resource pack format is a different
        // number.
        return type -> 48;
    }
}
