/*
 * Handles a Consciousness Transfer request from a downed player. It enforces a cooldown and a
 * stamina check, then spawns an Armored Titan at half health by calling private members of
 * daot.network.ModNetworking through reflection. handleCTTransform checks the downed state and
 * stamina, clears the downed state and then calls spawnArmoredTitanCT. That method spawns the
 * titan, finds it in the ascending-players map and marks it as transferred. Reflection handles are
 * cached in static fields, and each use looks up again any handle that the static initializer left
 * null.
 */
package com.miretro.network;

import com.miretro.MireTro;

import daot.ArmoredTitanEntity;
import daot.network.StaminaSyncPayload;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4050;

public class CTTransformHandler {
    /**
     * These are reflection handles into daot.network.ModNetworking. The static block fills them,
     * and the handlers below look each one up again whenever it is still null.
     */
    private static Class<?> modNetworkingClass;
    private static Field staminaField;
    private static Method getMaxStaminaMethod;
    private static Method spawnArmoredTitanMethod;
    private static Field ascendingPlayersField;
    private static Field halfHealthField;

    static {
        try {
            modNetworkingClass = Class.forName("daot.network.ModNetworking");
            staminaField = modNetworkingClass.getDeclaredField("playerStamina");
            staminaField.setAccessible(true);
            getMaxStaminaMethod = modNetworkingClass.getDeclaredMethod("getMaxStaminaForPlayer", class_3222.class);
            getMaxStaminaMethod.setAccessible(true);
            spawnArmoredTitanMethod = modNetworkingClass.getDeclaredMethod("spawnArmoredTitan", class_3222.class, class_3218.class, double.class, double.class, double.class, float.class);
            spawnArmoredTitanMethod.setAccessible(true);
            ascendingPlayersField = modNetworkingClass.getDeclaredField("ascendingPlayers");
            ascendingPlayersField.setAccessible(true);
            halfHealthField = modNetworkingClass.getDeclaredField("pendingForceShiftHalfHealth");
            halfHealthField.setAccessible(true);
        } catch (Throwable t) {
            MireTro.LOGGER.error("[StrongerShifters] Failed to initialize reflection in CTTransformHandler", t);
        }
    }

    public static void handleCTTransform(class_3222 player) {
        UUID uuid = player.method_5667();
        if (MireTro.DOWNED_PLAYERS.containsKey(uuid)) {
            long expireTime = MireTro.DOWNED_PLAYERS.get(uuid);
            // DOWNED_PLAYERS stores the expiry time, so the moment the player went down is
            // recovered by subtracting a fixed 10000 ms window. This only holds if the entry was
            // written as downed time plus 10000 ms.
            long downedAt = expireTime - 10000L;
            long elapsed = System.currentTimeMillis() - downedAt;

            // Transfer is refused during the first 5 seconds of being downed. The remaining wait
            // is rounded up: with 1200 ms elapsed, (5000 - 1200 + 999) / 1000 = 4 seconds.
            if (elapsed < 5000L) {
                long remaining = (5000L - elapsed + 999L) / 1000;
                player.method_7353(class_2561.method_43470("§cCannot transform yet. Wait " + remaining + "s..."), true);
                return;
            }

            // Stamina modifikasyonu refleksiyon ile
            try {
                // Any exception in this block, such as a missing field or method, is logged and
                // ends the stamina steps. The transfer then still continues below.
                if (modNetworkingClass == null) {
                    modNetworkingClass = Class.forName("daot.network.ModNetworking");
                }
                if (staminaField == null) {
                    staminaField = modNetworkingClass.getDeclaredField("playerStamina");
                    staminaField.setAccessible(true);
                }
                Map<UUID, Float> playerStaminaMap = (Map<UUID, Float>) staminaField.get(null);
                if (getMaxStaminaMethod == null) {
                    getMaxStaminaMethod = modNetworkingClass.getDeclaredMethod("getMaxStaminaForPlayer", class_3222.class);
                    getMaxStaminaMethod.setAccessible(true);
                }
                float maxStamina = (Float) getMaxStaminaMethod.invoke(null, player);
                // A player with no stored stamina counts as having full stamina, so the check
                // below passes for them.
                float stamina = playerStaminaMap.getOrDefault(uuid, maxStamina);
                
                // At least half of max stamina is required, and the cost is then 20% of max. With
                // max 100 and stamina 60, the check passes and 40 is stored.
                if (stamina < maxStamina * 0.5f) {
                    player.method_7353(class_2561.method_43470("§cNot enough stamina for Consciousness Transfer!"), true);
                    return;
                }
                
                float shiftCost = maxStamina * 0.2f;
                float newStamina = Math.max(0, stamina - shiftCost);
                playerStaminaMap.put(uuid, newStamina);
                
                // The client is sent the new stamina together with flags for the beast and founder
                // tags. Any failure while sending is swallowed, so the stamina change already made
                // still stands.
                try {
                    boolean isBeast = player.method_5752().contains("beast");
                    boolean isFounder = player.method_5752().contains("founder");
                    StaminaSyncPayload syncPayload = new StaminaSyncPayload(newStamina, maxStamina, isBeast, isFounder);
                    net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, syncPayload);
                } catch (Throwable ignored) {}
            } catch (Exception e) {
                MireTro.LOGGER.error("[StrongerShifters] CT stamina check failed", e);
            }

            // To leave the downed state, the downed entry is removed and an effect and the pose
            // are reset. The client then gets a CTSyncPayload with value 0 before the titan is
            // spawned.
            MireTro.DOWNED_PLAYERS.remove(uuid);
            player.method_6016(class_1294.field_5909);
            player.method_18380(class_4050.field_18076);
            player.method_5648(true);
            
            // Sync CT state to the client
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, new com.miretro.network.CTSyncPayload(0));
            
