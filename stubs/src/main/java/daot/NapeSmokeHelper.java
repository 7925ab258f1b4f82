// Stand-in for Danny's Attack on Titan (daot) NapeSmokeHelper: a small working replacement written from the mod's calls.
package daot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_3218;

/** A titan left by its shifter smokes from the nape: steam particles at its nape (world events) for 10 s. */
public final class NapeSmokeHelper {
    public static final long SMOKE_MS = 10_000L;
    private static final Map<Integer, Long> SMOKING_UNTIL = new ConcurrentHashMap<>();

    private NapeSmokeHelper() {}

    public static void onFullDismount(int titanId) {
        SMOKING_UNTIL.put(titanId, System.currentTimeMillis() + SMOKE_MS);
    }

    public static boolean isSmoking(int titanId) {
        Long until = SMOKING_UNTIL.get(titanId);
        return until != null && System.currentTimeMillis() < until;
    }

    /** Called by the titan each server tick: one puff every 10 ticks while smoking. */
    static void tick(class_1297 titan) {
        if (titan.getAge() % 10 == 0 && isSmoking(titan.method_5628()) && titan.method_37908() instanceof class_3218 world)
            world.method_14199(DannysAot.NAPE_STEAM_PARTICLE, titan.method_23317(), titan.method_23318() + titan.method_17682() * 0.85,
                    titan.method_23321(), 3, 0.3, 0.3, 0.3, 0.02);
    }
}
