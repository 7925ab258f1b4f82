/*
 * Boots the game through Main.start and checks that both entrypoints load and that the Mixin audit
 * leaves no recorded failures. It then checks that the registries, payload types, network
 * receivers and key bindings hold exactly the mod's entries. Registry and payload ids are first
 * filtered to the namespaces in MOD_NAMESPACES, so vanilla entries never count.
 */
package com.miretro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miretro.client.ArmoredRoarClient;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.MixinAgent;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;

class StartTest {
    /**
     * Entries in either namespace count as the mod's; leaving one out would drop its registrations
     * from every count below.
     */
    private static final Set<String> MOD_NAMESPACES = Set.of("miretro", "armoredroar");

    @Test
    void gameStartsWithTheModLoadedAndEveryMixinApplied() {
        Main.start();
        assertTrue(FabricLoaderImpl.entrypoints("main").stream().anyMatch(MireTro.class::isInstance));
        assertTrue(FabricLoaderImpl.entrypoints("client").stream().anyMatch(ArmoredRoarClient.class::isInstance));
        // audit() makes Mixin apply to every target class now, so a failure in a class not yet
        // loaded is still reported by the check below.
        MixinEnvironment.getCurrentEnvironment().audit();
        assertTrue(MixinAgent.failures().isEmpty(), () -> "mixin failures: " + MixinAgent.failures());

        // These are exact sets, so an extra or a missing registration fails, while the last
        // registry is checked only by its count of 18.
        assertEquals(Set.of("miretro:shifter_knife", "miretro:drawn_knife", "miretro:blood_knife"), modIds(class_7923.field_41178));
        assertEquals(Set.of("miretro:main_tab"), modIds(class_7923.field_44687));
        assertEquals(Set.of("miretro:bleeding", "miretro:consciousness_transfer_cooldown"), modIds(class_7923.field_41174));
        assertEquals(18, modIds(class_7923.field_41172).size());

        List<class_8710.class_9154<?>> s2c = modPayloads(PayloadTypeRegistry.playS2C().ids());
        List<class_8710.class_9154<?>> c2s = modPayloads(PayloadTypeRegistry.playC2S().ids());
        assertEquals(4, s2c.size());
        assertEquals(5, c2s.size());
        // Each mod payload must have a receiver on the side it travels to: server-to-client ones
        // on the client, client-to-server ones on the server.
        assertTrue(ClientPlayNetworking.receivers().containsAll(s2c));
        assertTrue(ServerPlayNetworking.receivers().containsAll(c2s));

        // Key bindings are matched by translation key, which uses the "strongershifters" prefix
        // instead of a mod namespace.
        assertEquals(Set.of("key.strongershifters.roar", "key.strongershifters.shift", "key.strongershifters.themetoggle",
                        "key.strongershifters.hibernate", "key.strongershifters.titan_eject"),
                KeyBindingHelper.registered().stream().map(class_304::getTranslationKey).collect(Collectors.toSet()));
    }

    /**
     * Ids become "namespace:path" strings in a set, so order and repeats do not matter.
     */
    private static Set<String> modIds(class_2378<?> registry) {
        return registry.getIds().stream().filter(id -> MOD_NAMESPACES.contains(id.getNamespace()))
                .map(class_2960::toString).collect(Collectors.toSet());
    }

    /**
     * A list keeps repeats, so a payload id registered twice raises the size counted above.
     */
    private static List<class_8710.class_9154<?>> modPayloads(List<class_8710.class_9154<?>> ids) {
        return ids.stream().filter(id -> MOD_NAMESPACES.contains(id.id().getNamespace())).toList();
    }
}
