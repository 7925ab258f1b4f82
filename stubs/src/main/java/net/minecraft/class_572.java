// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.model.BipedEntityModel (intermediary class_572); plain behaviour only.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_572<T extends class_1309> extends class_583<T> {
    public class_630 field_3398 = new class_630("head", 0, 0, 0);
    public class_630 field_3394 = new class_630("hat", 0, 0, 0);
    public class_630 field_3391 = new class_630("body", 0, 0, 0);
    public class_630 field_3401 = new class_630("right_arm", -5, 2, 0);
    public class_630 field_27433 = new class_630("left_arm", 5, 2, 0);
    public class_630 field_3392 = new class_630("right_leg", -1.9F, 12, 0);
    public class_630 field_3397 = new class_630("left_leg", 1.9F, 12, 0);
    /** Held-item arm pose (BipedEntityModel.ArmPose ITEM) for each hand, set by the renderer before setAngles. */
    public boolean rightArmHoldsItem, leftArmHoldsItem;

    public void setVisible(boolean visible) {
        field_3398.field_3665 = visible; field_3394.field_3665 = visible; field_3391.field_3665 = visible;
        field_3401.field_3665 = visible; field_27433.field_3665 = visible; field_3392.field_3665 = visible; field_3397.field_3665 = visible;
    }

    @Override
    public void setAngles(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
    }

    /** BipedEntityModel.setAngles: head follows the look, arms and legs swing with the walk, a held item lowers the arm. */
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        // Never reads entity or animationProgress; the game's version also poses sneaking, riding,
        // swimming and the attack swing, and bobs the arms by animationProgress.
        field_3398.field_3675 = headYaw * ((float) Math.PI / 180F);
        field_3398.field_3654 = headPitch * ((float) Math.PI / 180F);
        field_3398.field_3674 = 0;
        field_3391.resetAngles();
        field_3401.field_3654 = (float) Math.cos(limbAngle * 0.6662F + Math.PI) * 2.0F * limbDistance * 0.5F;
        field_27433.field_3654 = (float) Math.cos(limbAngle * 0.6662F) * 2.0F * limbDistance * 0.5F;
        field_3401.field_3675 = 0; field_3401.field_3674 = 0;
        field_27433.field_3675 = 0; field_27433.field_3674 = 0;
        field_3392.field_3654 = (float) Math.cos(limbAngle * 0.6662F) * 1.4F * limbDistance;
        field_3397.field_3654 = (float) Math.cos(limbAngle * 0.6662F + Math.PI) * 1.4F * limbDistance;
        field_3392.field_3675 = 0; field_3392.field_3674 = 0; field_3397.field_3675 = 0; field_3397.field_3674 = 0;
        // Here these flags stand in for the game's arm pose fields, which also hold poses such as
        // blocking and bow aiming.
        if (rightArmHoldsItem) field_3401.field_3654 = field_3401.field_3654 * 0.5F - (float) Math.PI / 10F;
        if (leftArmHoldsItem) field_27433.field_3654 = field_27433.field_3654 * 0.5F - (float) Math.PI / 10F;
        field_3394.copyTransform(field_3398);
    }

    @Override
    public Map<String, class_630> parts() {
        Map<String, class_630> m = new LinkedHashMap<>();
        for (class_630 p : new class_630[]{field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397}) m.put(p.name, p);
        return m;
    }
}
