/*
 * Layers client visual states onto the game renderer through three hooks that share instance
 * flags. The entity post-effect hook is cancelled in CT state 1 and while riding any ShifterTitan
 * other than the Colossal one. The render hook drives a grayscale shader whose uniforms follow the
 * tracker's blindness factor, and it defers to the tick hook during CT. The tick hook keeps the
 * blur, hides the HUD and spawns preshift particles. Each flag marks an effect this mixin started,
 * so method_3207 is only called for those.
 */
package com.miretro.mixin.client;

import com.miretro.MireTro;
import com.miretro.client.ConsciousnessTransferClient;
import com.miretro.client.TitanHibernateClientTracker;

import daot.ColossalTitanEntity;
import daot.ShiftParticleHelper;
import daot.ShifterTitan;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class GameRendererMixin {

    @Shadow
    private void method_3168(class_2960 resourceLocation) {}

    @Shadow
    public abstract void method_3207();

    @Shadow
    public abstract class_279 method_3183();

    private static final class_2960 BLUR_SHADER = class_2960.method_60655("minecraft", "shaders/post/blur.json");
    private static final class_2960 GRAYSCALE_SHADER = class_2960.method_60655("miretro", "shaders/post/grayscale.json");

    /**
     * These flags are set only when this mixin loads its own shader, which lets the hooks call
     * method_3207 once on exit rather than every frame.
     */
    private boolean ctShaderActive = false;
    private boolean sleepShaderActive = false;
    /**
     * previousHideGui holds field_1842 from the first CT tick, and hudHiddenByCT guards that
     * capture so later ticks don't record the forced true as the original.
     */
    private boolean hudHiddenByCT = false;
    private boolean previousHideGui = false;

    // Preshift lightning tracking
    private boolean preshiftLightningActive = false;
    private long lastLightningSpawnTime = 0L;

    /**
     * Disable entity post effects (like spectator shader) during CT
     * and when riding any Titan other than the Colossal Titan.
     */
    @Inject(method = "method_3167", at = @At("HEAD"), cancellable = true)
    private void onCheckEntityPostEffect(class_1297 entity, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        class_1297 vehicle = client.field_1724 != null ? client.field_1724.method_5854() : null;
        // This is the same titan test as the render hook, and the Colossal titan is excluded so it
        // keeps entity post effects.
        boolean inTitan = vehicle instanceof ShifterTitan && !(vehicle instanceof ColossalTitanEntity);
        
        if (ConsciousnessTransferClient.ctState == 1 || inTitan) {
            ci.cancel();
        }
    }

    /**
     * Handle non-tick visual transitions like shaders (grayscale sleep shader).
     */
    @Inject(method = "method_3192", at = @At("HEAD"))
    private void onRenderHead(class_9779 deltaTracker, boolean renderLevel, CallbackInfo ci) {
        class_310 client = class_310.method_1551();

        // CT uses its own blur shader, handled in the tick logic
        if (ConsciousnessTransferClient.ctState == 1) {
            return;
        }

        class_1297 vehicle = client.field_1724 != null ? client.field_1724.method_5854() : null;
        boolean inTitan = vehicle instanceof ShifterTitan && !(vehicle instanceof ColossalTitanEntity);

        // Sleep shader (grayscale) when in a titan
        if (inTitan) {
            // The grayscale shader is loaded only when no post effect is present, so it is not
            // reloaded on every frame.
            if (method_3183() == null) method_3168(GRAYSCALE_SHADER);
            class_279 effect = method_3183();
            if (effect != null) {
                float blindnessFactor = TitanHibernateClientTracker.getBlindnessFactor(vehicle);
                // Example: a blindnessFactor of 1.0 gives GrayAmount 1.0 and BrightnessScale 0.45,
                // 0.5 gives 0.5 and 0.725, and 0 gives 0 and 1.0.
                float brightnessScale = 1.0f - (0.55f * blindnessFactor);
                effect.method_57799("GrayAmount", blindnessFactor);
                effect.method_57799("BrightnessScale", brightnessScale);
            }
            sleepShaderActive = true;
        } else if (sleepShaderActive) {
            method_3207();
            sleepShaderActive = false;
        }
    }

    /**
     * Main tick logic for CT effects and HUD manipulation.
     */
    @Inject(method = "method_3182", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_310 client = class_310.method_1551();

        if (ConsciousnessTransferClient.ctState == 1) {
            long now = System.currentTimeMillis();
            long elapsed = now - ConsciousnessTransferClient.downedStartTime;
            
            // Stop sleep shader when CT takes over
            if (sleepShaderActive) {
                // The grayscale effect is ended here because the render hook returns early during
                // CT and would never clear it.
                method_3207();
                sleepShaderActive = false;
            }

            // 1. Maintain blur
            if (!ctShaderActive || method_3183() == null) {
                method_3168(BLUR_SHADER);
                ctShaderActive = true;
            }

            // 2. Hide HUD
            if (client.field_1690 != null) {
                if (!hudHiddenByCT) {
                    previousHideGui = client.field_1690.field_1842;
                    hudHiddenByCT = true;
                }
                // The HUD is forced hidden on every tick, so toggling it during CT does not last,
                // and the saved value comes back when CT ends.
                client.field_1690.field_1842 = true;
            }

            // 3. Preshift lightning, starting 2 seconds into the downed state
            if (elapsed >= 2000L) {
                // Example: for a player downed at time T, the first spawn comes on the first tick
                // at or after T+2000, and the next comes no sooner than 1400 ms later.
                if (now - lastLightningSpawnTime >= 1400L && client.field_1724 != null && client.field_1687 != null) {
                    try {
                        // Spawn bound to entity so it moves with them
                        ShiftParticleHelper.spawnPreshiftParticleBoundToEntity(client.field_1687, client.field_1724);
                        
                        lastLightningSpawnTime = now;
                        preshiftLightningActive = true;
                    } catch (Throwable t) {
                        // On failure the spawn time is not advanced, so the spawn is retried, and
                        // logged again, on the next tick.
                        MireTro.LOGGER.error("Failed to spawn preshift lightning", t);
                    }
                }
            }
        } else {
            // Disable CT effects
            if (ctShaderActive) {
                method_3207();
                ctShaderActive = false;
            }

            if (hudHiddenByCT) {
                if (client.field_1690 != null) {
                    // If the options object is null here, the saved value is dropped, since
                    // hudHiddenByCT is cleared either way.
                    client.field_1690.field_1842 = previousHideGui;
                }
                hudHiddenByCT = false;
            }

            // Stop lightning when CT ends
            if (preshiftLightningActive) {
                try {
                    ShiftParticleHelper.stopPreshiftEffect();
                } catch (Throwable ignored) {}
                // Errors from stopping the effect are ignored so these resets always happen.
                // Clearing the spawn time lets the next CT session spawn as soon as its 2 s delay
                // passes.
                preshiftLightningActive = false;
                lastLightningSpawnTime = 0L;
            }
        }
    }
}
