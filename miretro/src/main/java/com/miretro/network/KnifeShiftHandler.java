/*
 * Performs an instant titan shift for a player who has cut their hand with the Shifter Knife.
 * executeInstantShift picks a spawn method name from the player's tags. It then requires weakness
 * below amplifier 4, an active bleeding effect, a wound at least 3 seconds old and half of max
 * stamina. Once these pass, it charges stamina and invokes the matching ModNetworking spawn method
 * through reflection. Reflected handles are cached in static fields and in SPAWN_METHODS, while
 * shared player state lives in MireTro's static maps.
 */
package com.miretro.network;

import com.miretro.MireTro;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class KnifeShiftHandler {
    private static Class<?> modNetworkingClass;
    private static Field staminaField;
    private static Method getMaxStaminaMethod;
    private static Method isBeastImmuneMethod;
    /**
     * Spawn methods keyed by name, filled lazily the first time each titan type is used. The map
     * is concurrent so that simultaneous calls can share it.
     */
    private static final Map<String, Method> SPAWN_METHODS = new ConcurrentHashMap<>();

    static {
        try {
            modNetworkingClass = Class.forName("daot.network.ModNetworking");
            staminaField = modNetworkingClass.getDeclaredField("playerStamina");
            staminaField.setAccessible(true);
            getMaxStaminaMethod = modNetworkingClass.getDeclaredMethod("getMaxStaminaForPlayer", class_3222.class);
            getMaxStaminaMethod.setAccessible(true);
            isBeastImmuneMethod = modNetworkingClass.getDeclaredMethod("isBeastStaminaImmune", UUID.class);
            isBeastImmuneMethod.setAccessible(true);
        } catch (Throwable t) {
            MireTro.LOGGER.error("[StrongerShifters] Failed to initialize reflection in KnifeShiftHandler", t);
        }
    }

    public static void executeInstantShift(class_3222 player, boolean isKeybind) {
        Set<String> tags = player.method_5752();
        String methodName = null;

        if (tags.contains("colossal")) {
            methodName = "spawnColossalTitan";
        } else if (tags.contains("attack")) {
            methodName = "spawnAttackTitan";
        } else if (tags.contains("armored")) {
            methodName = "spawnArmoredTitan";
        } else if (tags.contains("beast")) {
            methodName = "spawnBeastTitan";
        } else if (tags.contains("female")) {
            methodName = "spawnFemaleTitan";
        } else if (tags.contains("warhammer")) {
            methodName = "spawnWarhammerTitan";
        } else if (tags.contains("founder")) {
            methodName = "spawnFoundingTitan";
        } else if (tags.contains("triple_t")) {
            methodName = "spawnTripleTTitan";
        } else if (tags.contains("ogre_shifter")) {
            methodName = "spawnOgreShifterTitan";
        } else if (tags.contains("jaw")) {
            methodName = "spawnTestShifterTitan";
        } else if (tags.contains("cart_shifter")) {
            methodName = "spawnCartShifterTitan";
        }

        if (methodName != null) {
            // A weakness amplifier of 4 or higher blocks the shift. Lower levels, or no weakness
            // at all, pass.
            class_1293 weakness = player.method_6112(class_1294.field_5911);
            if (weakness != null && weakness.method_5578() >= 4) {
                player.method_7353(class_2561.method_43470("§cYou are too weak to transform!"), true);
                return;
            }

            // The bleeding effect from the knife cut is what allows a shift. It is removed again
            // after the spawn call.
            class_1293 bleeding = player.method_6112(com.miretro.effect.ModEffects.BLEEDING_ENTRY);
            if (bleeding == null) {
                player.method_7353(class_2561.method_43470("§cYou must cut your hand with the Shifter Knife first!"), true);
                return;
            }

            // WOUNDED_PLAYERS holds the wound time in milliseconds, and the shift fires only once
            // 3000 ms have passed. A missing entry leads to the wait message.
            Long woundTime = MireTro.WOUNDED_PLAYERS.get(player.method_5667());
            if (woundTime != null && System.currentTimeMillis() - woundTime >= 3000L) {
                try {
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
                    float playerMax = (Float) getMaxStaminaMethod.invoke(null, player);
                    // Stamina that was never stored defaults to max. The shift needs at least half
                    // of max stamina.
                    float stamina = playerStaminaMap.getOrDefault(player.method_5667(), playerMax);
                    
                    if (stamina < playerMax * 0.5f) {
                        player.method_7353(class_2561.method_43470("Not enough stamina to transform"), true);
                        return;
                    }

                    if (isBeastImmuneMethod == null) {
                        isBeastImmuneMethod = modNetworkingClass.getDeclaredMethod("isBeastStaminaImmune", UUID.class);
                        isBeastImmuneMethod.setAccessible(true);
                    }
                    // Beast stamina immunity and the cart shifter skip the charge. Otherwise
                    // colossal costs 40% of max and every other type 20%. With max 100 and stamina
                    // 70, a colossal shift leaves 30, and the result is not clamped here.
                    boolean immune = (Boolean) isBeastImmuneMethod.invoke(null, player.method_5667());

                    if (!immune && !methodName.equals("spawnCartShifterTitan")) {
                        float shiftCost = methodName.equals("spawnColossalTitan") ? playerMax * 0.4f : playerMax * 0.2f;
                        playerStaminaMap.put(player.method_5667(), stamina - shiftCost);
                    }

                    MireTro.LOGGER.info("[StrongerShifters] Player {} triggered INSTANT shift! ({})", player.method_5477().getString(), methodName);

                    // If the lookup fails, the lambda returns null, so computeIfAbsent stores
                    // nothing and the next shift of that type tries again. A null method only
                    // skips the spawn; bleeding and hibernation state are still cleared below.
                    Method spawnMethod = SPAWN_METHODS.computeIfAbsent(methodName, mName -> {
                        try {
                            Method m = modNetworkingClass.getDeclaredMethod(mName, class_3222.class, class_3218.class, double.class, double.class, double.class, float.class);
                            m.setAccessible(true);
                            return m;
                        } catch (Throwable t) {
                            return null;
                        }
                    });

                    if (spawnMethod != null) {
                        spawnMethod.invoke(null, player, player.method_51469(), player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454());
                    }

                    player.method_6016(com.miretro.effect.ModEffects.BLEEDING_ENTRY);

                    // Clears this player's hibernation entry and every titan-entity entry that
                    // maps to the player's UUID.
                    MireTro.HIBERNATING_PLAYERS.remove(player.method_5667());
                    MireTro.HIBERNATING_TITAN_ENTITIES.values().removeIf(u -> u.equals(player.method_5667()));
                } catch (Exception e) {
                    MireTro.LOGGER.error("[StrongerShifters] Failed to invoke instant shift", e);
                }
            } else {
                // Remaining seconds are rounded up. With no wound entry, elapsed counts as 0 and
                // the message shows 3 seconds; with 1500 ms elapsed it shows 2.
                long elapsed = (woundTime == null) ? 0 : System.currentTimeMillis() - woundTime;
                long remaining = (3000L - elapsed + 999L) / 1000;
                player.method_7353(class_2561.method_43470("§eWound not ready. Transformation in §c" + remaining + "s§e..."), true);
            }
        } else {
            MireTro.LOGGER.info("[StrongerShifters] Player {} tried to shift, but has no shifter tags.", player.method_5477().getString());
        }
    }
}
