/*
 * Each bound row takes its entry by position and shows the part of speech above a numbered text
 * built from that entry's definitions. Its speak icon gets a listener that captures those same
 * definitions. A null list gives no rows, and a null entry, definition or example shows as empty.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.Speak
import com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface.Meanings

/**
 * Lists the meanings of one dictionary entry: a row per part of speech with its numbered
 * definitions and their examples. A row's speak icon hands its definitions to [speak].
 */
class DiscoveryAdapter(
    private val context: Context,
    private val meanings: List<Meanings?>?,
    private val speak: Speak
) : RecyclerView.Adapter<DiscoveryAdapter.MeaningHolder>() {

    override fun getItemCount(): Int = meanings?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeaningHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.discovery_item, parent, false)
        return MeaningHolder(view)
    }

    override fun onBindViewHolder(holder: MeaningHolder, position: Int) {
        val meaning = meanings?.get(position)
        val definitions = meaning?.definitionList.orEmpty()
        holder.partOfSpeech.text = meaning?.partOfSpeech
        // Example: definitions "to run" and "a race", where the second has the example "we ran",
        // give "1. to run\n2. a race\n    \"we ran\"". Each example is quoted and indented four
        // spaces on its own line.
        holder.definitions.text = definitions.mapIndexed { i, d ->
            "${i + 1}. ${d.definition.orEmpty()}" + (d.examples?.let { "\n    \"$it\"" } ?: "")
        }.joinToString("\n")
        holder.speak.setOnClickListener {
            // Only the definition texts are spoken, joined with ". ", e.g. "to run. a race",
            // without numbers or examples. Each bind replaces the listener, so a recycled row
            // speaks its current entry.
            speak.speaknow(definitions.joinToString(". ") { it.definition.orEmpty() })
        }
    }

    class MeaningHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val partOfSpeech: TextView = itemView.findViewById(R.id.partOfSpeech)
        val definitions: TextView = itemView.findViewById(R.id.definitions)
        val speak: ImageView = itemView.findViewById(R.id.speakMeaning)
    }
}
