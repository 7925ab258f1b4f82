/*
 * Sword item that wounds its own holder. Starting to use it plays a sound and begins the use,
 * unless the player is already bleeding. After exactly 10 ticks of use on the server, it marks the
 * stack "bloody" in custom data and tells the client with a KnifeBloodyPayload. At the same moment
 * it deals 1 damage, applies 3600 ticks of bleeding, records the time in MireTro.WOUNDED_PLAYERS
 * and ends the use. The "bloody" mark is dropped once the stack is in neither hand.
 */
package com.miretro.item;

import com.miretro.MireTro;
import com.miretro.effect.ModEffects;
import com.miretro.network.KnifeBloodyPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class ShifterKnifeItem extends class_1829 {

    public ShifterKnifeItem(class_1792.class_1793 properties) {
        // Attack modifiers come from the tool material plus a damage bonus of 3 and an attack
        // speed change of -2.4.
        super(class_1834.field_8923, properties.method_57348(class_1829.method_57394(class_1834.field_8923, 3, -2.4f)));
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 entity) {
        // A long maximum use time, so usage keeps ticking until usageTick ends it at the 10-tick
        // mark.
        return 72000;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 itemStack = player.method_5998(hand);

        // A bleeding player cannot start a new cut; the use fails and leaves the stack unchanged.
        if (player.method_6059(ModEffects.BLEEDING_ENTRY)) {
            return class_1271.method_22431(itemStack);
        }
        
        player.method_5783(class_3417.field_15191.comp_349(), 1.0F, 1.2F);
        player.method_6019(hand);
        return class_1271.method_22428(itemStack);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slotId, boolean isSelected) {
        super.method_7888(stack, level, entity, slotId, isSelected);
        if (!level.method_8608() && entity instanceof class_1657 player) {
            // Compared by reference, so only this exact stack in the main or off hand counts as
            // held.
            boolean isHeld = player.method_6047() == stack || player.method_6079() == stack;
            if (!isHeld) {
                // Ana elde ya da sol elde değilse kanlı işaretini kaldırıyoruz.
                class_9279 customData = stack.method_57824(class_9334.field_49628);
                if (customData != null && customData.method_57450("bloody")) {
                    class_9279.method_57452(class_9334.field_49628, stack, tag -> tag.method_10551("bloody"));
                }
            }
        }
    }

    @Override
    public void method_7852(class_1937 level, class_1309 livingEntity, class_1799 stack, int remainingUseDuration) {
        // Remaining time counts down from 72000. Example: a remaining time of 71990 gives
        // ticksUsed = 10, so the cut fires once at that tick.
        int ticksUsed = this.method_7881(stack, livingEntity) - remainingUseDuration;
        if (ticksUsed == 10) {
            if (!level.method_8608() && livingEntity instanceof class_3222 player) {
                // Bıçağı kanlı olarak işaretle ve istemciye bildir.
                class_9279.method_57452(class_9334.field_49628, stack, tag -> tag.method_10556("bloody", true));
                ServerPlayNetworking.send(player, new KnifeBloodyPayload(true));
                
                // A single point of damage from a damage source taken from the level.
                player.method_5643(level.method_48963().method_48830(), 1.0f);
                // 3600 ticks is three minutes at 20 ticks per second, at amplifier 0. The flags
                // hide particles and show the icon.
                player.method_6092(new class_1293(ModEffects.BLEEDING_ENTRY, 3600, 0, false, false, true));
                MireTro.WOUNDED_PLAYERS.put(player.method_5667(), System.currentTimeMillis());
                // A 20-tick item cooldown stops the next use from starting at once.
                player.method_7357().method_7906(this, 20);
                // Ends the use here, so the remaining 72000-tick duration is never reached.
                player.method_6021();
            }
        }
    }
}
