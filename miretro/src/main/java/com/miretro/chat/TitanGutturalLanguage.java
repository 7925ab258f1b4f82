/*
 * Turns a chat line into titan speech. Each whitespace-separated word becomes one random sound
 * from a pool chosen by titan type, keeping all-caps shouting and end punctuation, and the line is
 * framed with ellipses. Randomness is seeded from the input and the current second, so output
 * changes over time but not within the same second.
 */
package com.miretro.chat;

import daot.ArmoredTitanEntity;
import daot.ColossalTitanEntity;
import daot.TestShifterTitanEntity;

import java.util.Random;

import net.minecraft.class_1297;

public class TitanGutturalLanguage {
    private static final String[] ATTACK_SOUNDS = {
            "Aaa", "Aaargh", "Ghrr", "Rraah", "Urrgh", "Ghaa", "Hrr-aagh", "Ah-gh", "Oor-gh", "Rra-ghh"
    };
    private static final String[] ARMORED_SOUNDS = {
            "Krr", "Ghhh", "Rr-oooh", "Khh-rr", "Ghr-krr", "Koo-rr", "Grrr", "Khh-oo", "Rrooh", "Krr-gh"
    };
    private static final String[] JAW_SOUNDS = {
            "K-krr", "Ch-krr", "A-gh", "K-kaagh", "T-krr", "K-khh", "A-a-gh", "Krr-ch", "Khh-t", "K-ka"
    };
    private static final String[] COLOSSAL_SOUNDS = {
            "H... O...", "O... S...", "H... U...", "Fff-hhh...", "S... H...", "O... O...", "R... H...",
            "H... Fff..."
    };

    public static String translate(String input, class_1297 titan) {
        // Null or blank input gets a fixed reply rather than an empty string.
        if (input == null || input.trim().isEmpty())
            return "...Ghh...";

        String trimmed = input.trim();
        String[] words = trimmed.split("\\s+");
        StringBuilder sb = new StringBuilder();
        sb.append("...");

        // The seed is the input's hash plus the current time in whole seconds, so the same message
        // sent twice within one second produces the same sounds.
        Random rng = new Random(input.hashCode() + System.currentTimeMillis() / 1000);

        // Attack sounds are the fallback for any other titan type and for a null titan.
        String[] pool = ATTACK_SOUNDS;
        if (titan instanceof ArmoredTitanEntity)
            pool = ARMORED_SOUNDS;
        else if (titan instanceof TestShifterTitanEntity)
            pool = JAW_SOUNDS;
        else if (titan instanceof ColossalTitanEntity)
            pool = COLOSSAL_SOUNDS;

        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            // One-character words never count as shouting, so "I" or "a" keep normal case; a
            // letterless word such as "42" equals its upper case and does count.
            boolean isUpper = word.length() > 1 && word.equals(word.toUpperCase());

            int idx = rng.nextInt(pool.length);
            String sound = pool[idx];

            if (isUpper) {
                sound = sound.toUpperCase();
            }

            sb.append(sound);

            // Handle punctuation
            if (word.endsWith("!?") || word.endsWith("?!")) {
                // Checked before the single marks because a word ending in "?!" also ends in "!"
                // and would otherwise get only "!".
                sb.append("?!");
            } else if (word.endsWith("!")) {
                sb.append("!");
            } else if (word.endsWith("?")) {
                sb.append("?");
            } else if (word.endsWith("...")) {
                sb.append("...");
            }

            if (i < words.length - 1) {
                sb.append(" ");
            }
        }

        // Adds a closing "..." only when the last word left no ".", "!" or "?": for example
        // "...Ghrr Aaa" becomes "...Ghrr Aaa...". Colossal sounds already end in ".", so they
        // never get an extra one.
        if (!sb.toString().endsWith(".") && !sb.toString().endsWith("!") && !sb.toString().endsWith("?")) {
            sb.append("...");
        }

        return sb.toString();
    }
}
