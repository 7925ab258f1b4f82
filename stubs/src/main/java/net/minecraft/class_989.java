// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.feature.HeldItemFeatureRenderer (intermediary class_989); plain behaviour only.
package net.minecraft;

public class class_989<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
    private final class_759 heldItemRenderer;

    public class_989(class_3883<T, M> context, class_759 heldItemRenderer) {
        super(context);
        this.heldItemRenderer = heldItemRenderer;
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        class_1799 main = entity.method_6047(), off = entity.method_6079();
        matrices.method_22903();
        heldItemRenderer.renderItem(entity, main, class_811.field_4320, false, matrices, vertexConsumers, light);
        heldItemRenderer.renderItem(entity, off, class_811.field_4323, true, matrices, vertexConsumers, light);
        matrices.method_22909();
    }
}
