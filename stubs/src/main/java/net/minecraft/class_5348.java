// Stand-in for Minecraft's StringVisitable (see README: stubs/ is the stand-in host).
package net.minecraft;

public interface class_5348 {
    String getString();

    /** The RGB colour of its formatting, or -1 for none. */
    default int color() {
        return -1;
    }
}
