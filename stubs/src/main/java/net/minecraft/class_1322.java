// Stand-in for Minecraft's EntityAttributeModifier (see README: stubs/ is the stand-in host).
package net.minecraft;

public class class_1322 {

    public enum class_1323 {
        ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL
    }
}
