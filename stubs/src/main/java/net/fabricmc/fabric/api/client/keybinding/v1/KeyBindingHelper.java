// Stand-in for Fabric API client.keybinding.v1 KeyBindingHelper: keeps the mod's key bindings (the game's options add them to their keys).
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        Objects.requireNonNull(keyBinding, "key binding");
        synchronized (REGISTERED) {
            for (class_304 existing : REGISTERED) {
                if (existing == keyBinding) {
                    throw new IllegalArgumentException("Attempted to register a key binding twice: " + keyBinding.getTranslationKey());
                } else if (existing.getTranslationKey().equals(keyBinding.getTranslationKey())) {
                    throw new RuntimeException("Attempted to register two key bindings with equal ID: " + keyBinding.getTranslationKey() + "!");
                }
            }
            REGISTERED.add(keyBinding);
        }
        return keyBinding;
    }

    /** The key bindings registered so far, in order. */
    public static List<class_304> registered() {
        // Not in Fabric API, whose helper keeps no readable binding list.
        synchronized (REGISTERED) {
            return List.copyOf(REGISTERED);
        }
    }
}
