// Stand-in for Minecraft's ServerCommandSource (see README: stubs/ is the stand-in host).
package net.minecraft;

public record class_2168(class_3222 player) {

    public boolean method_9259(int level) {
        return player.method_5687(level);
    }

    public class_3222 method_9207() {
        return player;
    }
}
