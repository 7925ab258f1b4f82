/*
 * Client-side mixin that cancels method_22976 at its head while the given player is using
 * MireTro.SHIFTER_KNIFE, so none of that method runs in that case.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class ItemInHandRendererMixin {
    @Inject(method = "method_22976", at = @At("HEAD"), cancellable = true)
    public void onRenderHandsWithItems(float partialTicks, class_4587 poseStack, class_4597.class_4598 bufferSource, class_746 player, int combinedLight, CallbackInfo ci) {
        // The player is null-checked first. A knife that is held but not in use leaves rendering
        // unchanged.
        if (player != null && player.method_6115() && player.method_6030().method_31574(MireTro.SHIFTER_KNIFE)) {
            // Skip first-person hand rendering while the knife is in use
            ci.cancel();
        }
    }
}
