/*
 * Field-less payload identified as armoredroar:custom_roar. It is parsed from one combined string
 * rather than the namespace and path pair used by the other payloads, and its codec wraps one
 * fixed instance.
 */
package com.miretro.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record CustomRoarPayload() implements class_8710 {
    public static final class_8710.class_9154<CustomRoarPayload> ID = new class_8710.class_9154(class_2960.method_60654("armoredroar:custom_roar"));

    public static final class_9139<class_2540, CustomRoarPayload> CODEC = class_9139.method_56431(new CustomRoarPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
