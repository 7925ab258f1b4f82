// Stand-in for Danny's Attack on Titan (daot) titan key packets (client to server): a small working replacement written from the mod's calls.
package daot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client to server: one of Danny's titan keys (action) with its value (ability number, or 1/0 for held keys). */
public record TitanKeyPayload(int action, int value) implements class_8710 {
    public static final int ATTACK = 0, ABILITY = 1, SPRINT = 2, ARM = 3, ROAR = 4, STEALTH = 5;

    public static final class_8710.class_9154<TitanKeyPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "titan_key"));

    public static final class_9139<class_9129, TitanKeyPayload> CODEC = class_9139.method_56435(
            class_9135.field_48550, TitanKeyPayload::action,
            class_9135.field_48550, TitanKeyPayload::value,
            TitanKeyPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
