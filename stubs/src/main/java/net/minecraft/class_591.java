// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.model.PlayerEntityModel (intermediary class_591); plain behaviour only.
package net.minecraft;

import java.util.Map;

/**
 * No ear or cloak parts, unlike the game's player model.
 */
public class class_591<T extends class_1309> extends class_572<T> {
    public class_630 field_3484 = new class_630("left_sleeve", 5, 2, 0);
    public class_630 field_3486 = new class_630("right_sleeve", -5, 2, 0);
    public class_630 field_3482 = new class_630("left_pants", 1.9F, 12, 0);
    public class_630 field_3479 = new class_630("right_pants", -1.9F, 12, 0);
    public class_630 field_3483 = new class_630("jacket", 0, 0, 0);
    public final boolean thinArms;

    /**
     * thinArms is only stored; the game's slim model moves the arm and sleeve pivots down to y
     * 2.5.
     */
    public class_591(boolean thinArms) { this.thinArms = thinArms; }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        field_3484.field_3665 = visible; field_3486.field_3665 = visible; field_3482.field_3665 = visible;
        field_3479.field_3665 = visible; field_3483.field_3665 = visible;
    }

    /** PlayerEntityModel.setAngles: the biped angles, then the outer layer follows the limbs. */
    @Override
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        super.method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        field_3482.copyTransform(field_3397);
        field_3479.copyTransform(field_3392);
        field_3484.copyTransform(field_27433);
        field_3486.copyTransform(field_3401);
        field_3483.copyTransform(field_3391);
    }

    @Override
    public Map<String, class_630> parts() {
        Map<String, class_630> m = super.parts();
        for (class_630 p : new class_630[]{field_3484, field_3486, field_3482, field_3479, field_3483}) m.put(p.name, p);
        return m;
    }
}
