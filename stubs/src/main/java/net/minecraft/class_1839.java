// Stand-in for Minecraft 1.21.1 net.minecraft.util.UseAction (intermediary class_1839); plain behaviour only.
package net.minecraft;

public enum class_1839 { field_8952, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS, TOOT_HORN, BRUSH }
