/*
 * Stores small settings and last-used choices as typed key-value pairs, each with a get and a set
 * method in the companion object. Every method looks up the preferences file again through the
 * passed Activity, and the platform caches that instance per file name within the process. A
 * getter returns its fixed default until the matching setter has run once. The pair agrees only
 * because both sides spell the key the same way. The companion holds no fields, so the calls can
 * come in any order.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.database

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

/**
 * Every value lives in the one private file "SelmeRen". Keys are case-sensitive and must
 * stay unchanged, or existing installs lose their saved values. Reading a key stored under another
 * type throws ClassCastException. apply() updates memory at once and writes to disk in the
 * background.
 */
@SuppressLint("UseSharedPreference")
class SharedPreferenceData {
    companion object {

        //Setting Data

        fun setPitch(activity: Activity, value: Float) {
            // edit() returns a fresh Editor, and putFloat takes effect only once apply() runs on
            // it.
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putFloat("pitch", value)
            editor.apply()
        }

        /**
         * Returns 1.0f until setPitch has run. The Float? result is never null, because getFloat
         * returns a primitive float.
         */
        fun getPitch(activity: Activity): Float? {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getFloat("pitch", 1.0f)

        }

        /**
         * Stored under the key "speech", which getSpeed reads. Renaming it in only one of the two
         * methods breaks the pair.
         */
        fun setSpeed(activity: Activity, value: Float) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putFloat("speech", value)
            editor.apply()
        }

        /**
         * Defaults to 0.7f until setSpeed has run. Like getPitch, it never returns null despite
         * the Float? type.
         */
        fun getSpeed(activity: Activity): Float? {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getFloat("speech", 0.7f)
        }

