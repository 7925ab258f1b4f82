// Stand-in for Minecraft 1.21.1 net.minecraft.client.model.ModelPart (intermediary class_630); plain behaviour only.
package net.minecraft;

import java.util.Locale;

public class class_630 {
    public final String name;
    public float pivotX, pivotY, pivotZ;
    public float field_3654, field_3675, field_3674;
    public boolean field_3665 = true;

    public class_630(String name, float pivotX, float pivotY, float pivotZ) {
        this.name = name; this.pivotX = pivotX; this.pivotY = pivotY; this.pivotZ = pivotZ;
    }

    /** ModelPart.rotate: moves the matrices to the part's pivot and turns them by its angles (z, y, x). */
    public void method_22703(class_4587 m) {
        // No scale step; the game's rotate also scales by the part's x, y and z scale when not 1.
        m.method_46416(pivotX / 16.0F, pivotY / 16.0F, pivotZ / 16.0F);
        if (field_3674 != 0) m.method_22907(class_7833.field_40718.rotation(field_3674));
        if (field_3675 != 0) m.method_22907(class_7833.field_40716.rotation(field_3675));
        if (field_3654 != 0) m.method_22907(class_7833.POSITIVE_X.rotation(field_3654));
    }

    public void copyTransform(class_630 o) {
        field_3654 = o.field_3654; field_3675 = o.field_3675; field_3674 = o.field_3674;
        pivotX = o.pivotX; pivotY = o.pivotY; pivotZ = o.pivotZ;
    }

    public void resetAngles() { field_3654 = field_3675 = field_3674 = 0; }

    public String angles() { return String.format(Locale.ROOT, "pitch %.2f yaw %.2f roll %.2f", field_3654, field_3675, field_3674); }
}
