// Stand-in for Danny's Attack on Titan (daot) daot.network.StaminaSyncPayload: a small working replacement written from the mod's calls.
package daot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server to client: the shifter's stamina and maximum, and whether he is the beast or the founder (their own bars). */
public record StaminaSyncPayload(float stamina, float maxStamina, boolean isBeast, boolean isFounder) implements class_8710 {
    public static final class_8710.class_9154<StaminaSyncPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "stamina_sync"));

    /** The maximum and the two flags travel together: float bits and a flag mask. */
    private record Tail(int maxBits, int flags) {}

    private static final class_9139<class_9129, Tail> TAIL_CODEC = class_9139.method_56435(
            class_9135.field_49675, Tail::maxBits,
            class_9135.field_48550, Tail::flags,
            Tail::new);

    public static final class_9139<class_9129, StaminaSyncPayload> CODEC = class_9139.method_56435(
            class_9135.field_49675, p -> Float.floatToIntBits(p.stamina()),
            TAIL_CODEC, p -> new Tail(Float.floatToIntBits(p.maxStamina()), (p.isBeast() ? 1 : 0) | (p.isFounder() ? 2 : 0)),
            (bits, tail) -> new StaminaSyncPayload(Float.intBitsToFloat(bits), Float.intBitsToFloat(tail.maxBits()),
                    (tail.flags() & 1) != 0, (tail.flags() & 2) != 0));

    public StaminaSyncPayload(float stamina, float maxStamina) {
        this(stamina, maxStamina, false, false);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
