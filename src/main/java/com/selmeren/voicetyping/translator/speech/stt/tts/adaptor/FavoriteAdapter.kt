/*
 * Shows saved translation entries as RecyclerView rows. Each entry's isChat flag picks the chat or
 * non-chat layout. Binding copies the entry's selection, texts and favourite state into the row. A
 * bookmark tap writes the change through the database DAO and redraws the list. Checkbox and row
 * taps go to the LoadFragment callback. The backing list lives in the companion object, so the
 * constructor sets it and every adapter instance shares it.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.adaptor

import android.annotation.SuppressLint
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

class FavoriteAdapter(
    val context: Context,
    mainList: ArrayList<HistoryEntity>,
    private val fragmentInterface: LoadFragment
) : RecyclerView.Adapter<FavoriteAdapter.MyViewHolder>() {
    private val inflater: LayoutInflater
    /**
     * Set by onCreateViewHolder to the newest chat-layout view; MyViewHolder compares its itemView
     * against it, so it must be assigned before a holder is built.
     */
    lateinit var viewChat: View
    lateinit var viewOther: View


    override fun getItemCount(): Int = favoriteList.size


    override fun getItemViewType(position: Int): Int {
        // Type 1 selects the chat layout and 0 the other one in onCreateViewHolder.
        return if (favoriteList[position].isChat) 1 else 0
    }

    init {
        // Writes the shared companion list, so this replaces the list for any other adapter
        // instance as well.
        favoriteList = mainList
        inflater = LayoutInflater.from(context)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val checkBox: CheckBox = itemView.findViewById(R.id.audioItem)

        val inputText: TextView = itemView.findViewById(R.id.inputTextHistoryChat)
        val outputText: TextView = itemView.findViewById(R.id.outputTextHistoryChat)
        var languageText: TextView? = null
        val layoutBoarder: ConstraintLayout = itemView.findViewById(R.id.layout)
        val favorite: ImageView = itemView.findViewById(R.id.favorite)

        init {
            findLanguageLabel()
        }

        // Only the chat layout has a language label.
        fun findLanguageLabel() {
            // Reference comparison: true only when this holder wraps the view just stored in
            // viewChat, which onCreateViewHolder passes for any view type other than 0.
            if (itemView == viewChat) {
                languageText = itemView.findViewById<TextView>(R.id.chatLanguage)
            }
        }


    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.checkBox.isChecked = favoriteList[position].isSelected

        holder.inputText.text = favoriteList[position].inputText

        // For non-chat rows languageText stays null, so this assignment is skipped; chat rows get
        // the input and output language names formatted into the chatLanguages string.
        holder.languageText?.text =  context.resources.getString(R.string.chatLanguages,favoriteList[position].inputLanguage,favoriteList[position].outputLanguage)

        holder.outputText.text = favoriteList[position].translatedText
        if (favoriteList[position].isFavorite) {
            holder.favorite.setImageResource(R.drawable.ic_bookmark)

        }
        else {
            holder.favorite.setImageResource(R.drawable.ic_bookmark_unselect)
        }

        holder.favorite.setOnClickListener {
            val databaseDao = DataBase.getDatabase(context).getDatabaseDao()
            // Unfavouriting deletes the favourite record by translation id, clears the history
            // entry's favourite flag and removes the entry from the shown list.
            if (favoriteList[position].isFavorite) {
                favoriteList[position].isFavorite = false
                databaseDao.deleteFavorite(favoriteList[position].translationId.toString())
                databaseDao.updateHistoryForFavoriteByTranslationId(favoriteList[position].translationId.toString(),false)
                favoriteList.removeAt(position)
            }
            else {
                // Favouriting inserts a new favourite record for this translation id and sets the
                // history entry's flag, keeping the entry in the list.
                val favoritesModel = FavoritesModel()
                favoritesModel.translationId = favoriteList[position].translationId
                favoriteList[position].isFavorite = true
                favoritesModel.isFavorite = true
                databaseDao.insertFavorites(favoritesModel)
                databaseDao.updateHistoryForFavoriteByTranslationId(favoriteList[position].translationId.toString(),true)
            }
            // Redraws every row, which also rebinds the positions shifted by a removal above.
            notifyDataSetChanged()

        }
        holder.checkBox.setOnClickListener {
            // Toggles the entry's selection and passes the new state, with the position, to
            // openOption.
            favoriteList[position].isSelected = !favoriteList[position].isSelected
            fragmentInterface.openOption(position,favoriteList[position].isSelected)
        }
        holder.layoutBoarder.setOnClickListener {
            fragmentInterface.loadFragment(position,favoriteList[position].outputLanguageCode)
        }



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Both layouts are inflated on every call, and only the one matching viewType is wrapped;
        // viewChat has to be set before MyViewHolder runs its label lookup.
        viewChat = inflater.inflate(R.layout.favorite_item_chat, parent, false)
        viewOther = inflater.inflate(R.layout.favorite_item_not_chat, parent, false)
        return MyViewHolder(if (viewType == 0) viewOther else viewChat)
    }

    companion object {
        /**
         * Being lateinit, reading it before any adapter is constructed throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var favoriteList: ArrayList<HistoryEntity>
    }

    interface LoadFragment{
        fun loadFragment(position: Int, outputCode : String)
        fun openOption(position: Int,isCheck: Boolean)
    }
}
