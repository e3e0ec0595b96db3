/*
 * Two spinner listeners turn a selection into shared state. Each one looks up the chosen position
 * in a language list it parsed once, at construction. It saves the position through
 * SharedPreferenceData and writes the position, name and code into the Constants fields that other
 * code reads. Last, it shows the matching flag. The left listener owns the input fields and
 * leftLanguageFlagImage; the right one owns the output fields and rightLanguageFlagImage.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.listeners

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.LanguagesMapper
import com.selmeren.voicetyping.translator.speech.stt.tts.util.setImage

/**
 * The conversation's left spinner (over R.raw.languages): the chosen language becomes the input
 * language (position, name, code, flag) and is kept for the next visit.
 */
class LeftLanguageSelectedListener(private val activity: Activity) : AdapterView.OnItemSelectedListener {
    /**
     * The position indexes this list directly, so the list must be in the same order as the
     * spinner's entries. A position past the end of the list throws.
     */
    private val languages = LanguagesMapper(activity).loadAndParseLanguages()

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A negative position, such as AdapterView.INVALID_POSITION (-1), would otherwise index
        // the list out of range.
        if (position < 0) return
        SharedPreferenceData.setLastInputLanguageChat(activity, position)
        Constants.lastInputLanguagePosition = position
        Constants.inputLanguageName = languages[position].name
        Constants.inputLanguageCode = languages[position].code
        setImage(activity, Constants.inputLanguageName, activity.findViewById(R.id.leftLanguageFlagImage))
    }

    /**
     * A cleared selection keeps the last chosen language in Constants and preferences.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/** The conversation's right spinner: the chosen language becomes the output language. */
class RightLanguageSelectedListener(private val activity: Activity) : AdapterView.OnItemSelectedListener {
    /**
     * This is the right spinner's own copy of the list, parsed once and indexed by position like
     * the left one.
     */
    private val languages = LanguagesMapper(activity).loadAndParseLanguages()

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position < 0) return
        SharedPreferenceData.setLastOutputLanguageChat(activity, position)
        Constants.lastOutputLanguagePosition = position
        Constants.outputLanguageName = languages[position].name
        Constants.outputLanguageCode = languages[position].code
        setImage(activity, Constants.outputLanguageName, activity.findViewById(R.id.rightLanguageFlagImage))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
