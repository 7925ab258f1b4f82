// Stand-in for Danny's Attack on Titan (daot) ShifterAbilityHUD: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_310;

/** The titan's ability bar: shown while riding a shifter titan that is not dismounting. */
public final class ShifterAbilityHUD {
    private ShifterAbilityHUD() {}

    public static boolean isAbilityBarVisible() {
        class_310 mc = class_310.method_1551();
        return mc != null && mc.field_1724 != null && mc.field_1724.method_5854() instanceof ShifterTitan t && !t.isDismounting();
    }
}
