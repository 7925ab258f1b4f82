/*
 * Skips drawing armor on the local player while the view is first person and the shifter knife is
 * in use. This works with the camera hook, which reports the camera as detached during the same
 * use and so can cause the player's own body to be drawn. Cancelling at HEAD keeps this armor
 * layer off that body.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_970.class)
public abstract class HumanoidArmorLayerMixin
{
  @Inject(method = "method_17157(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;ILnet/minecraft/class_1309;FFFFFF)V", at = @At("HEAD"), cancellable = true)
  public void onRenderArmor(class_4587 poseStack, class_4597 bufferSource, int packedLight, class_1309 livingEntity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci)
  {
    class_310 mc = class_310.method_1551();
    // Only cancel for the local player in first person
    if (livingEntity == mc.field_1724
        && mc.field_1690.method_31044().method_31034()
        && mc.field_1724 != null && mc.field_1724.method_6115()
        && mc.field_1724.method_6030().method_31574(MireTro.SHIFTER_KNIFE))
    {
      ci.cancel();
    }
  }
}
