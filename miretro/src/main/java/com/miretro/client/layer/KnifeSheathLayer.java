package com.miretro.client.layer;

import com.miretro.MireTro;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_811;

/**
 * Renders the ShifterKnife in a visible scabbard position (hip) on players
 * who have the knife in their inventory but are not holding it.
 */
@Environment(EnvType.CLIENT)
public class KnifeSheathLayer extends class_3887<class_742, class_591<class_742>> {

    public KnifeSheathLayer(class_3883<class_742, class_591<class_742>> renderer) {
        super(renderer);
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 bufferSource, int packedLight,
                       class_742 player, float limbSwing, float limbSwingAmount,
                       float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // Invisible players get no sheath, so the knife does not give them away.
        if (player.method_5767()) return;

        // Check if player has ShifterKnife in their inventory
        boolean hasKnife = player.method_31548().method_18861(MireTro.SHIFTER_KNIFE) > 0;
        // The count covers the whole inventory, so a knife in any slot qualifies.
        if (!hasKnife) return;

        // Check if knife is in their main hand or off hand (if so, don't render sheath)
        boolean inHand = player.method_6047().method_31574(MireTro.SHIFTER_KNIFE) ||
                player.method_6079().method_31574(MireTro.SHIFTER_KNIFE);
        if (inHand) return;

        // Don't render for local player in first person
        class_310 mc = class_310.method_1551();
        if (player == mc.field_1724 && mc.field_1690.method_31044().method_31034()) return;

        // Every early return above comes before this push, so each push is matched by the pop at
        // the end.
        poseStack.method_22903();

        // Attach to the body
        method_17165().field_3391.method_22703(poseStack);

        // Move down to the hip
        poseStack.method_46416(-0.27f, 0.68f, 0.0f);

        // Rotate flat against leg and angle outward slightly (scabbard orientation)
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(90.0f));  // Flip 90 deg
        // The order of these rotations matters, and the translation below moves along the rotated
        // axes.
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(-45.0f)); // Angle outward

        // Fine-tune position
        poseStack.method_46416(-0.12f, 0.12f, 0.0f);

        // Scale down slightly to look like it's naturally worn
        poseStack.method_22905(0.55f, 0.55f, 0.55f);

        // Render the knife
        class_1799 knifeStack = new class_1799(MireTro.SHIFTER_KNIFE);
        // A fresh stack is drawn, so data on the carried knife, such as the bloody mark, never
        // shows on the sheath.
        class_310.method_1551().method_1480().method_23178(
                knifeStack,
                class_811.field_4319,
                packedLight,
                class_4608.field_21444,
                poseStack,
                bufferSource,
                player.method_37908(),
                0
        );

        // Restores the pose stack for the layers drawn after this one.
        poseStack.method_22909();
    }
}
