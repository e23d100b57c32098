// Stand-in for Minecraft's DimensionOptions (see README: stubs/ is the stand-in host).
package net.minecraft;

/**
 * Empty here, unlike Minecraft's DimensionOptions, which holds a dimension type and a chunk
 * generator.
 */
public class class_5363 {
}
