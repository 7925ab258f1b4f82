/*
 * Client-side mixin that swaps the model method_4019 returns for a MireTro.SHIFTER_KNIFE stack
 * held by an entity. The model is MireTro.BLOOD_KNIFE while ArmoredRoarClient.isBloody is true,
 * and MireTro.DRAWN_KNIFE otherwise. Stacks with no entity or not in a hand keep the default
 * model.
 */
package com.miretro.mixin;

import com.miretro.MireTro;
import com.miretro.client.ArmoredRoarClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1087;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_918.class)
public abstract class ItemRendererMixin {

    @Inject(method = "method_4019", at = @At("HEAD"), cancellable = true)
    public void onGetModel(class_1799 stack, class_1937 level, class_1309 entity, int seed, CallbackInfoReturnable<class_1087> cir) {
        if (stack != null && stack.method_31574(MireTro.SHIFTER_KNIFE) && entity != null) {

            // Holding is judged by reference identity (==) against method_6047 and method_6079, so
            // an equal but separate stack keeps the default model.
            boolean isHeld = entity.method_6047() == stack || entity.method_6079() == stack;

            if (isHeld) {
                // isBloody is one static flag, so every held knife switches model at the same
                // time.
                if (ArmoredRoarClient.isBloody) {
                    class_1087 model = class_310.method_1551().method_1480().method_4012().method_3304(MireTro.BLOOD_KNIFE);
                    cir.setReturnValue(model);
                } else {
                    class_1087 model = class_310.method_1551().method_1480().method_4012().method_3304(MireTro.DRAWN_KNIFE);
                    cir.setReturnValue(model);
                }
            }
        }
    }
}
