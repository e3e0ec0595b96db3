/*
 * Lists phrase book categories as cards, each with an image looked up by drawable name and a
 * category label. Tapping a card reports its position and that same drawable string to the
 * LoadPhaseBook callback, so one string serves as both image key and category key. The inflater is
 * built once from the constructor context and reused for every row.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook.PhraseBookListModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.setImage

class PhraseBookAdapter(
    val context: Context,
    private val categoryList: List<PhraseBookListModel>,
    private val phraseBookInterface: LoadPhaseBook
) :
    RecyclerView.Adapter<PhraseBookAdapter.MyViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The drawable name is passed as the category argument, so the receiver gets the same
        // string used to load the image.
        holder.body.setOnClickListener {
            phraseBookInterface.loadPhraseBook(
                position,
                categoryList[position].drawable
            )
        }

        // setImage resolves the image from the drawable name string held by the model.
        setImage(context, categoryList[position].drawable, holder.categoryImage)
        holder.categoryText.text = categoryList[position].category
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = inflater.inflate(R.layout.category_item, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Row views are looked up once per holder and reused whenever the holder is bound again.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val body = itemView.findViewById<CardView>(R.id.mainBody)
        val categoryText = itemView.findViewById<TextView>(R.id.categoryText)
        val categoryImage = itemView.findViewById<ImageView>(R.id.categoryImage)
    }

    /**
     * Implemented by the screen that opens a category once one is chosen.
     */
    interface LoadPhaseBook {
        fun loadPhraseBook(position: Int, category: String)
    }
}
