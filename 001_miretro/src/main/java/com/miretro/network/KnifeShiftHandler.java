/*
 * Performs an on-demand titan shift. executeInstantShift picks a ModNetworking spawn method name
 * from the player's tags, then checks a weakness level, the bleeding effect, the wound timestamp
 * in MireTro.WOUNDED_PLAYERS and stamina before invoking that method by reflection. A failed check
 * messages the player and returns. A reflection failure in the stamina step is only logged, then
 * returns, and a player with no matching tag is only logged. Stamina is charged in one reflective
 * block and the spawn runs in a second, so the two succeed or fail separately.
 */
package com.miretro.network;

import com.miretro.MireTro;
import com.miretro.effect.ModEffects;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Server-side instant-shift logic for the Shifter Knife.
 */
public class KnifeShiftHandler {

    /** Executes an instant shift for the player based on their active shifter tag. */
    public static void executeInstantShift(class_3222 player, boolean isKeybind) {
        Set<String> tags = player.method_5752();
        // The tag order sets priority when a player carries several tags: a player with both
        // "attack" and "beast" gets spawnAttackTitan. The chosen name must match a static
        // ModNetworking method with the parameter list used below.
        String methodName = null;

        // Check every possible shifter tag — first match wins
        if      (tags.contains("colossal"))      methodName = "spawnColossalTitan";
        else if (tags.contains("attack"))        methodName = "spawnAttackTitan";
        else if (tags.contains("armored"))       methodName = "spawnArmoredTitan";
        else if (tags.contains("beast"))         methodName = "spawnBeastTitan";
        else if (tags.contains("female"))        methodName = "spawnFemaleTitan";
        else if (tags.contains("warhammer"))     methodName = "spawnWarhammerTitan";
        else if (tags.contains("founder"))       methodName = "spawnFoundingTitan";
        else if (tags.contains("triple_t"))      methodName = "spawnTripleTTitan";
        else if (tags.contains("ogre_shifter")) methodName = "spawnOgreShifterTitan";
        else if (tags.contains("jaw"))           methodName = "spawnTestShifterTitan";
        else if (tags.contains("cart_shifter")) methodName = "spawnCartShifterTitan";

        if (methodName != null) {
            // Check if player is too weak to transform
            class_1293 weakness = player.method_6112(class_1294.field_5911);
            // Only a method_5578 value of 4 or more blocks the shift; a lower level, or no
            // weakness effect at all, passes.
            if (weakness != null && weakness.method_5578() >= 4) {
                player.method_7353(class_2561.method_43470("§cYou are too weak to transform!"), true);
                return;
            }

            // Check if player has the bleeding effect from a knife cut
            class_1293 bleeding = player.method_6112(ModEffects.BLEEDING_ENTRY);
            // Only the presence of BLEEDING_ENTRY is checked, not its level or duration.
            if (bleeding == null) {
                player.method_7353(class_2561.method_43470("§cYou must cut your hand with the Shifter Knife first!"), true);
                return;
            }

            Long woundTime = MireTro.WOUNDED_PLAYERS.get(player.method_5667());
            // The shift needs a wound at least 3000 ms old; a missing timestamp also goes to the
            // else branch.
            if (woundTime != null && System.currentTimeMillis() - woundTime >= 3000) {

                // Stamina check first
                try {
                    Class<?> mn = Class.forName("daot.network.ModNetworking");
                    Field staminaField = mn.getDeclaredField("playerStamina");
                    staminaField.setAccessible(true);
                    @SuppressWarnings("unchecked")
                    Map<UUID, Float> playerStaminaMap = (Map<UUID, Float>) staminaField.get(null);

                    Method getMaxStaminaMethod = mn.getDeclaredMethod("getMaxStaminaForPlayer", class_3222.class);
                    getMaxStaminaMethod.setAccessible(true);
                    float playerMax = (float) getMaxStaminaMethod.invoke(null, player);

                    // A player with no stored stamina counts as full.
                    float stamina = playerStaminaMap.getOrDefault(player.method_5667(), playerMax);

                    // Half the maximum is required, and the largest cost is 40 percent, so a
                    // player who passes never drops below zero.
                    if (stamina < playerMax * 0.5f) {
                        player.method_7353(class_2561.method_43470("Not enough stamina to transform"), true);
                        return;
                    }

                    // Beast stamina immunity and the Cart shifter skip the shift cost
                    Method isBeastImmune = mn.getDeclaredMethod("isBeastStaminaImmune", UUID.class);
                    isBeastImmune.setAccessible(true);
                    boolean immune = (boolean) isBeastImmune.invoke(null, player.method_5667());

                    // Beast-immune players and the cart shifter pay nothing, Colossal pays 40
                    // percent and every other titan pays 20 percent. With a maximum of 100 and 55
                    // stored, Colossal leaves 15 and any other charged titan leaves 35.
                    if (!immune && !methodName.equals("spawnCartShifterTitan")) {
                        float shiftCost;
                        if (methodName.equals("spawnColossalTitan")) {
                            shiftCost = playerMax * 0.4f;
                        } else {
                            shiftCost = playerMax * 0.2f;
                        }
                        playerStaminaMap.put(player.method_5667(), stamina - shiftCost);
                    }
                } catch (Exception e) {
                    // A failure here aborts before the spawn is attempted.
                    MireTro.LOGGER.error("[StrongerShifters] Failed to invoke instant shift", e);
                    return;
                }

                MireTro.LOGGER.info("[StrongerShifters] Player {} triggered INSTANT shift! ({})", player.method_5477().getString(), methodName);

                try {
                    Class<?> mn = Class.forName("daot.network.ModNetworking");
                    Method method = mn.getDeclaredMethod(methodName, class_3222.class, class_3218.class, double.class, double.class, double.class, float.class);
                    method.setAccessible(true);
                    // The arguments follow the declared signature: the player, the world from
                    // method_51469, three doubles and a float.
                    method.invoke(null, player, player.method_51469(), player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454());
                    
                    // Clean up the effects on shift execution
                    player.method_6016(ModEffects.BLEEDING_ENTRY);
                    // Also remove any registered hibernation state (player shifted out of hibernation)
                    MireTro.HIBERNATING_PLAYERS.remove(player.method_5667());
                    // Removing through the values view drops every hibernating titan entry mapped
                    // to this player. None of this cleanup runs if the spawn invocation throws.
                    MireTro.HIBERNATING_TITAN_ENTITIES.values().removeIf(uuid -> uuid.equals(player.method_5667()));
                } catch (Exception e) {
                    MireTro.LOGGER.error("[StrongerShifters] Failed to invoke instant shift", e);
                }
            } else {
                // With no timestamp, elapsed counts as 0, so the message says 3s; elapsed 1500
                // gives (1500 + 999) / 1000 = 2s.
                long elapsed = (woundTime == null) ? 0 : (System.currentTimeMillis() - woundTime);
                long remaining = (3000 - elapsed + 999) / 1000;
                player.method_7353(class_2561.method_43470("§eWound not ready. Transformation in §c" + remaining + "s§e..."), true);
            }
        } else {
            MireTro.LOGGER.info("[StrongerShifters] Player {} tried to shift, but has no shifter tags.",
                    player.method_5477().getString());
        }
    }
}
