/*
 * Bleeding status effect for server players. It lowers max health by 6 and asks to update on every
 * tick. An update ends the effect if the player lacks the "titan_stealth" command tag or is riding
 * something. Otherwise it drips particles at the player's left side every 10 ticks of remaining
 * duration. Whenever it ends itself, it also removes the player's UUID from
 * MireTro.WOUNDED_PLAYERS, the map that ShifterKnifeItem fills.
 */
package com.miretro.effect;

import com.miretro.MireTro;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_4081;
import net.minecraft.class_5134;

public class BleedingEffect extends class_1291 {
    private static final class_3414 STEAM_POOF = class_3414.method_47909(class_2960.method_60655("miretro", "steam_poof"), 16.0f);

    public BleedingEffect() {
        // Harmful category, with a dark red colour.
        super(class_4081.field_18272, 0x8A0303);
        // Lowers max health by 6 while the effect is active.
        this.method_5566(class_5134.field_23716, class_2960.method_60655("miretro", "bleeding_health_loss"), -6.0, class_1322.class_1323.field_6328);
    }

    /**
     * Returning true makes method_5572 run on every tick of the effect.
     */
    @Override
    public boolean method_5552(int duration, int amplifier) {
        return true;
    }

    @Override
    public boolean method_5572(class_1309 entity, int amplifier) {
        if (entity instanceof class_3222 player) {
            // Returning false after removing the effect ends the bleed; both exits also clear the
            // wounded record so the two stay in step.
            if (!player.method_5752().contains("titan_stealth")) {
                player.method_6016(ModEffects.BLEEDING_ENTRY);
                MireTro.WOUNDED_PLAYERS.remove(player.method_5667());
                return false;
            }

            if (player.method_5854() != null) {
                player.method_6016(ModEffects.BLEEDING_ENTRY);
                MireTro.WOUNDED_PLAYERS.remove(player.method_5667());
                return false;
            }

            class_1293 instance = player.method_6112(ModEffects.BLEEDING_ENTRY);
            if (instance != null) {
                int duration = instance.method_5584();
                
                // Remaining duration drops by one per tick, so particles appear every 10 ticks, or
                // twice a second.
                if (duration % 10 == 0 && player.method_37908() instanceof class_3218 serverLevel) {
                    class_2388 fallingBlood = new class_2388(class_2398.field_11206, class_2246.field_9986.method_9564());
                    
                    float bodyYaw = player.field_6283;
                    float yawRadians = bodyYaw * ((float) Math.PI / 180F);
                    float leftYawRadians = (bodyYaw - 90.0F) * ((float) Math.PI / 180F);
                    
                    // The point is 0.15 blocks forward and 0.4 blocks to the body's left (yaw
                    // minus 90 degrees), at 45% of body height.
                    double forwardX = -Math.sin(yawRadians) * 0.15;
                    double forwardZ = Math.cos(yawRadians) * 0.15;
                    
                    double leftX = -Math.sin(leftYawRadians) * 0.4;
                    double leftZ = Math.cos(leftYawRadians) * 0.4;
                    
                    double particleX = player.method_23317() + forwardX + leftX;
                    double particleZ = player.method_23321() + forwardZ + leftZ;
                    double particleY = player.method_23318() + player.method_17682() * 0.45;
                    
                    // nextInt(2) gives 0 or 1, so one or two particles spawn at the same point.
                    int particleCount = 1 + player.method_59922().method_43048(2);
                    for (int i = 0; i < particleCount; i++) {
                        serverLevel.method_14199(fallingBlood, particleX, particleY, particleZ, 1, 0, 0, 0, 0);
                    }
                }
            }
        }
        // Non-player entities and players with no effect instance keep the effect and spawn
        // nothing.
        return true;
    }
}
