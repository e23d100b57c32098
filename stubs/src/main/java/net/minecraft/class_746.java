// Stand-in for Minecraft's ClientPlayerEntity (see README: stubs/ is the stand-in host); it knows the
// server player it plays as, which the stand-in networking uses.
package net.minecraft;

public class class_746 {
    private final class_1661 inventory = new class_1661();
    /**
     * Minecraft's ClientPlayerEntity holds no such link to a server player.
     */
    public final class_3222 serverPlayer;

    public class_746(class_3222 serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public class_1661 method_31548() {
        return inventory;
    }
}
