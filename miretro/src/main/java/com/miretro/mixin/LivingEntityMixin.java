/*
 * Changes how class_1309 entities take damage and die, for class_1657 and class_3222 instances
 * only. When source.method_5529() is a TitanEntity or ShifterTitan, both reduction hooks return
 * fixed values instead of running. For "armored" class_3222 players, onHurt and onDie run the same
 * ordered gate: a one-use pass in CT_KILLING_PLAYERS, then immunity while the UUID is in
 * DOWNED_PLAYERS, then the eligibility checks. An eligible lethal hit or death calls
 * triggerConsciousnessTransfer, which frees the player from grabs, sets health to 1, records a
 * downed deadline and notifies the client. While downed, method_6025 is blocked as well, and a
 * RETURN hook hides the cooldown effect from method_6026 when inspector classes are near the top
 * of the stack.
 */
package com.miretro.mixin;

import com.miretro.MireTro;
import com.miretro.effect.ModEffects;
import com.miretro.network.CTSyncPayload;

import daot.GrabbingTitan;
import daot.ShifterTitan;
import daot.TitanEntity;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_3222;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    /**
     * The result is always 14.0f whatever the incoming amount: 3 becomes 14, and 40 also becomes
     * 14.
     */
    @Inject(method = "method_6132", at = @At("HEAD"), cancellable = true)
    private void bypassArmorForTitans(class_1282 source, float amount, CallbackInfoReturnable<Float> cir) {
        if ((Object) this instanceof class_1657) {
            class_1297 attacker = source.method_5529();
            if (attacker instanceof TitanEntity || attacker instanceof ShifterTitan) {
                cir.setReturnValue(14.0f);
            }
        }
    }

    /**
     * Returns the amount unchanged, so the rest of method_6036 never runs for titan attacks on
     * class_1657.
     */
    @Inject(method = "method_6036", at = @At("HEAD"), cancellable = true)
    private void bypassMagicAndEnchantmentsForTitans(class_1282 source, float amount, CallbackInfoReturnable<Float> cir) {
        if ((Object) this instanceof class_1657) {
            class_1297 attacker = source.method_5529();
            if (attacker instanceof TitanEntity || attacker instanceof ShifterTitan) {
                cir.setReturnValue(amount);
            }
        }
    }

    @Inject(method = "method_6025", at = @At("HEAD"), cancellable = true)
    private void onHeal(float amount, CallbackInfo ci) {
        if ((Object) this instanceof class_1657 player) {
            // Every method_6025 call is cancelled while the UUID is a DOWNED_PLAYERS key, so a
            // downed player cannot regain health this way.
            if (MireTro.DOWNED_PLAYERS.containsKey(player.method_5667())) {
                ci.cancel();
            }
        }
    }

    /**
     * The steps run in order: leave the vehicle and cancel a grabbing titan's eating, clear nearby
     * grabs, then apply the downed state and notify the client.
     */
    private void triggerConsciousnessTransfer(class_3222 player) {
        class_1297 vehicle = player.method_5854();
        if (vehicle != null) {
            player.method_5848();
            if (vehicle instanceof GrabbingTitan grabbingTitan) {
                grabbingTitan.cancelEating();
            }
        }

        player.method_5738("dannys-aot:being_grabbed");

        class_238 searchBox = player.method_5829().method_1014(16.0);
        // Any GrabbingTitan in the 16-grown box that targets this player's id, or that is eating
        // at all, has its eating cancelled, so the release holds even when the grab did not go
        // through the vehicle link.
        for (class_1309 entity : player.method_37908().method_18467(class_1309.class, searchBox)) {
            if (entity instanceof GrabbingTitan grabbingTitan) {
                if (grabbingTitan.getEatingTargetId() == player.method_5628() || grabbingTitan.isEating()) {
                    grabbingTitan.cancelEating();
                }
            }
        }

        player.method_6033(1.0f);
        // The duration is 20 * 60 * 15 = 18000; while this effect is present, onHurt and onDie
        // return early, so the transfer cannot fire again.
        player.method_6092(new class_1293(ModEffects.CONSCIOUSNESS_TRANSFER_COOLDOWN_ENTRY, 20 * 60 * 15, 0, false, false, true));
        // The stored value is an absolute time, the current epoch milliseconds plus 10000, not a
        // duration.
        MireTro.DOWNED_PLAYERS.put(player.method_5667(), System.currentTimeMillis() + 10000);
        player.method_6092(new class_1293(class_1294.field_5909, 200, 4, false, false));
        player.method_18380(class_4050.field_18079);
        
        ServerPlayNetworking.send(player, new CTSyncPayload(1));
        
        MireTro.LOGGER.info("[StrongerShifters] Player {} entered downed state (CT)", player.method_5477().getString());
    }

    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
    private void onHurt(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this instanceof class_3222 player) {
            // remove returns true only if the UUID was present, so the pass lets exactly one hit
            // through untouched and is used up by it.
            if (MireTro.CT_KILLING_PLAYERS.remove(player.method_5667())) {
                return;
            }
            
            // A downed player takes no damage at all: the hurt call reports false and the original
            // body is skipped.
            if (MireTro.DOWNED_PLAYERS.containsKey(player.method_5667())) {
                cir.setReturnValue(false);
                cir.cancel();
                return;
            }

            // Each check below returns early and leaves normal damage in place: a missing
            // "armored" tag, riding a ShifterTitan, "titan_stealth", an entry in
            // CT_SHIFTING_PLAYERS, or an active cooldown.
            Set<String> tags = player.method_5752();
            if (!tags.contains("armored")) return;
            if (player.method_5854() instanceof ShifterTitan) return;
            if (tags.contains("titan_stealth")) return;
            if (MireTro.CT_SHIFTING_PLAYERS.containsKey(player.method_5667())) return;
            if (player.method_6059(ModEffects.CONSCIOUSNESS_TRANSFER_COOLDOWN_ENTRY)) return;

            float effectiveAmount = amount;
            class_1297 attacker = source.method_5529();
            // A titan hit is counted as at least 14, matching bypassArmorForTitans. At 10 health,
            // a titan hit of 5 counts as 14 and 10 - 14 <= 0 triggers the transfer; a non-titan
            // hit of 5 leaves 5 health and the original method runs.
            if (attacker instanceof TitanEntity || attacker instanceof ShifterTitan) {
                effectiveAmount = Math.max(amount, 14.0f);
            }

            float currentHealth = player.method_6032();
            if (currentHealth - effectiveAmount <= 0) {
                cir.setReturnValue(false);
                cir.cancel();
                triggerConsciousnessTransfer(player);
            }
        }
    }

    @Inject(method = "method_6078", at = @At("HEAD"), cancellable = true)
    private void onDie(class_1282 source, CallbackInfo ci) {
        if ((Object) this instanceof class_3222 player) {
            if (MireTro.CT_KILLING_PLAYERS.remove(player.method_5667())) {
                return;
            }
            
            if (MireTro.DOWNED_PLAYERS.containsKey(player.method_5667())) {
                ci.cancel();
                return;
            }

            Set<String> tags = player.method_5752();
            if (!tags.contains("armored")) return;
            if (player.method_5854() instanceof ShifterTitan) return;
            if (tags.contains("titan_stealth")) return;
            if (MireTro.CT_SHIFTING_PLAYERS.containsKey(player.method_5667())) return;
            if (player.method_6059(ModEffects.CONSCIOUSNESS_TRANSFER_COOLDOWN_ENTRY)) return;

            ci.cancel();
            triggerConsciousnessTransfer(player);
        }
    }

    @Inject(method = "method_6026", at = @At("RETURN"), cancellable = true)
    private void hideCTCooldownFromInspectors(CallbackInfoReturnable<Collection<class_1293>> cir) {
        Collection<class_1293> effects = cir.getReturnValue();
        // Null or empty results are returned untouched.
        if (effects == null || effects.isEmpty()) return;

        // Look for block/entity inspector mods among the nearest callers
        boolean calledByInspector = StackWalker.getInstance().walk(frames ->
            frames.limit(10)
                  .anyMatch(f -> {
                      String cn = f.getClassName().toLowerCase();
                      return cn.contains("jade") || cn.contains("waila") || cn.contains("theoneprobe") || cn.contains(".top.");
                  })
        );

        // Callers that are not inspectors get the original collection, cooldown included.
        if (calledByInspector) {

            // Stream.toList builds a new unmodifiable list without the cooldown entries, and that
            // list replaces the return value.
            List<class_1293> filtered = effects.stream()
                .filter(e -> !e.method_55654(ModEffects.CONSCIOUSNESS_TRANSFER_COOLDOWN_ENTRY))
                .toList();
            cir.setReturnValue(filtered);
        }
    }
}
