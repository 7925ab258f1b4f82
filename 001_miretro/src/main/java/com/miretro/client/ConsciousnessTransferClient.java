package com.miretro.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Client-side Consciousness Transfer state and HUD.
 *
 * When the local player is downed (ctState == 1), this class renders:
 *  - Blinking black eyelids over the screen
 *  - The prompt to press the trigger-shift key
 */
@Environment(EnvType.CLIENT)
public class ConsciousnessTransferClient {

    /** Downed state of the local player, synced from the server and read by ArmoredRoarClient. */
    public static volatile int ctState = 0;

    /** Timestamp when the player entered the downed state (state 1). */
    public static long downedStartTime = 0;

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    public static boolean isLocalPlayerDowned(class_1657 player) {
        // True only for the current local player instance. Any other player returns false.
        return ctState == 1 && player == class_310.method_1551().field_1724;
    }

    // -----------------------------------------------------------------------
    // HUD Rendering
    // -----------------------------------------------------------------------

    public static void renderCinematicHUD(class_332 guiGraphics) {
        // Nothing is drawn unless the local player is downed.
        if (ctState != 1) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        long now = System.currentTimeMillis();
        // downedStartTime is set on the change into state 1, and elapsed drives the countdown.
        long elapsed = now - downedStartTime;

        int screenWidth  = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();

        // ---------- 1. SLOW VISUAL BLINK (SMOOTH OPEN/CLOSE ANIMATION) ----------
        double blinkPeriod = 4500.0; 
        // The phase runs from 0 to 1 over a 4.5 s wall-clock cycle. sin^3 stays low for most of
        // the cycle and reaches 1 at phase 0.5.
        double blinkPhase = (now % blinkPeriod) / blinkPeriod; 
        // Using a heavily smoothed sine wave (sin^3) 
        double blinkDip = Math.pow(Math.sin(blinkPhase * Math.PI), 3); 

        int minLid = (int)(screenHeight * 0.07); 
        int maxLid = (int)(screenHeight * 0.48); 
        // Each lid spans 7% to 48% of the screen height. On a 480-px screen that is 33 to 230 px.
        int lidHeight = minLid + (int)((maxLid - minLid) * blinkDip);

        // RenderSystem configurations
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Pushed here and popped at the end, so the z-offset and scale do not leak into later
        // drawing.
        guiGraphics.method_51448().method_22903();
        // Draw on top of everything
        guiGraphics.method_51448().method_46416(0, 0, 800); 
        
        guiGraphics.method_25294(0, 0, screenWidth, lidHeight, 0xFF000000);
        guiGraphics.method_25294(0, screenHeight - lidHeight, screenWidth, screenHeight, 0xFF000000);
        
        // 2. Soft gradient edges fading out from the lids
        int blurH = Math.min(18, (screenHeight - 2 * lidHeight) / 2);
        // Skipped when the lids nearly meet and no gap is left for a gradient.
        if (blurH > 0) {
            guiGraphics.method_25296(0, lidHeight, screenWidth, lidHeight + blurH, 0xFF000000, 0);
            guiGraphics.method_25296(0, screenHeight - lidHeight - blurH, screenWidth, screenHeight - lidHeight, 0, 0xFF000000);
        }

        // --- Text Rendering ---
        float alpha = (float)(Math.sin(now / 350.0) * 0.5 + 0.5);
        // Alpha pulses between 0.4 and 1.0, so the prompt never fully fades out.
        alpha = 0.4f + alpha * 0.6f;
        // Masked to one byte before being shifted into the ARGB alpha.
        int alphaInt = ((int)(alpha * 255)) & 0xFF;

        // Scale text 1.5x larger
        float scale = 1.5f;
        guiGraphics.method_51448().method_22905(scale, scale, 1f);
        // After scaling, coordinates are in scaled units, so centring uses the screen size divided
        // by 1.5.
        int scaledW = (int)(screenWidth / scale);
        int scaledH = (int)(screenHeight / scale);

        int lineH  = mc.field_1772.field_2000;
        int y      = (scaledH - lineH) / 2;

        // Fetch key dynamically from KeyBindings
        String keyName = "Alt";
        // Falls back to "Alt" if this renders before the key bindings are registered.
        if(ArmoredRoarClient.TRIGGER_SHIFT_KEY != null) {
            keyName = ArmoredRoarClient.TRIGGER_SHIFT_KEY.method_16007().getString();
        }

        // Countdown for the first 5 seconds, then a plain prompt
        if (elapsed < 5000) {
            // Ceiling division: an elapsed time of 0 shows 5, and 4001 shows 1.
            long remaining = (5000 - elapsed + 999) / 1000;
            String text = "Press \"" + keyName + "\" to transform in " + remaining + "...";
            int color = (alphaInt << 24) | 0xFF4444;
            int textW = mc.field_1772.method_1727(text);
            int x = (scaledW - textW) / 2;
            guiGraphics.method_51433(mc.field_1772, text, x, y, color, true);
        } else {
            String text = "Press \"" + keyName + "\" to transform...";
            int color = (alphaInt << 24) | 0xFFFF44;
            int textW = mc.field_1772.method_1727(text);
            int x = (scaledW - textW) / 2;
            guiGraphics.method_51433(mc.field_1772, text, x, y, color, true);
        }

        // Pops the matrix and restores the depth state changed above.
        guiGraphics.method_51448().method_22909();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }


}
