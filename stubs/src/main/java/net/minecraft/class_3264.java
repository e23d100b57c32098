// Stand-in for Minecraft's ResourceType (see README: stubs/ is the stand-in host).
package net.minecraft;

public enum class_3264 {
    field_14190
}
