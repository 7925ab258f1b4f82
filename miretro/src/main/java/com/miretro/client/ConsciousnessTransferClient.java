package com.miretro.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Cinematic HUD for the Consciousness Transfer state system.
 *
 * While the local player is DOWNED (ctState == 1):
 *   • Black eyelid bars slowly blink closed and open again.
 *   • A pulsing prompt counts down for 5 seconds:  "Press "Alt" to transform in N..."
 *   • Afterwards it shows:  "Press "Alt" to transform..."
 */
@Environment(EnvType.CLIENT)
public class ConsciousnessTransferClient {

    /** 0 = none, 1 = DOWNED */
    public static volatile int ctState = 0;

    /** System time (ms) when the DOWNED effect was first detected as active. */
    public static long downedStartTime = 0L;

    public static boolean isLocalPlayerDowned(class_1657 player) {
        return ctState == 1 && player == class_310.method_1551().field_1724;
    }

    // ── Cached text for the "Press Alt" prompt (string rebuild once per second) ──
    private static String cachedKeyName  = "Alt";
    private static long   lastCachedSec  = -1L;
    private static String cachedText     = "";
    private static int    cachedTextW    = 0;

    // ── Public entry point ────────────────────────────────────────────────────

    public static void renderCinematicHUD(class_332 guiGraphics) {
        if (ctState != 1) return; // Only show on DOWNED

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        long now = System.currentTimeMillis();
        long elapsed = now - downedStartTime;
        int sw = mc.method_22683().method_4486();
        int sh = mc.method_22683().method_4502();

        // ── Blink eyelid animation (cinematic blinking) ──────────────────────
        // Cycle repeats every 4.5 seconds with one blink per cycle
        double cycle = (now % 4500L) / 4500.0;
        double t = Math.sin(cycle * Math.PI);
        // Cubing keeps the bars near their minimum for most of the cycle and closes them only
        // briefly around the peak.
        double blink = Math.pow(t, 3.0);
        
        int minEyelid = (int)(sh * 0.07);
        int maxEyelid = (int)(sh * 0.48);
        
        // With sh = 1080 the bars range from 75 px (blink 0) to 518 px (blink 1), so a small gap
        // always stays open.
        int eyelid = minEyelid + (int)((maxEyelid - minEyelid) * blink);

        // ── Full black-outs (Absolute Cinematic Look) ──────────────────────
        // Disable depth test & mask and use a massive Z-offset so the black
        // bars always cover custom 3D bones (left arm, blades, etc.)
        RenderSystem.disableDepthTest();
        // Every depth change here is reversed at the end of the method, and no return sits between
        // the two, so the state cannot leak.
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_46416(0.0F, 0.0F, 800.0F);

        // ── Top & Bottom solid black bars (never thinner than 7% of the screen) ──
        guiGraphics.method_25294(0, 0, sw, eyelid, 0xFF000000);
        guiGraphics.method_25294(0, sh - eyelid, sw, sh, 0xFF000000);

        // ── Softer inner feathered blur (only right at the border) ──────────
        int featherSize = Math.min(18, (sh - 2 * eyelid) / 2);
        if (featherSize > 0) {
            // Top border blend
            guiGraphics.method_25296(0, eyelid, sw, eyelid + featherSize, 0xFF000000, 0x00000000);
            // Bottom border blend
            guiGraphics.method_25296(0, sh - eyelid - featherSize, sw, sh - eyelid, 0x00000000, 0xFF000000);
        }

        // ── Text ──────────────────────────────────────────────────────────────
        // Pulsing effect for the immersive prompt
        float textCycle = (float) (Math.sin(now / 350.0) * 0.5 + 0.5); // faster pulse for reactive text
        float alpha = 0.4f + textCycle * 0.6f; // Pulses between 40% and 100% visibility
        // Alpha 0.4 to 1.0 maps to 102 to 255; the mask keeps it to 8 bits before the shift into
        // the top byte.
        int a8 = ((int)(alpha * 255)) & 0xFF;

        // ── Scaled cinematic prompt text to be much larger and more towering ──
        float textScale = 1.5f;

        guiGraphics.method_51448().method_22905(textScale, textScale, 1.0f);
        // After the 1.5 scale, centering uses scaled coordinates: 1920 px wide becomes 1280.
        int scaledSw = (int) (sw / textScale);
        int scaledSh = (int) (sh / textScale);

        String text;
        int    color;
        int    y     = (scaledSh - mc.field_1772.field_2000) / 2;

        // Retrieve the dynamic active bind key name
        String keyName = ArmoredRoarClient.TRIGGER_SHIFT_KEY != null
                ? ArmoredRoarClient.TRIGGER_SHIFT_KEY.method_16007().getString()
                : "Alt";

        if (elapsed < 5000) {
            // Ceiling division shows 5 down to 1, never 0. Elapsed 0 gives 5 and 4999 gives 1.
            long secsLeft = (5000 - elapsed + 999) / 1000;
            // Rebuild only when second ticks or key bind changes
            if (secsLeft != lastCachedSec || !keyName.equals(cachedKeyName)) {
                lastCachedSec = secsLeft;
                cachedKeyName = keyName;
                cachedText    = "Press \"" + keyName + "\" to transform in " + secsLeft + "...";
                cachedTextW   = mc.field_1772.method_1727(cachedText);
            }
            text  = cachedText;
            color = (a8 << 24) | 0xFF4444;
        } else {
            // Cache "now ready" string — only rebuild when bind changes
            if (lastCachedSec != 0L || !keyName.equals(cachedKeyName)) {
                lastCachedSec = 0L;
                cachedKeyName = keyName;
                cachedText    = "Press \"" + keyName + "\" to transform...";
                cachedTextW   = mc.field_1772.method_1727(cachedText);
            }
            text  = cachedText;
            color = (a8 << 24) | 0xFFFF44;
        }

        int x = (scaledSw - cachedTextW) / 2;
        guiGraphics.method_51433(mc.field_1772, text, x, y, color, true);

        guiGraphics.method_51448().method_22909();

        // ── Restore global Depth & State masks ──
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }
}
