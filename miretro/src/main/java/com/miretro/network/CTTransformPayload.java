package com.miretro.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * C2S payload to request Consciousness Transfer transformation.
 * Server will validate downed state and transform.
 */
public record CTTransformPayload() implements class_8710 {
    /**
     * This payload has no fields, so the server decides from its own downed and stamina state. The
     * id ct_transform must be registered the same on both sides.
     */
    public static final class_8710.class_9154<CTTransformPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("miretro", "ct_transform"));

    // Empty codec because we don't send any data
    public static final class_9139<class_2540, CTTransformPayload> CODEC =
            class_9139.method_56431(new CTTransformPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
