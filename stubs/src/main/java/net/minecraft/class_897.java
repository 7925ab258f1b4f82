// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.EntityRenderer (intermediary class_897); records instead of drawing.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected final class_898 dispatcher;
    protected float shadowRadius;

    protected class_897(class_5617.class_5618 ctx) { this.dispatcher = ctx.getRenderDispatcher(); }

    /** The entity's texture; null for renderers that draw none. */
    public abstract class_2960 getTexture(T entity);

    /**
     * Draws nothing, not even the name label.
     */
    public void render(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_2960 tex = getTexture(entity);
        class_310.method_1551().record("  texture " + (tex == null ? "none" : tex) + (entity.method_5767() ? " (invisible)" : ""));
    }

    protected float method_55831(class_1297 entity) { return shadowRadius; }

}
