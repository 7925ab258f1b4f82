/*
 * Cancels the chat component draw (method_1805) at its head whenever
 * ConsciousnessTransferClient.ctState is 1.
 */
package com.miretro.mixin.client;

import com.miretro.client.ConsciousnessTransferClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_338.class)
public abstract class ChatComponentMixin {

    /**
     * Hides the chat history display during Consciousness Transfer.
     */
    @Inject(method = "method_1805", at = @At("HEAD"), cancellable = true)
    private void onRenderChatComponent(class_332 guiGraphics, int tickCount, int mouseX, int mouseY, boolean focused, CallbackInfo ci) {
        // Only state 1 hides chat. The state is read again on every draw call, so chat reappears
        // on the first call after it changes.
        if (ConsciousnessTransferClient.ctState == 1) {
            ci.cancel();
        }
    }
}
