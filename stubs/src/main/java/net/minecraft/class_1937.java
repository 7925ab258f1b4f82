// Stand-in for Minecraft 1.21.1 net.minecraft.world.World (intermediary class_1937); plain behaviour only.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class class_1937 {
    private static final int MAX_EVENTS = 10000;
    private final boolean isClient;
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final class_8109 damageSources = new class_8109();
    private final class_5819 random = class_5819.method_43047();
    /** Every sound and particle the world plays, one line each. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public double groundY = 64.0;
    protected long time;

    public class_1937(boolean isClient) { this.isClient = isClient; }

    public boolean method_8608() { return isClient; }
    public class_8109 method_48963() { return damageSources; }

    // ---- entities ----
    public synchronized boolean spawnEntity(class_1297 entity) {
        if (entity.isRemoved()) return false;
        entity.setWorld(this);
        entities.put(entity.method_5628(), entity);
        onEntityAdded(entity);
        return true;
    }

    protected void onEntityAdded(class_1297 entity) {}

    public synchronized void removeEntity(class_1297 entity) {
        if (entities.get(entity.method_5628()) == entity) entities.remove(entity.method_5628());
    }

    public synchronized List<class_1297> getEntities() { return new ArrayList<>(entities.values()); }
    public synchronized class_1297 method_8469(int id) { return entities.get(id); }

    /**
     * The real method also takes an entity predicate; this stub filters only by class, removal and
     * box overlap.
     */
    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : getEntities()) if (type.isInstance(e) && !e.isRemoved() && e.method_5829().intersects(box)) out.add(type.cast(e));
        return out;
    }

    /** Plain: one world tick; each entity without a vehicle ticks, then its passengers (carried to their seats). */
    public void tickEntities() {
        time++;
        for (class_1297 e : getEntities()) {
            if (e.isRemoved() || e.hasVehicle()) continue;
            e.method_5773();
            tickPassengers(e);
        }
    }

    private void tickPassengers(class_1297 vehicle) {
        for (class_1297 p : vehicle.method_5685()) {
            if (p.isRemoved() || p.method_5854() != vehicle) continue;
            p.method_18799(class_243.field_1353);
            p.method_5773();
            if (p.method_5854() == vehicle) vehicle.updatePassengerPosition(p);
            tickPassengers(p);
        }
    }

    // ---- sounds and particles ----
    public void addEvent(String line) {
        events.add(line);
        if (events.size() > MAX_EVENTS) events.remove(0);
    }

    /**
     * Records only the sound id and position; the excluded player, category, volume and pitch are
     * ignored, while the real World plays or sends the sound.
     */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        addEvent(String.format(Locale.ROOT, "sound %s %.2f %.2f %.2f", sound.getId(), x, y, z));
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }

}
