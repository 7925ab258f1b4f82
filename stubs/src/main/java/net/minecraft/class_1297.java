// Stand-in for Minecraft 1.21.1 net.minecraft.entity.Entity (intermediary class_1297); plain behaviour only.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();
    public static final double GRAVITY = 0.08;

    protected class_1937 world;
    private int id = CURRENT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    private class_4050 pose = class_4050.field_18076;
    private boolean invisible, sneaking, onGround, removed, noGravity;
    private final Set<String> commandTags = new LinkedHashSet<>();
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private final class_5819 random = class_5819.method_43047();
    private class_2561 customName;
    protected int age;
    public boolean field_6037;
    public float sidewaysInput, forwardInput;
    public boolean jumpingInput;

    public class_1297(class_1937 world) { this.world = world; }

    // ---- identity and world ----
    public int method_5628() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID method_5667() { return uuid; }
    public void setUuid(UUID uuid) { this.uuid = uuid; }
    public class_1937 method_37908() { return world; }
    public void setWorld(class_1937 world) { this.world = world; }
    public int getAge() { return age; }
    public class_5819 method_59922() { return random; }
    public class_8109 method_48923() { return world.method_48963(); }
    public boolean isRemoved() { return removed; }
    public boolean method_5805() { return !removed; }

    /**
     * With no custom name this gives a literal text of the class's simple name without its
     * "Entity" suffix, unlike Minecraft, which uses the translated name of the entity type.
     */
    public class_2561 method_5477() { return customName != null ? customName : class_2561.method_43470(getTypeName()); }
    protected String getTypeName() { String n = getClass().getSimpleName(); return n.endsWith("Entity") && n.length() > 6 ? n.substring(0, n.length() - 6) : n; }

    public void discard() {
        if (removed) return;
        removed = true;
        method_5848();
        for (class_1297 p : new ArrayList<>(passengers)) p.method_5848();
        if (world != null) world.removeEntity(this);
    }

    // ---- tick ----
    public void method_5773() {
        baseTick();
        // Every entity moves here under gravity and drag, unlike Minecraft, whose base Entity.tick
        // only calls baseTick and leaves any movement to subclasses.
        tickMovement();
    }

    /**
     * Only the age is counted here; Minecraft's baseTick also handles fire, water state and
     * portals.
     */
    protected void baseTick() { age++; }

    /** Plain: a free entity moves by its velocity, under gravity and drag; a passenger is carried by its vehicle. */
    protected void tickMovement() {
        if (hasVehicle()) return;
        move(velocity);
        double vy = velocity.field_1351;
        if (!noGravity && !onGround) vy -= GRAVITY;
        double drag = onGround ? 0.546 : 0.91;
        velocity = new class_243(velocity.field_1352 * drag, vy * 0.98, velocity.field_1350 * drag);
    }

    /** Plain: moves by the vector; the world has a flat ground at world.groundY. */
    public void move(class_243 movement) {
        double ny = y + movement.field_1351;
        double ground = world != null ? world.groundY : Double.NEGATIVE_INFINITY;
        if (ny <= ground) {
            ny = ground;
            onGround = true;
            if (velocity.field_1351 < 0) velocity = new class_243(velocity.field_1352, 0, velocity.field_1350);
        } else {
            onGround = false;
        }
        method_5814(x + movement.field_1352, ny, z + movement.field_1350);
    }

    // ---- position, rotation, velocity ----
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 getPos() { return new class_243(x, y, z); }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public class_2338 method_24515() { return class_2338.ofFloored(x, y, z); }
    public float method_36454() { return yaw; }
    public void setYaw(float yaw) { this.yaw = yaw; }
    public float getPitch() { return pitch; }
    public void setPitch(float pitch) { this.pitch = pitch; }
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { method_18799(new class_243(x, y, z)); }
    public boolean isOnGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean hasNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    // ---- dimensions and pose ----
    protected float[] getDimensions(class_4050 pose) { return new float[]{1.0F, 1.0F}; }
    /**
     * Width and height are a fixed 1.0 by 1.0 in every pose unless a subclass overrides
     * getDimensions, unlike Minecraft, where they come from the entity type.
     */
    public float method_17681() { return getDimensions(pose)[0]; }
    public float method_17682() { return getDimensions(pose)[1]; }
    public class_238 method_5829() { float w = method_17681() / 2; return new class_238(x - w, y, z - w, x + w, y + method_17682(), z + w); }
    public void method_18380(class_4050 pose) { this.pose = pose; }
    public class_4050 getPose() { return pose; }
    public boolean isSneaking() { return sneaking; }

    // ---- flags and tags ----
    public boolean method_5767() { return invisible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public Set<String> method_5752() { return commandTags; }
    public boolean addCommandTag(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }
    public boolean method_5738(String tag) { return commandTags.remove(tag); }

    // ---- sound ----
    public class_3419 getSoundCategory() { return class_3419.field_15254; }
    public void method_5783(class_3414 sound, float volume, float pitch) {
        // The sound plays even for a silent entity here, while Minecraft skips it when the entity
        // is silent.
        if (world != null) world.method_43128(null, x, y, z, sound, getSoundCategory(), volume, pitch);
    }

    // ---- damage ----
    public boolean method_5643(class_1282 source, float amount) { return false; }

    // ---- riding ----
    public class_1297 method_5854() { return vehicle; }
    public boolean hasVehicle() { return vehicle != null; }
    public List<class_1297> method_5685() { return List.copyOf(passengers); }
    public boolean hasPassenger(class_1297 e) { return passengers.contains(e); }
    public class_1297 getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public class_1297 getControllingPassenger() { return getFirstPassenger(); }

    public boolean startRiding(class_1297 entity) { return method_5873(entity, false); }

    public boolean method_5873(class_1297 entity, boolean force) {
        if (entity == vehicle || entity == this) return false;
        for (class_1297 e = entity; e.vehicle != null; e = e.vehicle) if (e.vehicle == this) return false;
        if (!force && !entity.canAddPassenger(this)) return false;
        if (hasVehicle()) method_5848();
        method_18380(class_4050.field_18076);
        vehicle = entity;
        entity.addPassenger(this);
        entity.updatePassengerPosition(this);
        return true;
    }

    public void method_5848() {
        if (vehicle != null) {
            class_1297 old = vehicle;
            vehicle = null;
            old.method_5793(this);
        }
    }

    protected boolean canAddPassenger(class_1297 passenger) { return passengers.isEmpty(); }

    protected void addPassenger(class_1297 passenger) {
        if (passenger.method_5854() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        passengers.add(passenger);
    }

    protected void method_5793(class_1297 passenger) {
        if (passenger.method_5854() == this) throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
        passengers.remove(passenger);
    }

    public void updatePassengerPosition(class_1297 passenger) {
        if (hasPassenger(passenger)) passenger.method_5814(x, y + method_17682(), z);
    }

    public class_243 method_24829(class_1309 passenger) { return new class_243(x, method_5829().maxY, z); }

    // ---- mirroring to the client ----
    /** Copies this (server) entity's state to its client copy. */
    public void copyStateTo(class_1297 c) {
        c.method_5814(x, y, z);
        c.velocity = velocity;
        c.yaw = yaw;
        c.pitch = pitch;
        c.pose = pose;
        c.invisible = invisible;
        c.sneaking = sneaking;
        c.onGround = onGround;
        c.noGravity = noGravity;
        c.customName = customName;
        c.age = age;
        if (!c.commandTags.equals(commandTags)) { c.commandTags.clear(); c.commandTags.addAll(commandTags); }
        if (vehicle == null) {
            if (c.vehicle != null) c.method_5848();
        } else if (c.world != null) {
            class_1297 cv = c.world.method_8469(vehicle.method_5628());
            if (cv != null && c.vehicle != cv) c.method_5873(cv, true);
        }
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + String.format(java.util.Locale.ROOT, ", x=%.2f, y=%.2f, z=%.2f]", x, y, z);
    }
}
