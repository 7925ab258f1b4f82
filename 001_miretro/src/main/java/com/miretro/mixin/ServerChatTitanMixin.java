/*
 * Mixin into class_3244 that changes chat for a player riding a ShifterTitan that is not
 * dismounting. Both hooks cancel the message and send the sender a red refusal when the vehicle is
 * an Attack, Armored, Colossal, TestShifter or TripleT titan. onHandleChat sends a
 * TitanTalkPayload with a length-based duration to the trackers and the rider, and it sets or
 * clears a "fakename" entry through setFakeName. onBroadcastChatMessage sends Beast, Female and
 * Warhammer titan messages again with a coloured titan name as the sender, then calls the shadowed
 * method_43669.
 */
package com.miretro.mixin;

import com.miretro.network.TitanTalkPayload;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.TripleTTitanEntity;
import daot.WarhammerTitanEntity;

import java.lang.reflect.Method;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2797;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_5251;
import net.minecraft.class_7471;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public abstract class ServerChatTitanMixin {

    @Shadow public class_3222 field_14140;
    @Shadow private void method_43669() {}

    @Inject(method = "method_12048", at = @At("HEAD"), cancellable = true)
    private void onHandleChat(class_2797 packet, CallbackInfo ci) {
        // With no player or a null field_13995, the chat passes through untouched.
        if (field_14140 == null || field_14140.field_13995 == null) return;

        class_1297 vehicle = field_14140.method_5854();
        // Only a non-dismounting ShifterTitan gets titan handling; dismounting and riding nothing
        // both clear the fakename entry.
        if (vehicle instanceof ShifterTitan shifterTitan) {
            if (!shifterTitan.isDismounting()) {
                if (vehicle instanceof AttackTitanEntity || vehicle instanceof ArmoredTitanEntity || vehicle instanceof ColossalTitanEntity || vehicle instanceof TestShifterTitanEntity || vehicle instanceof TripleTTitanEntity) {
                    // Cancelling here drops the packet, so the message is never broadcast and only
                    // the sender sees the refusal.
                    ci.cancel();
                    field_14140.method_43496(class_2561.method_43470("This titan cannot speak!").method_27692(class_124.field_1061));
                    return;
                }

                // Talk animation length scales with the message length
                String rawMessage = packet.comp_945();
                // A null message counts as length 10, and trimming keeps surrounding spaces from
                // lengthening the animation.
                int length = rawMessage != null ? rawMessage.trim().length() : 10;
                // The duration is 600 ms plus 85 ms per character, clamped to 800..7500. Two
                // characters give 770, which becomes 800; 20 give 2300; 90 give 8250, which
                // becomes 7500.
                int durationMs = Math.min(7500, Math.max(800, 600 + (length * 85)));

                // The payload carries the vehicle's method_5628 value, not the player's.
                TitanTalkPayload talkPayload = new TitanTalkPayload(vehicle.method_5628(), durationMs);
                for (class_3222 tracker : PlayerLookup.tracking(vehicle)) {
                    ServerPlayNetworking.send(tracker, talkPayload);
                }
                ServerPlayNetworking.send(field_14140, talkPayload);

                // Any other talking titan keeps whatever fakename was set before; §6, §d and §5
                // colour the stored name gold, light purple and dark purple.
                if (vehicle instanceof BeastTitanEntity) {
                    setFakeName(field_14140, "§6Beast Titan");
                } else if (vehicle instanceof FemaleTitanEntity) {
                    setFakeName(field_14140, "§dFemale Titan");
                } else if (vehicle instanceof WarhammerTitanEntity) {
                    setFakeName(field_14140, "§5Warhammer Titan");
                }

            } else {
                setFakeName(field_14140, null);
            }
        } else {
            setFakeName(field_14140, null);
        }
    }

    /**
     * Sets or clears the "fakename" entry on a player's persistent data.
     * <p>{@code getPersistentData()} is looked up reflectively.</p>
     */
    private static void setFakeName(class_3222 player, String name) {
        if (player == null) return;
        try {
            // getMethod finds only public methods, on the runtime class or its supertypes. If none
            // exists, or the result is not a class_2487, the exception is swallowed and nothing
            // changes.
            Method m = player.getClass().getMethod("getPersistentData");
            class_2487 tag = (class_2487) m.invoke(player);
            if (tag != null) {
                if (name != null) {
                    tag.method_10582("fakename", name);
                } else {
                    tag.method_10551("fakename");
                }
            }
        } catch (Throwable ignored) {
            // Skipped when getPersistentData is unavailable
        }
    }

    @Inject(method = "method_44155", at = @At("HEAD"), cancellable = true)
    private void onBroadcastChatMessage(class_7471 message, CallbackInfo ci) {
        if (field_14140 == null || field_14140.field_13995 == null) return;

        class_1297 vehicle = field_14140.method_5854();
        // Unlike onHandleChat, this hook changes nothing outside titan riding, so the message
        // broadcasts normally.
        if (vehicle instanceof ShifterTitan shifterTitan && !shifterTitan.isDismounting()) {
            if (vehicle instanceof AttackTitanEntity || vehicle instanceof ArmoredTitanEntity || vehicle instanceof ColossalTitanEntity || vehicle instanceof TestShifterTitanEntity || vehicle instanceof TripleTTitanEntity) {
                ci.cancel();
                field_14140.method_43496(class_2561.method_43470("This titan cannot speak!").method_27692(class_124.field_1061));
                return;
            }

            // titanName stays null for any other ShifterTitan, and then the original broadcast
            // goes ahead unchanged.
            class_2561 titanName = null;
            if (vehicle instanceof BeastTitanEntity) {
                titanName = class_2561.method_43470("Beast Titan").method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xA5682A)));
            } else if (vehicle instanceof FemaleTitanEntity) {
                titanName = class_2561.method_43470("Female Titan").method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF69B4)));
            } else if (vehicle instanceof WarhammerTitanEntity) {
                titanName = class_2561.method_43470("Warhammer Titan").method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0x9932CC)));
            }

            if (titanName != null) {
                // The original broadcast is cancelled so the message is sent once, through the
                // call below, with titanName bound as the sender's name.
                ci.cancel();

                // Rebroadcast the message under the titan's name instead of the player's
                class_2556.class_7602 bound = class_2556.method_44834(class_2556.field_11737, field_14140.field_13995.method_30611(), titanName);
                field_14140.field_13995.method_3760().method_43673(message, field_14140, bound);

                // Cancelling at HEAD skipped the rest of method_44155, so method_43669 is called
                // here directly after sending.
                this.method_43669();
            }
        }
    }
}
