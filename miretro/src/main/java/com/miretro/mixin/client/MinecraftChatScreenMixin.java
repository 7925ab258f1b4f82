/*
 * Blocks one kind of screen from opening while the local player rides certain titans. The HEAD
 * inject on method_1507 cancels the call when the requested screen is a class_408 and the vehicle
 * is a non-dismounting ShifterTitan of one of the five listed types. Other ShifterTitan types
 * leave the screen free to open.
 */
package com.miretro.mixin.client;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.TripleTTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class MinecraftChatScreenMixin {

    @Shadow @Nullable public class_746 field_1724;
    @Shadow public class_329 field_1705;

    // Throttle warnings so the chat is not spammed
    private static long lastChatWarningTime = 0;

    /**
     * The warning timestamp is static, so the throttle is shared across instances. It starts at 0,
     * so the first blocked attempt always prints the message.
     */
    @Inject(method = "method_1507", at = @At("HEAD"), cancellable = true)
    private void onSetScreen(class_437 screen, CallbackInfo ci) {
        if (screen instanceof class_408 && field_1724 != null) {
            class_1297 vehicle = field_1724.method_5854();

            // Only lock chat if riding a ShifterTitan that is not dismounting
            if (vehicle instanceof ShifterTitan titan && !titan.isDismounting()) {
                if (vehicle instanceof AttackTitanEntity ||
                        vehicle instanceof ArmoredTitanEntity ||
                        vehicle instanceof ColossalTitanEntity ||
                        vehicle instanceof TestShifterTitanEntity ||
                        vehicle instanceof TripleTTitanEntity
                ) {
                    // Cancelling happens before the throttle check, so every attempt is blocked
                    // even when no message prints. The message is also skipped if field_1705 or
                    // its method_1743 result is null.
                    ci.cancel();
                    long currentTime = System.currentTimeMillis();

                    // Only show warning once every 3 seconds (3000ms)
                    if (currentTime - lastChatWarningTime >= 3000) {
                        lastChatWarningTime = currentTime;
                        if (this.field_1705 != null && this.field_1705.method_1743() != null) {
                            this.field_1705.method_1743().method_1812(
                                    class_2561.method_43470("This titan cannot speak!").method_27692(class_124.field_1061)
                            );
                        }
                    }
                }
            }
        }
    }
}
