// Stand-in for Minecraft 1.21.1 net.minecraft.entity.EntityPose (intermediary class_4050); plain behaviour only.
package net.minecraft;

public enum class_4050 {
    field_18076, // STANDING
    FALL_FLYING,
    SLEEPING,
    field_18079, // SWIMMING
    SPIN_ATTACK,
    CROUCHING,
    DYING;
}
