// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.LivingEntityRenderer (intermediary class_922); records instead of drawing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected M model;
    protected final List<class_3887<T, M>> features = new ArrayList<>();

    public class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean method_4046(class_3887<T, M> feature) { return features.add(feature); }

    @Override public M method_4038() { return model; }


    protected float method_55832(class_1309 entity) { return super.method_55831(entity); }

    /** LivingEntityRenderer.render: model angles, the body (unless invisible), then every feature layer. */
    @Override
    public void render(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_310 mc = class_310.method_1551();
        matrices.method_22903();
        float age = mc.field_1705.getTicks() + tickDelta;
        float headYaw = entity.method_36454() - entity.field_6283;
        model.setAngles(entity, 0.0F, 0.0F, age, headYaw, 0.0F);
        class_2960 tex = getTexture(entity);
        mc.record("  texture " + tex + (entity.method_5767() ? " (invisible: body not drawn)" : ""));
        StringBuilder shown = new StringBuilder(), hidden = new StringBuilder();
        for (Map.Entry<String, class_630> e : model.parts().entrySet()) (e.getValue().field_3665 ? shown : hidden).append(' ').append(e.getKey());
        mc.record("  parts visible:" + shown + (hidden.length() > 0 ? " | hidden:" + hidden : ""));
        if (model instanceof class_572<?> biped) {
            mc.record("  right arm " + biped.field_3401.angles());
            mc.record("  left arm " + biped.field_27433.angles());
        }
        for (class_3887<T, M> feature : features) {
            mc.record("  feature " + feature.getClass().getSimpleName());
            feature.method_4199(matrices, vertexConsumers, light, entity, 0.0F, 0.0F, tickDelta, age, headYaw, 0.0F);
        }
        matrices.method_22909();
    }
}
