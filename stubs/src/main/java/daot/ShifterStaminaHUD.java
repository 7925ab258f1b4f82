// Stand-in for Danny's Attack on Titan (daot) ShifterStaminaHUD: a small working replacement written from the mod's calls.
package daot;

import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_310;

/** The shifter's stamina bar: shown to a shifter player (a shifter tag, or riding a shifter titan); values from StaminaSyncPayload. */
public final class ShifterStaminaHUD {
    public static final Set<String> SHIFTER_TAGS = Set.of("colossal", "attack", "armored", "beast", "female", "warhammer",
            "founder", "triple_t", "ogre_shifter", "jaw", "cart_shifter");
    public static volatile float stamina = -1, maxStamina = -1;
    public static volatile boolean beast, founder;

    private ShifterStaminaHUD() {}

    public static void onSync(float stamina, float maxStamina, boolean beast, boolean founder) {
        ShifterStaminaHUD.stamina = stamina;
        ShifterStaminaHUD.maxStamina = maxStamina;
        ShifterStaminaHUD.beast = beast;
        ShifterStaminaHUD.founder = founder;
    }

    public static boolean isVisible() {
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1724 == null) return false;
        class_1297 vehicle = mc.field_1724.method_5854();
        if (vehicle instanceof ShifterTitan) return true;
        for (String tag : mc.field_1724.method_5752()) if (SHIFTER_TAGS.contains(tag)) return true;
        return false;
    }
}
