// Stand-in for Minecraft 1.21.1 net.minecraft.entity.effect.StatusEffectCategory (intermediary class_4081); plain behaviour only.
package net.minecraft;

public enum class_4081 { BENEFICIAL, field_18272, field_18273 }
