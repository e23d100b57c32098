// Stand-in for Minecraft's EntityType (see README: stubs/ is the stand-in host).
package net.minecraft;

public class class_1299 {
}
