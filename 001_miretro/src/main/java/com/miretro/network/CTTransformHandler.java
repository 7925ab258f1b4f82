/*
 * Lets a downed player turn into an Armored Titan. handleCTTransform checks the
 * MireTro.DOWNED_PLAYERS expiry map and a stamina map held by daot.network.ModNetworking, clears
 * the downed state, then calls spawnArmoredTitanCT. Every ModNetworking access goes through
 * reflection on static members, so the names used here must match that class exactly.
 * spawnArmoredTitanCT spawns the titan, halves its health, records it in ModNetworking's and
 * MireTro's tracking collections and drops the player's hibernation entries.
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

/**
 * Server-side CT transformation + downed-state logic.
 */
public class CTTransformHandler {

    /** CT request — 10 second downed window. */
    public static void handleCTTransform(class_3222 player) {
        UUID uuid = player.method_5667();

        if (!MireTro.DOWNED_PLAYERS.containsKey(uuid)) {
            player.method_7353(class_2561.method_43470("§cYou are not in a downed state!"), true);
            return;
        }

        // DOWNED_PLAYERS stores when the window ends, so the start is recovered by subtracting the
        // 10 second window length.
        long expireTime = MireTro.DOWNED_PLAYERS.get(uuid);
        long downedAt   = expireTime - 10000L;
        long elapsed    = System.currentTimeMillis() - downedAt;

        // Transforming opens 5 seconds in, and the wait is rounded up: elapsed 3200 gives (1800 +
        // 999) / 1000 = 2, and elapsed 4999 still shows 1.
        if (elapsed < 5000L) {
            long remaining = (5000L - elapsed + 999) / 1000;
            player.method_7353(class_2561.method_43470("§cCannot transform yet. Wait " + remaining + "s..."), true);
            return;
        }

        // Stamina check
        try {
            // Names are resolved on each call. Any reflection failure lands in the outer catch,
            // which only logs, so the transformation then goes ahead with no stamina check or
            // cost.
            Class<?> mn = Class.forName("daot.network.ModNetworking");
            Field staminaField = mn.getDeclaredField("playerStamina");
            staminaField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<UUID, Float> playerStaminaMap = (Map<UUID, Float>) staminaField.get(null);

            Method getMaxStaminaMethod = mn.getDeclaredMethod("getMaxStaminaForPlayer", class_3222.class);
            getMaxStaminaMethod.setAccessible(true);
            float maxStamina = (float) getMaxStaminaMethod.invoke(null, player);

            float stamina = playerStaminaMap.getOrDefault(uuid, maxStamina);

            // Half the maximum is required and a fifth is charged: a maximum of 100 with 60 stored
            // passes the check and writes back 40.
            if (stamina < maxStamina * 0.5f) {
                player.method_7353(class_2561.method_43470("§cNot enough stamina for Consciousness Transfer!"), true);
                return;
            }

            float shiftCost = maxStamina * 0.2f;
            float newStamina = Math.max(0, stamina - shiftCost);
            playerStaminaMap.put(uuid, newStamina);

            try {
                // The beast and founder flags come from the player's tag set. A failure while
                // building or sending this sync is swallowed, and the stamina already written
                // stays in place.
                boolean isBeast   = player.method_5752().contains("beast");
                boolean isFounder = player.method_5752().contains("founder");
                StaminaSyncPayload syncPayload =
                        new StaminaSyncPayload(newStamina, maxStamina, isBeast, isFounder);
                ServerPlayNetworking.send(player, syncPayload);
            } catch (Throwable ignored) {}
        } catch (Exception e) {
            MireTro.LOGGER.error("[StrongerShifters] CT stamina check failed", e);
        }

        // Remove downed state
        MireTro.DOWNED_PLAYERS.remove(uuid);
        // The DOWNED_PLAYERS entry is removed just above, so a repeated request fails the first
        // check. The client is then sent CTSyncPayload with state 0 before the titan spawns.
        player.method_6016(class_1294.field_5909);
        player.method_18380(class_4050.field_18076);
        player.method_5648(true);
        ServerPlayNetworking.send(player, new CTSyncPayload(0));

        // Spawn failures are logged inside spawnArmoredTitanCT, so the downed state is already
        // cleared even if no titan appears.
        spawnArmoredTitanCT(player);

        MireTro.LOGGER.info("[StrongerShifters] CT instant shift for player {}", player.method_5477().getString());
    }

