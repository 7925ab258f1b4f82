/*
 * On the client, makes the camera report itself detached while the local player is actively using
 * the shifter knife, so the view acts as third person during that use. At any other time the
 * original check decides.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin
{
  @Inject(method = "method_19333", at = @At("HEAD"), cancellable = true)
  public void onIsDetached(CallbackInfoReturnable<Boolean> cir)
  {
    class_310 mc = class_310.method_1551();
    // The null check covers the times when there is no local player. The in-use and active-item
    // checks limit this to the knife while it is being used, not merely while it is carried.
    if (mc.field_1724 != null && mc.field_1724.method_6115() && mc.field_1724.method_6030().method_31574(MireTro.SHIFTER_KNIFE))
    {
      cir.setReturnValue(true);
    }
  }
}
