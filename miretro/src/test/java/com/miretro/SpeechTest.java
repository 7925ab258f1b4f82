/*
 * Drives the game harness with command strings such as "ride", "chat", "tick" and "frame", and
 * checks the printed output for how a titan rider's chat looks. It covers the sender name and
 * colour label, mouth or jaw bone rotation in rendered frames, guttural replacement of the words,
 * and the talk times that TitanTalkClientTracker records. The helper talk reads those times under
 * the id of the player's method_5854 entity. The helper titan returns that entity after riding,
 * and pool turns a private sound array into a regex alternation.
 */
package com.miretro;

import static org.junit.jupiter.api.Assertions.*;

import com.miretro.chat.TitanGutturalLanguage;
import com.miretro.client.TitanTalkClientTracker;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import net.minecraft.class_1297;
import org.junit.jupiter.api.Test;

class SpeechTest extends GameTest {
    /**
     * HEARD has one more entry than SAID because a ranged message prints both a chat line and a
     * bubble line; PLAIN repeats "Hi all" so that HEARD[i] + PLAIN[i] lines up for all five.
     */
    static final String[] SAID = {"chat ranged Hi all", "chat shout Hey", "chat party hi", "chat private go!"};
    static final String[] HEARD = {"[chat] <Player> ", "[bubble] Player: ", "[Shout] §r<Player> ", "[Party] §r<Player> ", "[To Steve] §r"};
    static final String[] PLAIN = {"Hi all", "Hi all", "Hey", "hi", "go!"};

    @Test
    void titanSpeech() {
        assertTrue(text(run("chat Hello")).contains("[chat] <Player> Hello"));
        String beast = text(run("ride beast", "chat Hello there!", "frame"));
        assertTrue(beast.contains("[chat] <Beast Titan> Hello there! (Beast Titan #A5682A)"), beast);
        // "(?s)" lets .* span lines, while [^\n]* keeps the rotatedBones check on the same line as
        // the BeastTitanEntity entry; "mouth(-" asks for a negative mouth rotation.
        assertTrue(beast.matches("(?s).*BeastTitanEntity #\\d+ [^\\n]*rotatedBones\\[mouth\\(-.*"), beast);
        // While riding the beast, every proximity channel still carries the words unchanged.
        String out = text(run(SAID));
        for (int i = 0; i < HEARD.length; i++) assertTrue(out.contains(HEARD[i] + PLAIN[i]), out);
        String armored = text(run("ride armored", "chat WHO are you?"));
        // Three words give three sounds after a leading "..."; "WHO" becomes an upper-case sound
        // and the question mark is kept.
        assertTrue(armored.matches("(?s).*\\[chat\\] <Armored Titan> \\.\\.\\.[A-Z-]+ [A-Za-z-]+ [A-Za-z-]+\\? \\(Armored Titan #FFAA00\\).*"), armored);
        // The test relies on the armored ride lasting across run calls; now every channel gets
        // text starting with "..." and never the plain words.
        out = text(run(SAID));
        for (int i = 0; i < HEARD.length; i++) assertTrue(out.contains(HEARD[i] + "...") && !out.contains(HEARD[i] + PLAIN[i]), out);
        String later = text(run("tick 100", "frame"));
        // After 100 ticks the talk is over, so the frame lists no rotated bones.
        assertTrue(later.matches("(?s).*ArmoredTitanEntity #\\d+ [^\\n]*rotatedBones\\[\\].*"), later);
        assertTrue(text(run("dismounting on", "chat Plain words")).contains("[chat] <Player> Plain words"));
    }

    @Test
    void talkDurations() {
        assertEquals(800, talk("beast", "Hi"));
        // These cases fit 600 plus 85 per character, kept between 800 and 7500: "Hi" gives 770,
        // raised to 800, and 90 characters give 8250, cut to 7500.
        assertEquals(600 + 12 * 85, talk("beast", "Hello there!"));
        assertEquals(7500, talk("beast", "x".repeat(90)));
        assertEquals(1500, talk("armored", ""));
        assertEquals(4500, talk("armored", "word ".repeat(20)));
    }

    /**
     * Subtracting the two map values unboxes them, so a titan that recorded no talk fails with a
     * NullPointerException instead of returning a number.
     */
    static long talk(String titan, String words) {
        run("ride " + titan, "chat " + words);
        int id = game.player().method_5854().method_5628();
        return TitanTalkClientTracker.TALK_END_TIMES.get(id) - TitanTalkClientTracker.TALK_START_TIMES.get(id);
    }

