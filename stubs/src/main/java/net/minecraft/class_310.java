// Stand-in for Minecraft 1.21.1 net.minecraft.client.MinecraftClient (intermediary class_310): the client half of the integrated game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static volatile class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public final class_315 field_1690;
    public class_329 field_1705;
    public final class_327 field_1772;
    public class_437 currentScreen;

    private final MinecraftServer server;
    private class_3222 serverPlayer;
    private final UUID playerUuid;
    private final class_1041 window;
    private final class_1144 soundManager;
    private final class_918 itemRenderer;
    private final class_898 entityRenderDispatcher;
    private final class_759 heldItemRenderer;
    private final class_757 gameRenderer;
    private final class_634 networkHandler;
    private final class_9779 tickCounter = new class_9779();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_1297 cameraEntity;
    private float lastForward, lastSideways;
    private boolean lastJumping;
    private long ticks;

    /** What the last frame drew, one line per text, fill, entity, part, item, effect (see render()). */
    public volatile List<String> lastFrame = List.of();
    private List<String> frame;

    public class_310(MinecraftServer server, class_3222 serverPlayer) {
        instance = this;
        this.server = server;
        this.serverPlayer = serverPlayer;
        this.playerUuid = serverPlayer.method_5667();
        this.field_1690 = new class_315();
        this.field_1772 = new class_327();
        this.window = new class_1041(0L, 854, 480, 2.0);
        this.soundManager = new class_1144();
        this.itemRenderer = new class_918(new class_763());
        this.entityRenderDispatcher = new class_898(this);
        this.heldItemRenderer = new class_759(this, itemRenderer);
        this.entityRenderDispatcher.reload(new class_5617.class_5618(entityRenderDispatcher, itemRenderer, heldItemRenderer, field_1772));
        this.gameRenderer = new class_757(this, heldItemRenderer);
        this.field_1705 = new class_329(this);
        this.field_1687 = new class_638(this);
        this.networkHandler = new class_634(this);
        this.field_1724 = new class_746(field_1687, this, networkHandler);
        field_1724.setId(serverPlayer.method_5628());
        field_1724.setUuid(playerUuid);
        serverPlayer.copyStateTo(field_1724);
        field_1687.spawnEntity(field_1724);
        serverPlayer.field_13987.client = networkHandler;
        mirrorServerWorld();
        setCameraEntity(field_1724);
    }

    public static class_310 method_1551() { return instance; }

    public MinecraftServer getServer() { return server; }
    public class_1041 method_22683() { return window; }
    public class_918 method_1480() { return itemRenderer; }
    public class_1144 method_1483() { return soundManager; }
    public class_898 getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public class_757 getGameRenderer() { return gameRenderer; }
    public class_634 getNetworkHandler() { return networkHandler; }
    public long getTicks() { return ticks; }

    /**
     * A null screen here just closes the current one, while the game may put up a title or death
     * screen in its place.
     */
    public void method_1507(class_437 screen) {
        if (currentScreen != null) currentScreen.removed();
        currentScreen = screen;
        if (screen != null) screen.init(this);
    }

    public class_1297 getCameraEntity() { return cameraEntity; }

    /** MinecraftClient.setCameraEntity: the game renderer applies the new camera entity's post effect. */
    public void setCameraEntity(class_1297 entity) {
        cameraEntity = entity;
        gameRenderer.method_3167(entity);
    }

    /**
     * Always queues the task for the next tick(), even from the client thread, where the game's
     * executor runs it at once.
     */
    public void execute(Runnable task) { tasks.add(task); }

    /** One client tick: queued tasks and packets, the world mirrored from the server, input, entities, sounds, END_CLIENT_TICK. */
    public void tick() {
        instance = this;
        for (int n = tasks.size(); n > 0; n--) { Runnable r = tasks.poll(); if (r == null) break; r.run(); }
        networkHandler.applyQueued();
        followServerPlayer();
        mirrorServerWorld();
        field_1705.tick();
        if (currentScreen == null) handleInputEvents();
        gameRenderer.method_3182();
        for (class_1297 e : field_1687.getEntities()) if (!e.isRemoved()) e.method_5773();
        soundManager.tick();
        ticks++;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** The server replaces the player object on respawn: follow it (same UUID), keeping this client's player. */
    private void followServerPlayer() {
        // The game makes a new client player on respawn instead of re-adding the old one under the
        // new id.
        class_3222 sp = server.method_3760().method_14602(playerUuid);
        if (sp != null && sp != serverPlayer) {
            serverPlayer = sp;
            field_1687.removeEntity(field_1724);
            field_1724.setId(sp.method_5628());
            field_1687.spawnEntity(field_1724);
        }
        if (serverPlayer != null && serverPlayer.field_13987 != null) serverPlayer.field_13987.client = networkHandler;
    }

    /** Client copies of every server entity (same class, id and UUID), kept in step; copies of removed ones are dropped. */
    public void mirrorServerWorld() {
        List<class_1297> serverEntities = server.getOverworld().getEntities();
        Set<Integer> alive = new HashSet<>();
        List<class_1297[]> pairs = new ArrayList<>();
        for (class_1297 se : serverEntities) {
            if (se.isRemoved()) continue;
            alive.add(se.method_5628());
            class_1297 copy = se == serverPlayer ? field_1724 : field_1687.method_8469(se.method_5628());
            if (copy == null) {
                copy = createCopy(se);
                if (copy == null) continue;
                copy.setId(se.method_5628());
                copy.setUuid(se.method_5667());
                field_1687.spawnEntity(copy);
            }
            pairs.add(new class_1297[]{se, copy});
        }
        alive.add(field_1724.method_5628());
        for (class_1297[] p : pairs) p[0].copyStateTo(p[1]);
        for (class_1297 ce : field_1687.getEntities())
            if (!alive.contains(ce.method_5628()) && !ce.isRemoved()) ce.discard();
    }

    private class_1297 createCopy(class_1297 se) {
        try {
            if (se instanceof class_1657) return new class_745(field_1687);
            // Classes without a public constructor taking only the world get no client copy,
            // whereas the game builds entities from their entity type.
            return se.getClass().getConstructor(class_1937.class).newInstance(field_1687);
        } catch (ReflectiveOperationException e) {
            System.err.println("[MinecraftClient] WARN: no client copy for " + se.getClass().getName() + ": " + e);
            return null;
        }
    }

    /** Movement keys become the player's input (sent to the server as the game's player input packet does). */
    private void handleInputEvents() {
        // Sneak and sprint keys are not read here, unlike the game's input handling.
        float fwd = (field_1690.field_1894.method_1434() ? 1 : 0) - (field_1690.field_1881.method_1434() ? 1 : 0);
        float side = (field_1690.field_1913.method_1434() ? 1 : 0) - (field_1690.field_1849.method_1434() ? 1 : 0);
        boolean jump = field_1690.field_1903.method_1434();
        field_1724.forwardInput = fwd; field_1724.sidewaysInput = side; field_1724.jumpingInput = jump;
        if (fwd != lastForward || side != lastSideways || jump != lastJumping) {
            lastForward = fwd; lastSideways = side; lastJumping = jump;
            server.execute(() -> {
                class_3222 sp = server.method_3760().method_14602(playerUuid);
                if (sp != null) { sp.forwardInput = fwd; sp.sidewaysInput = side; sp.jumpingInput = jump; }
            });
        }
    }

    /** Draws (records) one frame; the lines become lastFrame, followed by the playing sounds. */
    public void render() {
        instance = this;
        frame = new ArrayList<>();
        tickCounter.setTickDelta(0.0F);
        gameRenderer.method_3192(tickCounter, true);
        for (String s : soundManager.describe()) frame.add(s);
        lastFrame = List.copyOf(frame);
        frame = null;
    }

    /** Appends one line to the frame being drawn (ignored outside render()). */
    public void record(String line) { if (frame != null) frame.add(line); }

    List<String> currentFrame() { return frame != null ? frame : new ArrayList<>(); }

    public void stop() {
        soundManager.stopAll();
        if (serverPlayer != null && serverPlayer.field_13987 != null && serverPlayer.field_13987.client == networkHandler) serverPlayer.field_13987.client = null;
    }
}
