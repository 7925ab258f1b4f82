package com.miretro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Tells a client that a titan entity is talking.
 * Carries the entity ID and the talk duration in milliseconds.
 */
public record TitanTalkPayload(int entityId, int durationMs)
        implements class_8710 {

    public static final class_8710.class_9154<TitanTalkPayload> ID =
            new class_8710.class_9154(
                    class_2960.method_60655("miretro", "titan_talk"));

    /**
     * Both fields use the same codec, so swapping entityId and durationMs would still decode, but
     * into the wrong fields.
     */
    public static final class_9139<class_9129, TitanTalkPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_48550,
                    TitanTalkPayload::entityId,
                    class_9135.field_48550,
                    TitanTalkPayload::durationMs,
                    TitanTalkPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
