// Stand-in for Minecraft 1.21.1 net.minecraft.network.packet.s2c.play.EntityVelocityUpdateS2CPacket (intermediary class_2743); plain behaviour only.
package net.minecraft;

public class class_2743 implements class_2596 {
    private final int entityId;
    private final int velocityX, velocityY, velocityZ;

    public class_2743(int entityId, class_243 velocity) {
        this.entityId = entityId;
        this.velocityX = (int) (clamp(velocity.field_1352) * 8000.0);
        this.velocityY = (int) (clamp(velocity.field_1351) * 8000.0);
        this.velocityZ = (int) (clamp(velocity.field_1350) * 8000.0);
    }

    public class_2743(class_1297 entity) { this(entity.method_5628(), entity.method_18798()); }

    private static double clamp(double v) { return Math.max(-3.9, Math.min(3.9, v)); }

    public double getVelocityX() { return velocityX / 8000.0; }
    public double getVelocityY() { return velocityY / 8000.0; }
    public double getVelocityZ() { return velocityZ / 8000.0; }

    @Override
    public void apply(class_634 clientHandler) {
        class_1937 world = clientHandler.getWorld();
        class_1297 entity = world != null ? world.method_8469(entityId) : null;
        if (entity != null) entity.method_18800(getVelocityX(), getVelocityY(), getVelocityZ());
    }
}
