/*
 * Keeps two int spinner positions in the private "speak_translate" preferences. Each getter falls
 * back to its default when nothing has been saved, and each setter writes with apply.
 */
package com.example.speaktranslate.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The spinner positions of the conversation screen, kept across launches.
 */
public class PreferenceClass {
    /**
     * Both keys live in this one file. Renaming the file or a key makes the getters return the
     * defaults again.
     */
    private static final String PREFS_NAME = "speak_translate";
    private static final String INPUT_LANG_POSITION = "input_lang_position";
    private static final String OUTPUT_LANG_POSITION = "output_lang_position";
    // English and Spanish in raw/languages until the user picks.
    private static final int DEFAULT_INPUT_POSITION = 15;
    /**
     * These positions also index Constants.flags, where 15 and 31 are english and spanish.
     * Reordering the language list moves what the defaults point to.
     */
    private static final int DEFAULT_OUTPUT_POSITION = 31;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInputLangPosition(Context context) {
        return prefs(context).getInt(INPUT_LANG_POSITION, DEFAULT_INPUT_POSITION);
    }

    public static int getOutputLangPosition(Context context) {
        return prefs(context).getInt(OUTPUT_LANG_POSITION, DEFAULT_OUTPUT_POSITION);
    }

    public static void setInputLangPosition(Context context, int position) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // get right after returns the new position.
        prefs(context).edit().putInt(INPUT_LANG_POSITION, position).apply();
    }

    public static void setOutputLangPosition(Context context, int position) {
        prefs(context).edit().putInt(OUTPUT_LANG_POSITION, position).apply();
    }
}
