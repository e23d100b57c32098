// Stand-in for Minecraft's CommandRegistryAccess (see README: stubs/ is the stand-in host).
package net.minecraft;

/**
 * Empty here, unlike Minecraft's CommandRegistryAccess, which gives commands lookups into the
 * registries.
 */
public class class_7157 {
}
