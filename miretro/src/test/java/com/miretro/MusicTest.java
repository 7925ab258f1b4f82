/*
 * Checks the theme music played while riding a titan: which sound pool each kind draws from, and
 * how the volume fades in, fades out and rises to full. It also checks how peeking out or
 * hibernating muffles the theme with a lower volume and an HF filter. music() runs the given
 * commands, then parses a single frame. Theme lines give the id and volume, and efx filter lines
 * give the HF gain. The defaults are no id, volume 0, HF 1 and a count of 0, so a silent frame
 * still returns a record.
 */
package com.miretro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class MusicTest extends GameTest {
    record Music(String id, double vol, double hf, int n) {}

    /** Runs the commands, then reads the theme from the frame: its volume (checked against the OpenAL gain) and the filter's HF gain. */
    static Music music(String... commands) {
        run(commands);
        String id = null;
        double vol = 0, hf = 1;
        int n = 0;
        for (String l : run("frame")) {
            String[] w = l.split(" ");
            if (l.startsWith("sound armoredroar:") && l.contains("_theme_")) {
                // The fourth word of the line is the theme's volume and the eighth is the OpenAL
                // gain.
                assertEquals(w[3], w[7], l);
                id = w[1];
                vol = Double.parseDouble(w[3]);
                n++;
            } else if (l.startsWith("efx filter")) hf = Double.parseDouble(w[7]);
        }
        return new Music(id, vol, hf, n);
    }

    @Test
    void ridingATitanPlaysItsThemeRisingToFullVolume() {
        Music m = music("ride armored");
        assertTrue(m.id().matches("armoredroar:armored_theme_[12]"), m.toString());
        // The fade-in rate is 0.02 per tick, so 10 ticks add 0.2.
        assertEquals(m.vol() + 0.2, music("tick 10").vol(), 0.002);
        // After 50 more ticks the theme plays at full volume, unfiltered, as a single sound.
        assertEquals(new Music(m.id(), 1, 1, 1), music("tick 50"));
    }

    @Test
    void eachTitanKindPlaysFromItsPool() {
        Map<String, String> pools = Map.of("armored", "armored", "attack", "attack", "jaw", "jaw", "triple_t", "jaw", "ogre", "jaw",
                "warhammer", "warhammer", "beast", "beast", "female", "female", "colossal", "colossal");
        for (Map.Entry<String, String> e : pools.entrySet()) {
            Music m = music("ride " + e.getKey());
            assertTrue(m.id().matches("armoredroar:" + e.getValue() + "_theme_[12]") && m.n() == 1, e + " " + m);
        }
        // The founding titan has no pool, so the theme left from the previous ride keeps fading.
        Music none = music("ride founding"), later = music("tick 10");
        assertTrue(later.vol() < none.vol(), later + " " + none);
    }

    @Test
    void themeFadesInThenOutAfterLeavingTheTitanUntilItStops() {
        Music a = music("ride beast"), b = music("tick 10");
        assertEquals(a.vol() + 0.2, b.vol(), 0.002);
        Music c = music("dismounting on", "key eject"), d = music("tick 10");
        // The fade-out rate is 0.008 per tick, so 10 ticks take away 0.08. Waiting vol/0.008 + 2
        // ticks ends the sound; for example, 0.4 needs 52 ticks.
        assertEquals(c.vol() - 0.08, d.vol(), 0.002);
        assertEquals(b.id(), d.id());
        assertEquals(0, music("tick " + (int) (d.vol() / 0.008 + 2)).n());
    }

    @Test
    void themeIsMuffledWhilePeekingOrHibernating() {
        music("ride armored", "tick 50");
        // Peeking out lowers the volume to 0.9 and the HF gain to 0.3. Calling music() with no
        // commands only reads a frame.
        assertEquals(0.9, music("dismounting on", "tick 20").vol(), 0.001);
        assertEquals(0.3, music().hf(), 0.001);
        Music clear = music("dismounting off", "tick 20");
        assertEquals(1.0, clear.vol(), 0.001);
        assertEquals(1.0, clear.hf(), 0.001);
        Music asleep = music("key hibernate", "tick 20");
        assertEquals(0.9, asleep.vol(), 0.001);
        assertEquals(0.3, asleep.hf(), 0.001);
    }

    @Test
    void themeKeyTurnsTheMusicOffAndOn() {
        music("ride armored", "tick 10");
        List<String> off = run("key theme");
        assertTrue(off.contains("[chat] §eTitan Theme Music: §cOFF"), text(off));
        // Turning the music off fades the current theme like leaving the titan, and riding another
        // titan then starts no theme.
        Music a = music(), b = music("tick 10");
        assertEquals(a.vol() - 0.08, b.vol(), 0.002);
        assertNull(music("ride attack", "tick 30").id());
        List<String> on = run("key theme");
        assertTrue(on.contains("[chat] §eTitan Theme Music: §aON"), text(on));
        Music m = music();
        // Turning the music back on starts the attack theme from below 0.2.
        assertTrue(m.id().matches("armoredroar:attack_theme_[12]") && m.vol() < 0.2, m.toString());
    }
}
