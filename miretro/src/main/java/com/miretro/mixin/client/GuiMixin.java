/*
 * Hides a set of GUI drawing methods while ConsciousnessTransferClient.ctState equals 1, and draws
 * two overlays after the main render pass. Each HEAD inject cancels its target before any of the
 * target's own code runs, so nothing from that method is drawn on that call; any other state value
 * lets the target run normally. The TAIL inject on method_1753 runs regardless of ctState. Because
 * it runs after that method's body, the cinematic HUD and then the hibernate notification are
 * drawn over everything it drew.
 */
package com.miretro.mixin.client;

import com.miretro.client.ConsciousnessTransferClient;
import com.miretro.client.TitanHibernateClientTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class GuiMixin {

    /**
     * cancellable = true is what permits ci.cancel(). Each handler's parameters must match its
     * target's descriptor, followed by the CallbackInfo.
     */
    @Inject(method = "method_1760", at = @At("HEAD"), cancellable = true)
    private void onRenderPlayerHealth(class_332 guiGraphics, CallbackInfo ci) {
        if (ConsciousnessTransferClient.ctState == 1) {
            ci.cancel();
        }
    }

    /**
     * This handler is declared static to match its static target method_58478, as Mixin requires.
     */
    @Inject(method = "method_58478", at = @At("HEAD"), cancellable = true)
    private static void onRenderArmor(class_332 guiGraphics, class_1657 player, int y, int x, int heartRows, int rowY, CallbackInfo ci) {
        if (ConsciousnessTransferClient.ctState == 1) {
            ci.cancel();
        }
    }

    /**
     * ctState is read fresh on every call with no cached copy, so a change takes effect on the
     * next call.
     */
    @Inject(method = "method_37298", at = @At("HEAD"), cancellable = true)
    private void onRenderHearts(class_332 guiGraphics, class_1657 player, int x, int y, int height, int rowHeight, float health, int absorption, int regeneration, int hunger, boolean renderHighlight, CallbackInfo ci) {
        if (ConsciousnessTransferClient.ctState == 1) {
            ci.cancel();
        }
    }

    @Inject(method = "method_55802", at = @At("HEAD"), cancellable = true)
    private void onRenderChat(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        if (ConsciousnessTransferClient.ctState == 1) {
            ci.cancel();
        }
    }

    @Inject(method = "method_55805", at = @At("HEAD"), cancellable = true)
    private void onRenderHotbarAndDecorations(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        if (ConsciousnessTransferClient.ctState == 1) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1765", at = @At("HEAD"), cancellable = true)
    private void onRenderEffects(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        if (ConsciousnessTransferClient.ctState == 1) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1759", at = @At("HEAD"), cancellable = true)
    private void onRenderItemHotbar(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        if (ConsciousnessTransferClient.ctState == 1) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1754", at = @At("HEAD"), cancellable = true)
    private void onRenderExperienceBar(class_332 guiGraphics, int x, CallbackInfo ci) {
        if (ConsciousnessTransferClient.ctState == 1) {
            ci.cancel();
        }
    }

    @Inject(method = "method_56136", at = @At("HEAD"), cancellable = true)
    private void onRenderExperienceLevel(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        if (ConsciousnessTransferClient.ctState == 1) {
            ci.cancel();
        }
    }

    @Inject(method = "method_58477", at = @At("HEAD"), cancellable = true)
    private void onRenderFood(class_332 guiGraphics, class_1657 player, int y, int x, CallbackInfo ci) {
        if (ConsciousnessTransferClient.ctState == 1) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1741", at = @At("HEAD"), cancellable = true)
    private void onRenderVehicleHealth(class_332 guiGraphics, CallbackInfo ci) {
        if (ConsciousnessTransferClient.ctState == 1) {
            ci.cancel();
        }
    }

    // Render the CT HUD and hibernate notification after the rest of the GUI via a TAIL inject
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void onRenderTail(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        // Both overlays are called on every pass without a ctState check here.
        ConsciousnessTransferClient.renderCinematicHUD(guiGraphics);
        TitanHibernateClientTracker.renderHibernateNotification(guiGraphics);
    }
}
