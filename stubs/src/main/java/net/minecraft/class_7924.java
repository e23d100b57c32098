// Stand-in for Minecraft's RegistryKeys (see README: stubs/ is the stand-in host).
package net.minecraft;

public class class_7924 {
    public static final class_5321<class_2378<class_1887>> field_41265 = class_5321.ofRegistry("enchantment");
    public static final class_5321<class_2378<class_5363>> field_41224 = class_5321.ofRegistry("dimension");
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.ofRegistry("dimension");
}