    @Test
    void namesAndColours() {
        Map.of("jaw", "Jaw Titan #FFFF55", "armored", "Armored Titan #FFAA00", "colossal", "Colossal Titan #FF5555",
                "beast", "Beast Titan #A5682A", "attack", "Attack Titan #55FF55", "female", "Female Titan #FF69B4",
                "warhammer", "Warhammer Titan #9932CC", "founding", "Founding Titan #55FFFF").forEach((kind, name) -> {
            String out = text(run("ride " + kind, "chat Hi"));
            // split(" #")[0] drops the colour, so "Jaw Titan #FFFF55" must show as "<Jaw Titan> "
            // plus "(Jaw Titan #FFFF55)".
            assertTrue(out.contains("[chat] <" + name.split(" #")[0] + "> ") && out.contains("(" + name + ")"), out);
        });
        // The cart shifter keeps the player's own name, yet its words are still replaced.
        assertTrue(text(run("ride cartShifter", "chat Hi")).contains("[chat] <Player> ..."));
    }

    @Test
    void gutturalRules() throws Exception {
        class_1297 armored = titan("armored");
        // null, empty and whitespace-only input all give the same fixed text.
        for (String blank : new String[] {null, "", "  "}) assertEquals("...Ghh...", TitanGutturalLanguage.translate(blank, armored));
        String p = pool("ARMORED", false);
        assertMatches("\\.\\.\\.(P) (P) (P)\\.\\.\\.".replace("P", p), TitanGutturalLanguage.translate("go on now", armored));
        // Only the three-letter "WHO" gets an upper-cased sound; the single letter "I" stays lower
        // case.
        assertMatches("\\.\\.\\.(" + pool("ARMORED", true) + ") (P)\\.\\.\\.".replace("P", p), TitanGutturalLanguage.translate("WHO I", armored));
        // "!?" and "?!" both become "?!", a lone "!" or "?" and "..." are kept, and a last word
        // without a mark gets "...".
        assertMatches("\\.\\.\\.(P)\\?! (P)\\?! (P)! (P)\\? (P)\\.\\.\\. (P)\\.\\.\\.".replace("P", p),
                TitanGutturalLanguage.translate("a!? b?! c! d? e... f", armored));
        // The closing "..." is optional here, and the cart shifter draws from the ATTACK pool.
        for (String[] k : new String[][] {{"jaw", "JAW"}, {"colossal", "COLOSSAL"}, {"attack", "ATTACK"}, {"cartShifter", "ATTACK"}})
            assertMatches("\\.\\.\\.(P) (P) (P)(\\.\\.\\.)?".replace("P", pool(k[1], false)), TitanGutturalLanguage.translate("go on now", titan(k[0])));
    }

    static class_1297 titan(String kind) {
        run("ride " + kind);
        return game.player().method_5854();
    }

    /**
     * get(null) works because the field is static; Pattern.quote escapes regex characters in each
     * sound and the "|" join makes the result usable inside a group, while a missing field throws
     * NoSuchFieldException and fails the test.
     */
    static String pool(String name, boolean upper) throws Exception {
        Field f = TitanGutturalLanguage.class.getDeclaredField(name + "_SOUNDS");
        f.setAccessible(true);
        return Arrays.stream((String[]) f.get(null)).map(s -> Pattern.quote(upper ? s.toUpperCase() : s)).collect(Collectors.joining("|"));
    }

    /**
     * matches needs the whole string to match, and the actual string is the failure message.
     */
    static void assertMatches(String regex, String s) { assertTrue(s.matches(regex), s); }

    @Test
    void mouthBones() {
        Map.of("beast", "Beast mouth\\(-", "female", "Female mouth\\(-", "warhammer", "Warhammer jaw\\(\\d", "attack", "Attack mouth\\(-",
                "armored", "Armored jaw\\(-", "colossal", "Colossal chin\\(-", "jaw", "TestShifter jaw\\(-", "founding", "Founding \\]").forEach((kind, v) -> {
            // Each value splits into the entity class prefix and the start of its rotatedBones
            // list: "jaw" renders as TestShifterTitanEntity, Warhammer needs a positive jaw angle,
            // and Founding's "]" means no bone turned.
            String[] b = v.split(" ");
            String frame = text(run("ride " + kind, "chat Hi there", "frame"));
            assertTrue(frame.matches("(?s).*\\n  " + b[0] + "TitanEntity #\\d+ [^\\n]*rotatedBones\\[" + b[1] + ".*"), kind + ": " + frame);
        });
    }
}
