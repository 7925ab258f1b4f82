// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.model.EntityModel (intermediary class_583); plain behaviour only.
package net.minecraft;

public abstract class class_583<T extends class_1297> {
    public abstract void setAngles(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch);

    /** The model's parts by name, for the frame record. */
    public abstract java.util.Map<String, class_630> parts();
}
