// Stand-in for Minecraft's RegistryByteBuf (see README: stubs/ is the stand-in host).
package net.minecraft;

/**
 * Adds nothing to its base here, while Minecraft's RegistryByteBuf also carries a registry
 * manager.
 */
public class class_9129 extends class_2540 {
}
