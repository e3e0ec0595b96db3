package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import adapters.PhraseDetailAdapter
import android.widget.Spinner
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.Details
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookDetailsModel
import helpers.SpeakerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable

/** What PhraseBookDetails is started with (extra "phraseModel"): the category and its first language. */
data class PhrasePassModel(val title: String, val category: String, val subtitle: String, val language: String) : Serializable

/** The phrases of PhraseBookDetails; a tapped speaker reads the phrase through the listener. */
class LanguageSpinnerAdapter(listener: PhraseItemListener) : PhraseDetailAdapter(mutableListOf()) {
    init {
        onSpeakClick = listener
    }
}

/** Reads a phrase aloud in the language the screen's spinner shows. */
class PhraseItemListener(private val activity: PhraseBookDetails) : (String) -> Unit {
    private val speaker by lazy { SpeakerHelper(activity) }

    override fun invoke(text: String) {
        val position = ActivityCompat.requireViewById<Spinner>(activity, R.id.spinner).selectedItemPosition
        activity.phraseBookRepository.languages.getOrNull(position)?.let { speaker.speak(text, it.code) }
    }
}

/**
 * Fills phrases with the category's phrases, English beside the given language (a name or a code of
 * the phrase book's languages), and shows them on the screen.
 */
suspend fun loadPhrases(activity: PhraseBookDetails, model: PhrasePassModel, phrases: MutableList<PhraseBookDetailsModel>, language: String) {
    val book = activity.phraseBookRepository
    phrases += withContext(Dispatchers.IO) {
        val index = book.languages.indexOfFirst { it.language == language || it.code == language }
        book.getPhraseBookData(model.category)?.data.orEmpty().map { PhraseBookDetailsModel(it.english, it.inLanguage(index)) }
    }
    val adapter = ActivityCompat.requireViewById<RecyclerView>(activity, R.id.languageList).adapter as LanguageSpinnerAdapter
    adapter.displayedPhrases.clear()
    adapter.displayedPhrases += phrases
    adapter.notifyDataSetChanged()
}

/** A phrase in the language at index of the phrase book's language list (the order PhraseDetailFragment maps by). */
private fun Details.inLanguage(index: Int) = when (index) {
    0 -> arabic
    1 -> dutch
    3 -> french
    4 -> german
    5 -> hindi
    6 -> spanish
    7 -> turkish
    8 -> persian
    9 -> russian
    10 -> italian
    11 -> thai
    12 -> swedish
    13 -> portuguese
    14 -> korean
    else -> english
}
