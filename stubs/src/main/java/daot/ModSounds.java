// Stand-in for Danny's Attack on Titan (daot) ModSounds: a small working replacement written from the mod's calls.
package daot;

import java.util.List;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/** Danny's sound events (namespace dannys-aot). */
public final class ModSounds {
    public static final class_3414 STEAM_POOF = of("steam_poof");
    public static final class_3414 TITAN_ROAR = of("titan_roar");
    public static final class_3414 TITAN_ATTACK = of("titan_attack");
    public static final class_3414 TITAN_ABILITY = of("titan_ability");
    public static final class_3414 TITAN_JUMP = of("titan_jump");
    public static final class_3414 SHIFT = of("shift_lightning");
    private static final List<class_3414> ALL = List.of(STEAM_POOF, TITAN_ROAR, TITAN_ATTACK, TITAN_ABILITY, TITAN_JUMP, SHIFT);
    private static final List<String> NAMES = List.of("steam_poof", "titan_roar", "titan_attack", "titan_ability", "titan_jump", "shift_lightning");

    private ModSounds() {}

    private static class_3414 of(String name) {
        return class_3414.method_47908(class_2960.method_60655(DannysAot.MOD_ID, name));
    }

    static void register() {
        for (int i = 0; i < ALL.size(); i++)
            class_2378.method_10230(class_7923.field_41172, class_2960.method_60655(DannysAot.MOD_ID, NAMES.get(i)), ALL.get(i));
    }
}
