// Stand-in for Fabric API event.lifecycle.v1 ServerTickEvents: END_SERVER_TICK, fired by MinecraftServer.tick() after the world tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.fabricmc.fabric.api.networking.v1.EntityTracking;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    private ServerTickEvents() {
    }

    /** Before the listeners, the server's entity trackers are brought up to date (as the game's chunk manager does each tick). */
    public static final Event<EndTick> END_SERVER_TICK = EventFactory.createArrayBacked(EndTick.class, callbacks -> server -> {
        // Only the overworld is updated here, while the game updates trackers in every world.
        EntityTracking.update(server.getOverworld());
        for (EndTick callback : callbacks) {
            callback.onEndTick(server);
        }
    });

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
