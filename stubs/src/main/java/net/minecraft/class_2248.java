// Stand-in for Minecraft's Block (see README: stubs/ is the stand-in host).
package net.minecraft;

public class class_2248 {
}