        /**
         * Writes the key "showAd", which isSubShow reads. The key is not named after the method.
         */
        fun setSubShow(activity: Activity, value: Boolean) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("showAd", value)
            editor.apply()
        }

        /**
         * Returns true while "showAd" has never been written, so a fresh install reads true until
         * setSubShow(false) runs.
         */
        fun isSubShow(activity: Activity): Boolean {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getBoolean("showAd", true)
        }

        /**
         * Uses the key "isPhraseBookOpened". isPhraseBookNew returns true until this method is
         * called with false.
         */
        fun setPhraseBookNew(activity: Activity, value: Boolean) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("isPhraseBookOpened", value)
            editor.apply()
        }

        fun isPhraseBookNew(activity: Activity): Boolean {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getBoolean("isPhraseBookOpened", true)
        }
        /**
         * Returns 0 until setAdRemove has stored a value. The Int? result is never null.
         */
        fun getAdRemove(activity: Activity): Int? {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getInt("adRemove", 0)
        }
        fun setAdRemove(activity: Activity, value: Int) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt("adRemove", value)
            editor.apply()
        }

        /**
         * Returns 0 until setRateUs has run. Any Int the setter stores comes back unchanged,
         * because no range is checked.
         */
        fun getRateUs(activity: Activity): Int {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getInt("RateUS", 0)
        }
        fun setRateUs(activity: Activity, value: Int) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt("RateUS", value)
            editor.apply()
        }

        /**
         * getString returns its second argument only when the key is absent. A stored empty string
         * comes back as it is, not as the default.
         */
        fun getNotificationImage(activity: Activity): String? {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getString("notificationImage", "happy")
        }

        /**
         * The default is the four-letter text "null", not a null reference. A caller that tests
         * the result against null never sees an unset title.
         */
        fun getNotificationTitle(activity: Activity): String? {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getString("notificationTitle", "null")
        }

        fun getNotificationDetails(activity: Activity): String? {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getString("notificationDetails", "Coming Soon....")
        }

        /**
         * Returns "no" until setNotificationShow has stored something. The setter accepts any
         * String, so a check on the result matches only the exact spelling stored.
         */
        fun getNotificationShow(activity: Activity): String? {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getString("notificationShow", "no")
        }


        /**
         * An empty string is stored as it is, and the getter then returns "" rather than "no".
         */
        fun setNotificationShow(activity: Activity, value: String) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("notificationShow", value)
            editor.apply()
        }

        //PhraseBook
        fun getLastInputLanguagePhraseBook(activity: Activity): Int {
            // Phrasebook input and output are kept as Int values with defaults 3 and 4. Their keys
            // are separate from the translation, chat and speak keys, so each group keeps its own
            // value.
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getInt("lastInputLanguagePhraseBook", 3)
        }

        fun setLastInputLanguagePhraseBook(activity: Activity, value: Int) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt("lastInputLanguagePhraseBook", value)
            editor.apply()
        }

        fun getLastOutputLanguagePhraseBook(activity: Activity): Int {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getInt("lastOutputLanguagePhraseBook", 4)
        }

        fun setLastOutputLanguagePhraseBook(activity: Activity, value: Int) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt("lastOutputLanguagePhraseBook", value)
            editor.apply()
        }

        /**
         * Returns false until setLanguageSelectedPhraseBook(true) runs. The flags "showAd",
         * "isPhraseBookOpened" and "isFirstTime" start true instead.
         */
        fun isLanguageSelectedPhraseBook(activity: Activity): Boolean {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getBoolean("isLanguageSelectedPhraseBook", false)
        }

        fun setLanguageSelectedPhraseBook(activity: Activity, value: Boolean) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("isLanguageSelectedPhraseBook", value)
            editor.apply()
        }


        //Translation Editor
        fun getLastInputLanguageTranslation(activity: Activity): Int {
            // Input defaults to 15 and output, below, to 17. The chat and speak getters use the
            // same defaults under their own keys, so setting one group leaves the others at their
            // stored or default values.
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getInt("lastInputLanguageTranslation", 15)
        }

        fun setLastInputLanguageTranslation(activity: Activity, value: Int) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt("lastInputLanguageTranslation", value)
            editor.apply()
        }

        fun getLastOutputLanguageTranslation(activity: Activity): Int {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getInt("lastOutputLanguageTranslation", 17)
        }

        fun setLastOutputLanguageTranslation(activity: Activity, value: Int) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt("lastOutputLanguageTranslation", value)
            editor.apply()
        }

        /**
         * Returns true until setFirstTime(false) has run. No method here resets it, so it stays
         * false unless a caller sets it back.
         */
        fun isFirstTime(activity: Activity): Boolean {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getBoolean("isFirstTime", true)
        }

        fun setFirstTime(activity: Activity, value: Boolean) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("isFirstTime", value)
            editor.apply()
        }

        //Chat

        fun getLastInputLanguageChat(activity: Activity): Int {
            // Chat language values start at 15 and 17, like the translation ones, but they live
            // under keys ending in "Chat".
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getInt("lastInputLanguageChat", 15)
        }

        fun setLastInputLanguageChat(activity: Activity, value: Int) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt("lastInputLanguageChat", value)
            editor.apply()
        }

        fun getLastOutputLanguageChat(activity: Activity): Int {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getInt("lastOutputLanguageChat", 17)
        }

        fun setLastOutputLanguageChat(activity: Activity, value: Int) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt("lastOutputLanguageChat", value)
            editor.apply()
        }

        /**
         * Returns 0 until setLastChatId runs. The id changes only when a caller sets it, because
         * no method here increments it.
         */
        fun getLastChatId(activity: Activity): Int {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getInt("lastChatId", 0)
        }

        /**
         * Any Int is stored as given, including 0 or a negative, with no check against ids already
         * used.
         */
        fun setLastChatId(activity: Activity, value: Int) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt("lastChatId", value)
            editor.apply()
        }

        //SpeakTranslation
        fun getLastInputLanguageSpeakTranslation(activity: Activity): Int {
            // This group keeps only an input value, defaulting to 15 under its own key.
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            return sharedPreferences.getInt("lastInputLanguageSpeakTranslation", 15)
        }

        fun setLastInputLanguageSpeakTranslation(activity: Activity, value: Int) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("SelmeRen", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt("lastInputLanguageSpeakTranslation", value)
            editor.apply()
        }


    }
}
