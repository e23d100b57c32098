// The stand-in host's launcher (see README and ../shared/HOST.md, "Launcher"): loads the mod, starts the
// server on <game dir>/world, joins the player "Dev" with its client and runs one line at a time.
package net.fabricmc.loader.impl;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_2291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.server.MinecraftServer;

public class Launch {
    private static final Map<String, Integer> KEYS = Map.of("enter", 257, "tab", 258, "escape", 256, "backspace", 259);
    public final MinecraftServer server;
    public final class_3222 player;
    public final class_310 client;

    public Launch(Path gameDir, int permissionLevel) {
        FabricLoader.getInstance().load(gameDir);
        server = new MinecraftServer(gameDir.resolve("world"));
        server.start();
        player = server.join("Dev", permissionLevel);
        client = player.client;
        client.tick();
    }

    /** Runs one line as the player, ticks the client and returns the current screen as text. */
    public String run(String line) throws CommandSyntaxException {
        String[] words = line.split(" ");
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        if (line.startsWith("/")) {
            server.runCommand(player, line.substring(1));
        } else if (words[0].equals("click")) {
            if (!client.click(rest)) {
                System.out.println("Nothing to click: " + rest);
            }
        } else if (words[0].equals("clickat")) {
            client.clickAt(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
        } else if (words[0].equals("type")) {
            client.type(rest);
        } else if (words[0].equals("key")) {
            client.key(KEYS.get(words[1]));
        } else if (words[0].equals("scroll")) {
            client.scroll(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
        } else if (words[0].equals("give")) {
            class_2291.class_7215 item = new class_2291(server.method_30611()).method_9789(new StringReader(words[2]));
            class_2378<class_1887> registry = server.method_30611().method_30530(class_7924.field_41265);
            Object2IntLinkedOpenHashMap<class_6880<class_1887>> enchantments = new Object2IntLinkedOpenHashMap<>();
            for (int i = 3; i + 1 < words.length; i += 2) {
                enchantments.put(registry.method_55841(class_2960.method_12829(words[i])).orElseThrow(), Integer.parseInt(words[i + 1]));
            }
            client.field_1724.method_31548().setStack(Integer.parseInt(words[1]), new class_1799(item.comp_628().comp_349(), 1, item.comp_2439(), new class_9304(enchantments)));
        } else {
            System.out.println("Unknown line: " + line);
        }
        client.tick();
        return client.screenText();
    }

    public static void main(String[] args) throws Exception {
        int level = args.length > 2 && args[1].equals("--level") ? Integer.parseInt(args[2]) : 4;
        Launch launch = new Launch(Path.of(args[0]), level);
        String shown = "";
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            String screen;
            try {
                screen = launch.run(line);
            } catch (Exception e) {
                System.out.println("Failed: " + e.getMessage());
                continue;
            }
            if (!screen.equals(shown)) {
                System.out.println("---- screen ----");
                System.out.println(screen);
                shown = screen;
            }
        }
    }
}
