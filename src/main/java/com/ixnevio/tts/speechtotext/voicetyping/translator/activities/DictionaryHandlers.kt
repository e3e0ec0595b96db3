/*
 * Connects the dictionary screen's keyboard action and buttons to DictionaryActivity and its
 * searchViewModel, and renders what a lookup returns into the dictionaryResultTv text view.
 * Searches go through activity.searchWord. Spoken input comes back through startActivityForResult
 * under the activity's speechRequestCode. Save reads the view model's current result, so it only
 * has something to store after a search has succeeded. The two result handlers take Any? and
 * ignore values of the wrong type; both write the same text view, so whichever runs last decides
 * what is shown.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.content.Intent
import android.speech.RecognizerIntent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.databinding.ActivityDictionaryBinding
import com.ixnevio.tts.speechtotext.voicetyping.translator.dictionarymodel.BaseModelDictionary
import com.ixnevio.tts.speechtotext.voicetyping.translator.dictionarymodel.ErrorResponseModel
import helpers.SpeakerHelper

/*
 * The dictionary screen's controls and result handlers. The numbers some of them are built with
 * change nothing in what they do.
 */

/** The keyboard's search key searches the field's word. */
class DictionaryEditorActionListener(private val activity: DictionaryActivity, private val binding: ActivityDictionaryBinding) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false for any other action leaves it to the default editor handling, while
        // true marks the search key as consumed.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        activity.searchWord(binding)
        return true
    }
}

/**
 * The root view's context is cast to DictionaryActivity, so the binding must have been inflated
 * with that activity itself as its context, or the cast throws.
 */
class SearchClickListener(private val binding: ActivityDictionaryBinding, @Suppress("UNUSED_PARAMETER") code: Int) : View.OnClickListener {
    override fun onClick(v: View?) = (binding.root.context as DictionaryActivity).searchWord(binding)
}

/** Asks the speech recognizer for a word; its answer comes back to the activity's onActivityResult. */
class MicClickListener(@Suppress("UNUSED_PARAMETER") code: Int, private val activity: DictionaryActivity, private val binding: ActivityDictionaryBinding) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A free-form English request, so the recognizer is not limited to a command grammar.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en")
            .putExtra(RecognizerIntent.EXTRA_PROMPT, activity.getString(R.string.speak_now))
        // The request code is what lets the activity's onActivityResult tell this answer apart
        // from other results.
        activity.startActivityForResult(intent, activity.speechRequestCode)
    }
}

/** Reads the field's word aloud. */
class SpeakClickListener(private val activity: DictionaryActivity, private val binding: ActivityDictionaryBinding) : View.OnClickListener {
    /**
     * Created on the first tap and reused by every later tap of this listener.
     */
    private val speaker by lazy { SpeakerHelper(activity) }

    override fun onClick(v: View?) {
        // A missing edit text or text becomes an empty string, and trimming makes a field of only
        // spaces count as empty too.
        val word = binding.searchLayout.editText?.text?.toString().orEmpty().trim()
        if (word.isEmpty()) activity.showToast(activity.getString(R.string.please_type_word)) else speaker.speak(word, "en")
    }
}

/** Empties the field and the result. */
class ClearClickListener(private val activity: DictionaryActivity, private val binding: ActivityDictionaryBinding) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.searchLayout.editText?.text?.clear()
        // requireViewById throws if the activity's layout has no view with this id.
        ActivityCompat.requireViewById<TextView>(activity, R.id.dictionaryResultTv).text = ""
    }
}

/** Opens the saved words and translations. */
class HistoryClickListener(private val activity: DictionaryActivity, @Suppress("UNUSED_PARAMETER") code: Int) : View.OnClickListener {
    override fun onClick(v: View?) = activity.startActivity(Intent(activity, HistoryActivity::class.java))
}

/** Saves the word shown with its first definition in the history. */
class SaveClickListener(@Suppress("UNUSED_PARAMETER") code: Int, private val activity: DictionaryActivity, private val binding: ActivityDictionaryBinding) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // save returns false when nothing is shown or the first entry has no definition; the toast
        // then says there is nothing to save.
        val saved = activity.searchViewModel.save()
        activity.showToast(activity.getString(if (saved) R.string.ix_saved else R.string.ix_nothing_to_save))
    }
}

/** Shows a word's entries: its phonetics, then each part of speech with its numbered definitions and examples. */
class DictionaryResultHandler(private val activity: DictionaryActivity, @Suppress("UNUSED_PARAMETER") code: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val entries = value as? List<BaseModelDictionary> ?: return
        val text = StringBuilder()
        for (entry in entries) {
            text.append(entry.word)
            // Takes the first phonetic that has text, after two spaces; for example "run" with
            // "/rʌn/" gives the line "run  /rʌn/".
            entry.phonetics?.firstNotNullOfOrNull { it?.text }?.let { text.append("  ").append(it) }
            text.append('\n')
            // Null meanings and definitions are dropped before numbering, so the numbers have no
            // gaps and start again at 1 under each part of speech.
            for (meaning in entry.meanings.orEmpty().filterNotNull()) {
                text.append('\n').append(meaning.partOfSpeech).append('\n')
                meaning.definitions.orEmpty().filterNotNull().forEachIndexed { i, d ->
                    text.append(i + 1).append(". ").append(d.definition).append('\n')
                    d.example?.let { text.append("   \"").append(it).append("\"\n") }
                }
            }
            // A blank line separates entries; the trim below removes the trailing newlines after
            // the last one.
            text.append('\n')
        }
        ActivityCompat.requireViewById<TextView>(activity, R.id.dictionaryResultTv).text = text.trim()
    }
}

/** Shows the service's error: its title, message and what to do. */
class ErrorResultHandler(private val activity: DictionaryActivity, @Suppress("UNUSED_PARAMETER") code: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val error = value as? ErrorResponseModel ?: return
        ActivityCompat.requireViewById<TextView>(activity, R.id.dictionaryResultTv).text =
            listOf(error.title, error.message, error.resolution).filter { !it.isNullOrEmpty() }.joinToString("\n\n")
    }
}
