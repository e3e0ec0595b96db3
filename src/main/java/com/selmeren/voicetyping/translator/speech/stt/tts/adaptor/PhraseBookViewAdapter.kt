/*
 * Shows phrase book entries as cards, each with an input text and its output text. A tap reports
 * only the row position to LoadPhaseDetails, so the receiver must look up the entry in its own
 * copy of the same list. The layout and card ids come from this package's R class, while both text
 * view ids come from the R class of another package.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.adaptor

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookDetailsModel

class PhraseBookViewAdapter(
    val context: Context,
    private val detailsList: List<PhraseBookDetailsModel>,
    private val phraseBookInterface: LoadPhaseDetails
) :
    RecyclerView.Adapter<PhraseBookViewAdapter.MyViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        // Logs the list size each time RecyclerView asks for the count, which happens often during
        // layout.
        Log.e("this_", "detailsList.size " + detailsList.size)
        return detailsList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.body.setOnClickListener {
            // Only the position is sent; the entry's texts are not.
            phraseBookInterface.loadPhraseDetailsOpen(position)
        }
        holder.inputText.text = detailsList[position].inputText
        holder.outputText.text = detailsList[position].outputText


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = inflater.inflate(R.layout.phrase_book_detail_item, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val body = itemView.findViewById<CardView>(R.id.mainBody)
        /**
         * This id comes from the other package's R class, not the one used for the layout.
         */
        val inputText = itemView.findViewById<TextView>(com.ixnevio.tts.speechtotext.voicetyping.translator.R.id.inputText)
        val outputText = itemView.findViewById<TextView>(com.ixnevio.tts.speechtotext.voicetyping.translator.R.id.outputText)
    }

    /**
     * Implemented by the screen that opens the details of a chosen phrase.
     */
    interface LoadPhaseDetails {
        fun loadPhraseDetailsOpen(position: Int)
    }
}
