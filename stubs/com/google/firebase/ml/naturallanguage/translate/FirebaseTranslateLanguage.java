/*
 * STAND-IN for Firebase ML Kit's on-device translation language table (not served by any registry):
 * each language is an int, its position in the table of BCP-47 codes below.
 */
package com.google.firebase.ml.naturallanguage.translate;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseTranslateLanguage {
    private static final String[] CODES = {"af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en",
            "eo", "es", "et", "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja",
            "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru", "sk", "sl", "sq",
            "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh"};

    private FirebaseTranslateLanguage() {
    }

    public static Set<Integer> getAllLanguages() {
        Set<Integer> all = new LinkedHashSet<>();
        for (int i = 0; i < CODES.length; i++) all.add(i);
        return all;
    }

    public static String languageCodeForLanguage(int language) {
        return CODES[language];
    }

    /** null for a code the table doesn't hold. */
    public static Integer languageForLanguageCode(String code) {
        int i = Arrays.asList(CODES).indexOf(code);
        return i < 0 ? null : i;
    }
}
