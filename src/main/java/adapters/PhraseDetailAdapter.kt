/*
 * Binds displayedPhrases directly by index, with no diffing. Whoever changes the list must
 * therefore notify the adapter. The list is a public MutableList, read on every bind and every
 * count.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookDetailsModel

/** A category's phrases, each with its translation; the speaker hands the translation to onSpeakClick. */
open class PhraseDetailAdapter(val displayedPhrases: MutableList<PhraseBookDetailsModel>) :
    RecyclerView.Adapter<PhraseDetailAdapter.Holder>() {
    /**
     * Read at click time; the default does nothing until the owner assigns it.
     */
    var onSpeakClick: (String) -> Unit = {}

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val input: TextView = ViewCompat.requireViewById(view, R.id.phraseInputTv)
        val output: TextView = ViewCompat.requireViewById(view, R.id.phraseOutputTv)
        val speak: View = ViewCompat.requireViewById(view, R.id.phraseSpeakBtn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.ix_phrase_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // position must lie inside displayedPhrases. If the list shrinks without a notify,
        // RecyclerView can ask for an index that no longer exists.
        val phrase = displayedPhrases[position]
        holder.input.text = phrase.inputText
        holder.output.text = phrase.outputText
        holder.speak.setOnClickListener { onSpeakClick(phrase.outputText) }
    }

    /**
     * The count comes from the live list, so it changes as soon as the list does, even before
     * RecyclerView is told.
     */
    override fun getItemCount() = displayedPhrases.size
}
