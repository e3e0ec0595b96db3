package hk

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.core.view.ViewCompat
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.PhraseBook

/** Swaps the phrase book's source and target languages. */
class SwapLanguagesListener(private val fragment: PhraseBook) : View.OnClickListener {
    override fun onClick(v: View?) {
        val source = ViewCompat.requireViewById<Spinner>(fragment.requireView(), R.id.sourceLangSelector)
        val target = ViewCompat.requireViewById<Spinner>(fragment.requireView(), R.id.targetLangSelector)
        val sourcePosition = source.selectedItemPosition
        source.setSelection(target.selectedItemPosition)
        target.setSelection(sourcePosition)
    }
}

/** Keeps the chosen source language (its position) for the next visit. */
class PhraseSourceSelectedListener(private val fragment: PhraseBook) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
        fragment.prefs.edit().putInt("phraseLangInputKey", position).apply()

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/** Keeps the chosen target language (its position), which the phrase screens start from. */
class PhraseTargetSelectedListener(private val fragment: PhraseBook) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
        fragment.prefs.edit().putInt("phraseLangOutputKey", position).apply()

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
