// Stand-in for Danny's Attack on Titan (daot) ODMGasHUD: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_310;

/** The ODM gear gas gauge: shown to a player on foot (not inside a shifter titan). */
public final class ODMGasHUD {
    public static volatile float gas = 100.0f;

    private ODMGasHUD() {}

    public static boolean isVisible() {
        class_310 mc = class_310.method_1551();
        return mc != null && mc.field_1724 != null && !(mc.field_1724.method_5854() instanceof ShifterTitan);
    }
}
