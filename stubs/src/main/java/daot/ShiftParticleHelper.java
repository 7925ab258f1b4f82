// Stand-in for Danny's Attack on Titan (daot) ShiftParticleHelper: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

/** The preshift lightning effect bound to an entity: each spawn is a particle in the world (events), stop ends it. */
public final class ShiftParticleHelper {
    public static volatile int boundEntityId = -1;
    public static volatile int spawnCount, stopCount;

    private ShiftParticleHelper() {}


    public static void spawnPreshiftParticleBoundToEntity(class_1937 world, class_1297 entity) {
        boundEntityId = entity.method_5628();
        spawnCount++;
        world.events.add(String.format(java.util.Locale.ROOT, "particle %s %.2f %.2f %.2f x1", DannysAot.MOD_ID + ":preshift_lightning",
                entity.method_23317(), entity.method_23318(), entity.method_23321()));
    }

    public static void stopPreshiftEffect() {
        boundEntityId = -1;
        stopCount++;
    }
}
