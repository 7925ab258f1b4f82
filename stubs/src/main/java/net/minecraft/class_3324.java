// Stand-in for Minecraft 1.21.1 net.minecraft.server.PlayerManager (intermediary class_3324); plain behaviour only.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }
    /**
     * Returns a copy; vanilla returns its live list, so changes made through it never reach this
     * stub's players.
     */
    public List<class_3222> getPlayerList() { return List.copyOf(players); }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    public class_3222 getPlayer(String name) {
        for (class_3222 p : players) if (p.getNameString().equals(name)) return p;
        return null;
    }

    /** Spawns the player in its world (at the world spawn unless already placed) and lists it. */
    public void addPlayer(class_3222 player) {
        players.add(player);
        player.method_51469().spawnEntity(player);
    }

    public void removePlayer(class_3222 player) {
        players.remove(player);
        player.discard();
    }

    /** A dead player comes back as a new player object with the same id, UUID, name and network handler. */
    public class_3222 respawn(class_3222 dead) {
        // Always the overworld; vanilla respawns in the player's respawn dimension.
        class_3218 world = server.getOverworld();
        class_3222 fresh = new class_3222(server, world, dead.getNameString(), dead.method_5667());
        fresh.setId(dead.method_5628());
        fresh.field_13987 = dead.field_13987;
        fresh.field_13987.field_14140 = fresh;
        dead.method_5752().forEach(fresh::addCommandTag);
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(dead, fresh, false);
        int index = players.indexOf(dead);
        dead.discard();
        if (index >= 0) players.set(index, fresh); else players.add(fresh);
        world.spawnEntity(fresh);
        return fresh;
    }

    /** Vanilla broadcast of a chat message: every player receives it with the message type parameters (sender name). */
    public void method_43673(class_7471 message, class_3222 sender, class_2556.class_7602 params) {
        for (class_3222 p : players) p.sendChatMessage(message, params);
    }

    /** Plain: a system message to every player. */
    public void broadcast(class_2561 message, boolean overlay) {
        for (class_3222 p : players) p.method_7353(message, overlay);
    }

    public void tickHandlers() {
        for (class_3222 p : players) p.field_13987.tick();
    }
}
