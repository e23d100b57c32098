// Stand-in for Minecraft's GameVersion (see README: stubs/ is the stand-in host).
package net.minecraft;

public interface class_6489 {

    int method_48017(class_3264 type);
}
