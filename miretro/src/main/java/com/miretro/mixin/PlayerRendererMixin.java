/*
 * Client-side mixin on class_1007 that adds a KnifeSheathLayer after construction and overrides
 * method_55831. The constructor exists only to satisfy the class_922 superclass.
 */
package com.miretro.mixin;

import com.miretro.client.layer.KnifeSheathLayer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class PlayerRendererMixin extends class_922<class_742, class_591<class_742>> {

    public PlayerRendererMixin(class_5617.class_5618 context, class_591<class_742> model, float shadowRadius) {
        super(context, model, shadowRadius);
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void onInit(class_5617.class_5618 context, boolean slim, CallbackInfo ci) {
        // Runs at the TAIL of the constructor, so the layer is added after the ones the
        // constructor registers. It is given this renderer.
        this.method_4046(new KnifeSheathLayer(this));
    }

    /**
     * Forwards to the superclass's method_55832 after casting the argument to class_1309.
     */
    protected float method_55831(class_1297 entity) {
        return super.method_55832((class_1309) entity);
    }
}
