package com.miretro;

import daot.TitanEntity;
import daot.network.ModNetworking;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeEach;

/** Tests drive the one integrated game of the JVM through its console, as a player would. */
abstract class GameTest {
    /**
     * One game is shared by every test class in the JVM. Any state a test leaves behind reaches
     * the next test unless resetPlayer clears it.
     */
    static final Main game = Main.start();

    /** A player on foot with full health, no effects, tags or items, and no titans about; the mod's records of him gone. */
    @BeforeEach
    void resetPlayer() {
        class_3222 p = game.player();
        if (p.method_5854() != null) p.method_5848();
        for (class_1297 e : game.server.getOverworld().getEntities()) if (e instanceof TitanEntity) e.discard();
        p.clearStatusEffects();
        p.method_5752().clear();
        Collections.fill(p.method_31548().main, class_1799.EMPTY);
        Collections.fill(p.method_31548().armor, class_1799.EMPTY);
        p.method_31548().field_7545 = 0;
        p.method_6033(p.method_6063());
        // The mod's static maps and sets outlive the player. Clearing them keeps wounds, downs,
        // hibernation, cooldowns and shifting from one test out of the next.
        for (Map<?, ?> m : List.of(MireTro.WOUNDED_PLAYERS, MireTro.DOWNED_PLAYERS, MireTro.HIBERNATE_COOLDOWNS, MireTro.CT_SHIFTING_PLAYERS)) m.clear();
        for (Set<?> s : List.of(MireTro.HIBERNATING_PLAYERS, MireTro.CT_KILLING_PLAYERS)) s.clear();
        ModNetworking.setStamina(p, ModNetworking.getMaxStaminaForPlayer(p));
        // Five ticks let the cleared state reach the client before the output is discarded, so
        // each test reads only what its own commands print.
        game.tick(5);
        game.output.clear();
    }

    /** Runs console commands; returns what they printed. */
    static List<String> run(String... commands) {
        // Only lines printed after this index belong to these commands. The copy keeps later
        // output from changing the returned list.
        int from = game.output.size();
        for (String c : commands) game.run(c);
        return List.copyOf(game.output.subList(from, game.output.size()));
    }

    static String text(List<String> lines) { return String.join("\n", lines); }
}
