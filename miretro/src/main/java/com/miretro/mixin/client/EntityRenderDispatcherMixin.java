package com.miretro.mixin.client;

import com.miretro.client.TitanHibernateClientTracker;

import daot.ArmoredTitanNapeEntity;
import daot.ShifterTitan;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-only mixin that filters entity rendering while the player rides a ShifterTitan that the
 * tracker says should hide its surroundings.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_898.class)
public class EntityRenderDispatcherMixin {

    /**
     * Hide surrounding entities when the player is inside a Titan that should hide them.
     * Titans ONLY see themselves (the Titan they are riding).
     */
    @Inject(method = "method_3954", at = @At("HEAD"), cancellable = true)
    private <E extends class_1297> void onRenderEntity(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 poseStack, class_4597 buffer, int packedLight, CallbackInfo ci) {
        // Without a player, for example on a menu, there is no vehicle to compare against, so
        // everything renders as normal.
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        class_1297 vehicle = mc.field_1724.method_5854();
        
        // Both checks must pass: riding a titan alone does not hide anything.
        if (vehicle instanceof ShifterTitan && TitanHibernateClientTracker.shouldHideSurroundingEntities(vehicle)) {
            // Only allow rendering of the ridden Titan and the player
            if (entity != vehicle && entity != mc.field_1724) {
                // EXCEPTION: Always show the nape of the specific Titan we are riding
                if (entity instanceof ArmoredTitanNapeEntity nape) {
                    // Compared by identity, so a nape belonging to any other titan is still
                    // hidden, even one of the same type.
                    if (nape.getParentTitan() == vehicle) {
                        // Returning without cancelling lets the normal render call go ahead.
                        return; // Show this Titan's nape
                    }
                }
                // Hide ALL other entities (other Titans, Napes, Hitboxes)
                ci.cancel();
            }
        }
    }
}
