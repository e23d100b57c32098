// Stand-in for Fabric API's PacketSender (see README: stubs/ is the stand-in host).
package net.fabricmc.fabric.api.networking.v1;

/**
 * Empty, unlike Fabric's, which has methods to send packets.
 */
public interface PacketSender {
}
