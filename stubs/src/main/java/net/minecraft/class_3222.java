// Stand-in for Minecraft's ServerPlayerEntity (see README: stubs/ is the stand-in host); it knows the
// client that plays it, which the stand-in networking uses.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
    private final MinecraftServer server;
    private final String name;
    private final int permissionLevel;
    public class_310 client;

    public class_3222(MinecraftServer server, String name, int permissionLevel) {
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    /**
     * The level is fixed at construction, not looked up from the server's operator list as in the
     * game.
     */
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }
}
