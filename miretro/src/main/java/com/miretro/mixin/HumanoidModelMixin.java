/*
 * Client-side mixin that poses the arms at the TAIL of method_17087 while a player is using
 * MireTro.SHIFTER_KNIFE. Because it runs after the method's own animation, its values overwrite
 * the ones just computed. field_27433 gets fixed angles, field_3401 eases across the first 10
 * ticks of use, and for the local player in the method_31034 perspective five other parts are
 * hidden.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_572;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_572.class)
public abstract class HumanoidModelMixin<T extends class_1309> {

    @Shadow public class_630 field_3398;
    @Shadow public class_630 field_3394;
    @Shadow public class_630 field_3391;
    @Shadow public class_630 field_3401;
    @Shadow public class_630 field_27433;
    @Shadow public class_630 field_3392;
    @Shadow public class_630 field_3397;

    @Inject(method = "method_17087(Lnet/minecraft/class_1309;FFFFF)V", at = @At("TAIL"))
    public void onSetupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (entity instanceof class_1657 player) {
            // Both conditions must hold: method_6115 must be true and the active item must be the
            // knife. Merely holding the knife keeps the default pose.
            if (player.method_6115() && player.method_6030().method_31574(MireTro.SHIFTER_KNIFE)) {

                this.field_27433.field_3654 = -1.25F;
                this.field_27433.field_3675 = 0.8F;
                this.field_27433.field_3674 = -0.1F;

                // Arm pose eases in over the first 10 ticks of use
                float useProgress = Math.min((float) player.method_6048() / 10.0F, 1.0F);

                this.field_3401.field_3654 = -1.2F + (useProgress * 0.12F);
                this.field_3401.field_3675 = -0.42F - (useProgress * 0.2F);
                this.field_3401.field_3674 = 0.4F + (useProgress * 0.08F);

                // Hide the rest of the body for the local player in first person
                class_310 mc = class_310.method_1551();
                // The identity check against field_1724 means other players' models are never
                // hidden by this hook. The two posed arm parts stay visible.
                if (player == mc.field_1724 && mc.field_1690.method_31044().method_31034()) {
                    this.field_3398.field_3665 = false;
                    this.field_3394.field_3665 = false;
                    this.field_3391.field_3665 = false;
                    this.field_3392.field_3665 = false;
                    this.field_3397.field_3665 = false;
                }
            }
        }
    }
}
