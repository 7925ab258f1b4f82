/*
 * Lets a player riding a ShifterTitan that is not dismounting speak through the titan. At the head
 * of method_12048, it works out a talk duration from the message length, sends a TitanTalkPayload
 * to the players tracking the titan and to the sender, and stores a colored fake name with
 * TitanChatHelper; in every other case the fake name is cleared. At the head of method_44155, it
 * cancels the normal broadcast and resends the message with the titan's component as the sender
 * name, first translating it to the guttural language for mute titans. Both hooks do nothing
 * unless field_14140 and its field_13995 are non-null.
 */
package com.miretro.mixin;

import com.miretro.chat.TitanChatHelper;
import com.miretro.chat.TitanGutturalLanguage;
import com.miretro.network.TitanTalkPayload;

import daot.ShifterTitan;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2797;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7471;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public abstract class ServerChatTitanMixin {

    /**
     * Both hooks read this shadowed class_3222 field and check it for null first.
     */
    @Shadow 
    public class_3222 field_14140;

    @Shadow 
    private void method_43669() {}

    @Inject(method = "method_12048", at = @At("HEAD"))
    private void onHandleChat(class_2797 packet, CallbackInfo ci) {
        if (this.field_14140 != null && this.field_14140.field_13995 != null) {
            class_1297 vehicle = this.field_14140.method_5854();
            if (vehicle instanceof ShifterTitan shifterTitan) {
                if (!shifterTitan.isDismounting()) {
                    String rawMessage = packet.comp_945();
                    // A null message counts as length 10. For "hello" (5 characters), a speaking
                    // titan gets 600 + 425 = 1025 ms, and a mute one gets 1000 + 350 = 1350, which
                    // is raised to 1500.
                    int length = (rawMessage != null) ? rawMessage.trim().length() : 10;
                    
                    int durationMs;
                    if (!TitanChatHelper.isMuteTitan(vehicle)) {
                        // The duration is clamped to 800–7500 ms here and to 1500–4500 ms for mute
                        // titans; 100 characters gives 600 + 8500 = 9100, capped at 7500.
                        durationMs = Math.min(7500, Math.max(800, 600 + (length * 85)));
                    } else {
                        durationMs = Math.min(4500, Math.max(1500, 1000 + (length * 70)));
                    }

                    TitanTalkPayload talkPayload = new TitanTalkPayload(vehicle.method_5628(), durationMs);
                    for (class_3222 tracker : PlayerLookup.tracking(vehicle)) {
                        ServerPlayNetworking.send(tracker, talkPayload);
                    }
                    // The rider also gets the payload, so they see their own titan talk whether or
                    // not they are in the tracking set.
                    ServerPlayNetworking.send(this.field_14140, talkPayload);
                    
                    // Titan adını özel formatında belirle
                    String fakeName = TitanChatHelper.getTitanColoredName(vehicle);

                    // The fake name is refreshed on every chat and set to null on the other paths,
                    // so no titan name is left behind after the player dismounts.
                    TitanChatHelper.setFakeName(this.field_14140, fakeName);
                } else {
                    TitanChatHelper.setFakeName(this.field_14140, null);
                }
            } else {
                TitanChatHelper.setFakeName(this.field_14140, null);
            }
        }
    }

    @Inject(method = "method_44155", at = @At("HEAD"), cancellable = true)
    private void onBroadcastChatMessage(class_7471 message, CallbackInfo ci) {
        if (this.field_14140 != null && this.field_14140.field_13995 != null) {
            class_1297 vehicle = this.field_14140.method_5854();
            if (vehicle instanceof ShifterTitan shifterTitan) {
                if (!shifterTitan.isDismounting()) {
                    class_2561 titanName = TitanChatHelper.getTitanComponent(vehicle);
                    boolean isMute = TitanChatHelper.isMuteTitan(vehicle);

                    // When getTitanComponent returns null, the broadcast is not cancelled and the
                    // original method sends the message as usual.
                    if (titanName != null) {
                        ci.cancel();
                        
                        class_7471 outgoingMessage = message;
                        // Only mute titans have their text replaced; the content is translated
                        // with the vehicle passed in, and a new message is built from the result.
                        if (isMute) {
                            String rawContent = message.method_44862();
                            String gutturalContent = TitanGutturalLanguage.translate(rawContent, vehicle);
                            outgoingMessage = class_7471.method_45041(gutturalContent);
                        }

                        // The chat type binding uses titanName as the displayed sender, in place
                        // of the player's name.
                        class_2556.class_7602 bound = class_2556.method_44834(
                            class_2556.field_11737, 
                            this.field_14140.field_13995.method_30611(), 
                            titanName
                        );
                        
                        this.field_14140.field_13995.method_3760().method_43673(outgoingMessage, this.field_14140, bound);
                        // This runs only on the titan path, after the replacement message has been
                        // sent, because the cancel skipped the rest of the original method.
                        this.method_43669();
                    }
                }
            }
        }
    }
}
