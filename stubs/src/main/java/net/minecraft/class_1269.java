// Stand-in for Minecraft 1.21.1 net.minecraft.util.ActionResult (intermediary class_1269); plain behaviour only.
package net.minecraft;

public enum class_1269 {
    SUCCESS, CONSUME, PASS, FAIL;

}
