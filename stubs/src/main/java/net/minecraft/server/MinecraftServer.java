// Stand-in for Minecraft's MinecraftServer (see README: stubs/ is the stand-in host): a world folder,
// the registries, data loading through the reload listeners, players with their clients, commands.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1887;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3324;
import net.minecraft.class_4013;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_5455;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogManager.getLogger("Server");
    private final Path world;
    private final class_5455 registries;
    private final class_3300 resourceManager;
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path world) {
        this.world = world.toAbsolutePath().normalize();
        this.resourceManager = new class_3300(this.world.resolve("datapacks"));
        class_2378<class_1887> enchantments = new class_2378<>("enchantment", "enchantment");
        enchantments.register("sharpness", new class_1887(5));
        enchantments.register("efficiency", new class_1887(5));
        enchantments.register("fortune", new class_1887(3));
        enchantments.register("protection", new class_1887(4));
        enchantments.register("mending", new class_1887(1));
        class_2378<class_5363> dimensions = new class_2378<>("dimension", "dimension");
        for (String dimension : new String[]{"overworld", "the_nether", "the_end"}) {
            dimensions.register(dimension, new class_5363());
        }
        this.registries = class_5455.of(List.of(class_7923.field_41175, class_7923.field_41178, class_7923.field_41177, class_7923.field_41190, enchantments, dimensions));
    }

    public Path method_27050(class_5218 savePath) {
        return world.resolve(savePath.relativePath()).normalize();
    }

    public class_5455 method_30611() {
        return registries;
    }

    public class_3300 method_34864() {
        return resourceManager;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public void start() {
        dispatcher.register(class_2170.method_9247("reload").requires(source -> source.method_9259(2)).executes(context -> {
            reload();
            return 1;
        }));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.ALL);
        loadData();
        LOGGER.info("Server started on {}", world);
        // Only SERVER_STARTED fires here; with Fabric on a real server, SERVER_STARTING fires
        // first.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void reload() {
        loadData();
        // Only END_DATA_PACK_RELOAD fires, and it always reports success; with Fabric on a real
        // server, START_DATA_PACK_RELOAD fires first, and failure is reported when loading fails.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, resourceManager, true);
    }

    private void loadData() {
        // Runs each Fabric server-data listener synchronously, in order, cast to class_4013, where
        // Minecraft runs its reloaders through an asynchronous reload.
        ResourceManagerHelper.get(class_3264.field_14190).listeners(registries).forEach(listener -> ((class_4013) listener).method_14491(resourceManager));
        registries.registries().forEach(registry -> registry.loadTags(resourceManager));
        CommonLifecycleEvents.TAGS_LOADED.invoker().onTagsLoaded(registries, false);
    }

    /** Joins a player with its own client. */
    public class_3222 join(String name, int permissionLevel) {
        class_3222 player = new class_3222(this, name, permissionLevel);
        Set<class_5321<class_1937>> worldKeys = registries.method_30530(class_7924.field_41224).method_10235().stream()
                .map(id -> class_5321.of(class_7924.field_41223, id)).collect(Collectors.toSet());
        player.client = new class_310(new class_638(registries), new class_746(player), new class_634(worldKeys));
        playerManager.method_14571().add(player);
        LOGGER.info("{} joined the game", name);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), new PacketSender() {
        }, this);
        return player;
    }

    /** Runs a command line (without the slash) as the player; an unknown command or a failed requirement runs nothing. */
    public void runCommand(class_3222 player, String command) {
        try {
            dispatcher.execute(command, new class_2168(player));
        } catch (CommandSyntaxException e) {
            // The error only goes to the log here, while Minecraft sends a failed command's
            // message back to its source.
            LOGGER.error(e.getMessage());
        }
    }
}
