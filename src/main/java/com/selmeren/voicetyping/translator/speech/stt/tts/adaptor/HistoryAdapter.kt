/*
 * Shows translation history in a RecyclerView, picking one of two row layouts by whether the entry
 * is a chat, and binds each row's texts, favorite icon and selection checkbox. A favorite tap
 * flips the entry's flag, writes the change through the database DAO and then redraws the whole
 * list. Checkbox and row taps are passed to the LoadFragment callback with the row position. The
 * list lives in the companion object, so every instance and any other reader shares it, and each
 * new adapter replaces it.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBase
import com.selmeren.voicetyping.translator.speech.stt.tts.model.HistoryEntity
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.FavoritesModel

import java.util.ArrayList

class HistoryAdapter(
    val context: Context,
    mainList: ArrayList<HistoryEntity>,
    private val fragmentInterface: LoadFragment
) :
    RecyclerView.Adapter<HistoryAdapter.MyViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private lateinit var viewChat: View
    private lateinit var viewOther: View

    init {
        // Overwrites the shared companion list, so every instance now reads the list given to the
        // most recently built adapter.
        historyList = mainList
    }

    override fun getItemCount(): Int {
        return historyList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 means a chat row and 0 any other row; onCreateViewHolder relies on 0 mapping to
        // the non-chat layout.
        return if (historyList[position].isChat) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.checkBox.isChecked = historyList[position].isSelected
        holder.inputText.text = historyList[position].inputText

        // languageText is null on non-chat rows, so the safe call skips this; the chatLanguages
        // format string takes the input language and then the output language.
        holder.languageText?.text = context.resources.getString(
            R.string.chatLanguages,
            historyList[position].inputLanguage,
            historyList[position].outputLanguage
        )
        holder.outputText.text = historyList[position].translatedText

        if (historyList[position].isFavorite) {
            holder.favorite.setImageResource(R.drawable.ic_bookmark)
        } else {
            holder.favorite.setImageResource(R.drawable.ic_bookmark_unselect)
        }
        holder.favorite.setOnClickListener {
            val dao = DataBase.getDatabase(context).getDatabaseDao()
            // Unfavoriting clears the flag in memory, deletes the favorites record keyed by
            // translationId, then marks the history row, keyed by its own id, as not favorite.
            if (historyList[position].isFavorite) {
                historyList[position].isFavorite = false
                dao.deleteFavorite(
                    historyList[position].translationId.toString()
                )
                dao.updateHistoryForFavorite(historyList[position].id.toString(), false)

            } else {
                // Favoriting stores a new FavoritesModel holding only the translationId and the
                // flag, then marks the history row as favorite.
                val favoritesModel = FavoritesModel()
                favoritesModel.translationId = historyList[position].translationId
                historyList[position].isFavorite = true
                favoritesModel.isFavorite = true
                dao.insertFavorites(favoritesModel)
                dao.updateHistoryForFavorite(historyList[position].id.toString(), true)
            }
            // Redraws every row so the bookmark icon matches the new flag.
            notifyDataSetChanged()
        }
        holder.checkBox.tag = position
        holder.checkBox.setOnClickListener {
            // Flips the stored selection to match the checkbox the user just toggled, then reports
            // the new state to the fragment.
            historyList[position].isSelected = !historyList[position].isSelected
            fragmentInterface.openOption(position, historyList[position].isSelected)
        }
        holder.layoutBoarder.setOnClickListener {
            // The row tap passes the entry's output language code with its position.
            fragmentInterface.loadFragment(position, historyList[position].outputLanguageCode)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Both layouts are inflated on every call; viewChat is kept so the holder's init can tell
        // which of the two it was given.
        viewChat = inflater.inflate(R.layout.history_item_chat, parent, false)
        viewOther = inflater.inflate(R.layout.history_item_not_chat, parent, false)
        return MyViewHolder(if (viewType == 0) viewOther else viewChat)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox = itemView.findViewById<CheckBox>(R.id.audioItem)
        val inputText = itemView.findViewById<TextView>(R.id.inputTextHistoryChat)
        val outputText = itemView.findViewById<TextView>(R.id.outputTextHistoryChat)
        val favorite = itemView.findViewById<ImageView>(R.id.favorite)
        val layoutBoarder = itemView.findViewById<ConstraintLayout>(R.id.layout)
        /**
         * Stays null for non-chat rows.
         */
        var languageText: TextView ? = null

        init {
            findLanguageLabel()
        }

        // Only chat rows have a language label
        fun findLanguageLabel() {
            // Reference comparison with the chat view inflated in the same onCreateViewHolder
            // call, which runs just before this holder is built.
            if (itemView == viewChat) {
                languageText = itemView.findViewById(R.id.chatLanguage)
            }


        }
    }

    /**
     * Implemented by the host fragment to react to row taps and selection changes.
     */
    interface LoadFragment {
        fun loadFragment(position: Int, outputCode: String)
        fun openOption(position: Int, isCheck: Boolean)
    }


    companion object {
        /**
         * Reading this before any adapter is constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var historyList: ArrayList<HistoryEntity>
    }


}
