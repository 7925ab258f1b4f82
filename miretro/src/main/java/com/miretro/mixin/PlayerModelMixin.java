/*
 * Client-side mixin on class_591 that runs at the TAIL of method_17087 and hides five model parts.
 * It does so while the local player uses MireTro.SHIFTER_KNIFE in the perspective for which
 * method_31034 is true. The parts are field_3484, field_3486, field_3483, field_3482 and
 * field_3479, which HumanoidModelMixin does not touch.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_591;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_591.class)
public abstract class PlayerModelMixin<T extends class_1309> {

    @Shadow public class_630 field_3484;
    @Shadow public class_630 field_3486;
    @Shadow public class_630 field_3483;
    @Shadow public class_630 field_3482;
    @Shadow public class_630 field_3479;

    @Inject(method = "method_17087(Lnet/minecraft/class_1309;FFFFF)V", at = @At("TAIL"))
    public void onPlayerSetupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (entity instanceof class_1657 player) {
            // Other players using the knife, and the local player in any other perspective, keep
            // every part visible as far as this hook goes.
            if (player.method_6115() && player.method_6030().method_31574(MireTro.SHIFTER_KNIFE)) {
                class_310 mc = class_310.method_1551();
                if (player == mc.field_1724 && mc.field_1690.method_31044().method_31034()) {
                    // Only false is ever written to field_3665 here; this hook never sets it back
                    // to true.
                    this.field_3484.field_3665 = false;
                    this.field_3486.field_3665 = false;
                    this.field_3483.field_3665 = false;
                    this.field_3482.field_3665 = false;
                    this.field_3479.field_3665 = false;
                }
            }
        }
    }
}
