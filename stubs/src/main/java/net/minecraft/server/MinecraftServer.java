// Stand-in for Minecraft 1.21.1 net.minecraft.server.MinecraftServer (integrated server); plain behaviour only.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2966;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5455;

/**
 * Unlike Minecraft's abstract server, which takes many constructor arguments and ticks in its own
 * thread loop, this stub ticks only when tick() is called and runs all queued tasks at that tick's
 * start.
 */
public class MinecraftServer {
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_5455.class_6890 registryManager;
    private final class_3218 overworld;
    private final class_3324 playerManager;
    private int ticks;

    public MinecraftServer() {
        class_2966.initialize();
        this.registryManager = class_5455.class_6890.createDefault();
        this.overworld = new class_3218(this);
        this.playerManager = new class_3324(this);
    }

    public class_3218 getOverworld() { return overworld; }
    public class_3324 method_3760() { return playerManager; }
    public class_5455.class_6890 method_30611() { return registryManager; }
    public int getTicks() { return ticks; }

    /** Queues the task; it runs at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        ticks++;
        List<Runnable> now = new ArrayList<>();
        for (Runnable r; (r = tasks.poll()) != null; ) now.add(r);
        for (Runnable r : now) r.run();
        overworld.tick();
        playerManager.tickHandlers();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Makes a server player (offline UUID from the name) with its network handler, added to the world. */
    public class_3222 createPlayer(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this, overworld, name, uuid);
        playerManager.addPlayer(player);
        return player;
    }
}
