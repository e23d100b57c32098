// Stand-in for Minecraft's CommandManager (see README: stubs/ is the stand-in host).
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class class_2170 {

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public enum class_5364 {
        ALL, DEDICATED, INTEGRATED
    }
}
