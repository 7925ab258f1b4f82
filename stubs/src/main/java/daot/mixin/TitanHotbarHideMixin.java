// Stand-in for Danny's Attack on Titan (daot) daot.mixin.TitanHotbarHideMixin (an InGameHud mixin in the real mod; a plain class here): a small working replacement written from the mod's calls.
package daot.mixin;

import daot.ShifterTitan;

import net.minecraft.class_310;

/** Danny hides the hotbar and status bars while the player rides a shifter titan and is not ejecting (dismounting). */
public final class TitanHotbarHideMixin {
    private TitanHotbarHideMixin() {}

    public static boolean isRidingTitanNotInEject() {
        class_310 mc = class_310.method_1551();
        return mc != null && mc.field_1724 != null && mc.field_1724.method_5854() instanceof ShifterTitan t && !t.isDismounting();
    }
}