    /** Spawns Armored Titan at 50% HP for downed-state transformation. */
    public static void spawnArmoredTitanCT(class_3222 player) {
        try {
            Class<?> mn = Class.forName("daot.network.ModNetworking");
            // getDeclaredMethod needs the exact parameter list: the player, the class_3218 from
            // method_51469, the three doubles from method_23317, method_23318 and method_23321,
            // and the float from method_36454.
            Method method = mn.getDeclaredMethod("spawnArmoredTitan",
                    class_3222.class, class_3218.class,
                    double.class, double.class, double.class, float.class);
            method.setAccessible(true);
            method.invoke(null, player, player.method_51469(),
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    player.method_36454());

            // Find spawned titan and set to 50% HP
            Field ascendingPlayersField = mn.getDeclaredField("ascendingPlayers");
            ascendingPlayersField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<UUID, ?> ascendingPlayersMap = (Map<UUID, ?>) ascendingPlayersField.get(null);

            // The titan is read back through the player's entry in ascendingPlayers. With no
            // entry, the health, tracking and ability steps are skipped, but the hibernation
            // cleanup still runs.
            Object ascendingPlayer = ascendingPlayersMap.get(player.method_5667());
            if (ascendingPlayer != null) {
                Method titanMethod = ascendingPlayer.getClass().getMethod("titan");
                titanMethod.setAccessible(true);
                class_1297 titanEntity =
                        (class_1297) titanMethod.invoke(ascendingPlayer);

                if (titanEntity instanceof class_1309 livingTitan) {
                    // Health becomes half of what method_6063 returns, so 200 gives 100. A titan
                    // that is not a class_1309 skips this whole block.
                    float halfHealth = livingTitan.method_6063() * 0.5f;
                    livingTitan.method_6033(halfHealth);

                    // Register half-health titan for server-side tracking
                    Field halfHealthField = mn.getDeclaredField("pendingForceShiftHalfHealth");
                    halfHealthField.setAccessible(true);
                    @SuppressWarnings("unchecked")
                    Map<UUID, Integer> halfHealthMap =
                            (Map<UUID, Integer>) halfHealthField.get(null);
                    halfHealthMap.put(titanEntity.method_5667(), 2);

                    // Track CT active titan to keep 9th ability available
                    MireTro.CT_ACTIVE_TITANS.add(titanEntity.method_5667());

                    // Set 9th ability
                    if (titanEntity instanceof ArmoredTitanEntity armoredTitan) {
                        armoredTitan.setConsciousnessTransferActive(true);
                        armoredTitan.setConsciousnessTransferUsed(true);
                    }

                    MireTro.LOGGER.info("[StrongerShifters] CT Armored Titan set to 50% health ({}/{}) with 9th ability active for player {}",
                            halfHealth, livingTitan.method_6063(), player.method_5477().getString());
                }
            }

            // Clear any hibernate state so no stale tracker shows
            MireTro.HIBERNATING_PLAYERS.remove(player.method_5667());
            // Removing through the values view deletes every entry whose value is this player's
            // UUID. An exception earlier in the try skips this cleanup.
            MireTro.HIBERNATING_TITAN_ENTITIES.values().removeIf(u -> u.equals(player.method_5667()));
        } catch (Exception e) {
            MireTro.LOGGER.error("[StrongerShifters] CT titan spawn failed", e);
        }
    }
}
