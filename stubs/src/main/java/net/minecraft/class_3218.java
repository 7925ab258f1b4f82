// Stand-in for Minecraft 1.21.1 net.minecraft.server.world.ServerWorld (intermediary class_3218); plain behaviour only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.fabricmc.fabric.api.networking.v1.EntityTracking;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public List<class_3222> getPlayers() {
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : getEntities()) if (e instanceof class_3222 p && !p.isRemoved()) out.add(p);
        return out;
    }

    /** One server world tick: entities, then velocity updates of entities whose velocity was changed. */
    public void tick() {
        tickEntities();
        for (class_1297 e : getEntities()) {
            if (!e.field_6037) continue;
            e.field_6037 = false;
            class_2743 packet = new class_2743(e.method_5628(), e.method_18798());
            for (class_3222 p : getTrackingPlayers(e)) p.field_13987.method_14364(packet);
            if (e instanceof class_3222 self) self.field_13987.method_14364(packet);
        }
    }

    /** The players tracking the entity (Fabric API's tracker stand-in keeps them). */
    public List<class_3222> getTrackingPlayers(class_1297 entity) {
        EntityTracking.update(this);
        return new ArrayList<>(EntityTracking.trackers(entity));
    }

    /**
     * Records an event and counts every living player, whereas the game sends a particle packet
     * and counts only the players near enough to get it.
     */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        addEvent(String.format(Locale.ROOT, "particle %s %.2f %.2f %.2f x%d", particle.describe(), x, y, z, count));
        return getPlayers().size();
    }
}
