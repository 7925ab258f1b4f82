// Stand-in for Minecraft 1.21.1 net.minecraft.util.Hand (intermediary class_1268); plain behaviour only.
package net.minecraft;

public enum class_1268 { MAIN_HAND, OFF_HAND }