            spawnArmoredTitanCT(player);
            MireTro.LOGGER.info("[StrongerShifters] CT instant shift for player {}", player.method_5477().getString());
        } else {
            player.method_7353(class_2561.method_43470("§cYou are not in a downed state!"), true);
        }
    }

    /**
     * Spawns the Armored Titan at the player's position and yaw through the reflected
     * spawnArmoredTitan. It then finds that titan through the player's ascending entry and applies
     * the transfer settings. Any exception is logged and skips the rest of the method, including
     * the hibernation cleanup at the end.
     */
    public static void spawnArmoredTitanCT(class_3222 player) {
        try {
            if (spawnArmoredTitanMethod == null) {
                if (modNetworkingClass == null) {
                    modNetworkingClass = Class.forName("daot.network.ModNetworking");
                }
                spawnArmoredTitanMethod = modNetworkingClass.getDeclaredMethod("spawnArmoredTitan", class_3222.class, class_3218.class, double.class, double.class, double.class, float.class);
                spawnArmoredTitanMethod.setAccessible(true);
            }
            spawnArmoredTitanMethod.invoke(null, player, player.method_51469(), player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454());

            // Get private field
            if (ascendingPlayersField == null) {
                if (modNetworkingClass == null) {
                    modNetworkingClass = Class.forName("daot.network.ModNetworking");
                }
                ascendingPlayersField = modNetworkingClass.getDeclaredField("ascendingPlayers");
                ascendingPlayersField.setAccessible(true);
            }
            // The ascending entry is read right after the spawn call, which is expected to
            // register it. Its titan() accessor is called reflectively because its type is not
            // known here. If there is no entry, only the hibernation cleanup runs.
            Map<UUID, ?> ascendingPlayersMap = (Map<UUID, ?>) ascendingPlayersField.get(null);
            Object ascendingPlayer = ascendingPlayersMap.get(player.method_5667());
            if (ascendingPlayer != null) {
                Method titanMethod = ascendingPlayer.getClass().getMethod("titan");
                titanMethod.setAccessible(true);
                class_1297 titanEntity = (class_1297) titanMethod.invoke(ascendingPlayer);

                // A titan that is not a living entity is left untouched. Health is set to half of
                // max, so a max of 400 gives 200.
                if (titanEntity instanceof class_1309 livingTitan) {
                    float halfHealth = livingTitan.method_6063() * 0.5f;
                    livingTitan.method_6033(halfHealth);
                    
                    if (halfHealthField == null) {
                        if (modNetworkingClass == null) {
                            modNetworkingClass = Class.forName("daot.network.ModNetworking");
                        }
                        halfHealthField = modNetworkingClass.getDeclaredField("pendingForceShiftHalfHealth");
                        halfHealthField.setAccessible(true);
                    }
                    // The titan's UUID goes into ModNetworking's pending half-health map with the
                    // value 2, and into CT_ACTIVE_TITANS. This lets other code recognise a
                    // transferred titan.
                    Map<UUID, Integer> halfHealthMap = (Map<UUID, Integer>) halfHealthField.get(null);
                    halfHealthMap.put(titanEntity.method_5667(), 2);

                    MireTro.CT_ACTIVE_TITANS.add(titanEntity.method_5667());
                    
                    // Only an ArmoredTitanEntity carries the transfer flags, and both the active
                    // and the used flag are set.
                    if (titanEntity instanceof ArmoredTitanEntity armoredTitan) {
                        armoredTitan.setConsciousnessTransferActive(true);
                        armoredTitan.setConsciousnessTransferUsed(true);
                    }

                    MireTro.LOGGER.info("[StrongerShifters] CT Armored Titan set to 50% health ({}/{}) with 9th ability active for player {}",
                            halfHealth, livingTitan.method_6063(), player.method_5477().getString());
                }
            }

            // Clears hibernation for this player: the player's own entry, plus every titan-entity
            // entry whose value is the player's UUID.
            MireTro.HIBERNATING_PLAYERS.remove(player.method_5667());
            MireTro.HIBERNATING_TITAN_ENTITIES.values().removeIf(u -> u.equals(player.method_5667()));
        } catch (Exception e) {
            MireTro.LOGGER.error("[StrongerShifters] CT titan spawn failed", e);
        }
    }
}
