/*
 * Maps a language's position in the list to its flag drawable id, so flags[i] is the flag of
 * language i. The array has 38 entries, so valid indices run from 0 to 37. PreferenceClass's
 * defaults of 15 and 31 land on english and spanish here.
 */
package com.example.speaktranslate.classes;

import com.example.speaktranslate.R;

/**
 * Entries are alphabetical by language. A new language's flag therefore goes at the index it takes
 * in the list, not at the end, or every later flag shifts by one.
 */
public class Constants {
    /** One flag per language of raw/languages, in the same order as that list. */
    public static int[] flags = {
            R.drawable.afrikaans,
            R.drawable.albanian,
            R.drawable.arabic,
            R.drawable.armenian,
            R.drawable.azerbaijani,
            R.drawable.belarusian,
            R.drawable.bengali,
            R.drawable.bosnian,
            R.drawable.bulgarian,
            R.drawable.catalan,
            R.drawable.chinese,
            R.drawable.croatian,
            R.drawable.czech,
            R.drawable.danish,
            R.drawable.dutch,
            R.drawable.english,
            R.drawable.estonian,
            R.drawable.french,
            R.drawable.german,
            R.drawable.greek,
            R.drawable.gujarati,
            R.drawable.hindi,
            R.drawable.hungarian,
            R.drawable.indonesian,
            R.drawable.italian,
            R.drawable.japanese,
            R.drawable.korean,
            R.drawable.persian,
            R.drawable.polish,
            R.drawable.portuguese,
            R.drawable.russian,
            R.drawable.spanish,
            R.drawable.swedish,
            R.drawable.thai,
            R.drawable.turkish,
            R.drawable.ukrainian,
            R.drawable.urdu,
            R.drawable.vietnamese
    };
}
