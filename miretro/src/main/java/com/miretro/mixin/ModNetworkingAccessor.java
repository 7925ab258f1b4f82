/*
 * Accessor mixin exposing three static UUID-keyed maps of ModNetworking: roarBlockTicks,
 * playerStamina and playerMaxStamina. remap is off so the field names are used exactly as written.
 */
package com.miretro.mixin;

import daot.network.ModNetworking;

import java.util.Map;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = ModNetworking.class, remap = false)
public interface ModNetworkingAccessor {

    @Accessor("roarBlockTicks")
    static Map<UUID, Integer> getRoarBlockTicks() {
        // Mixin replaces this body when it applies the accessor; the AssertionError only shows if
        // the body runs unapplied.
        throw new AssertionError();
    }

    @Accessor("playerStamina")
    static Map<UUID, Float> getPlayerStamina() {
        throw new AssertionError();
    }

    @Accessor("playerMaxStamina")
    static Map<UUID, Float> getPlayerMaxStamina() {
        throw new AssertionError();
    }
}
