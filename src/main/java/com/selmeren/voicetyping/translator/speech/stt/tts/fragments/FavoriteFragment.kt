/*
 * Lists the favorites stored in the database and lets the user open, select and delete them.
 * getFavoriteData joins each favorite row to its translation row to build a HistoryEntity. The
 * list is rebuilt and reversed in onActivityCreated and again in onResume. The adapter's callbacks
 * open the entry either as a chat or as a single translation, and they track selection to show or
 * hide the long-press options bar. The delete buttons remove favorite rows, clear the favorite
 * flag in history, and drop the entries from the list.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.FavoriteAdapter
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBase
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBaseDao
import com.selmeren.voicetyping.translator.speech.stt.tts.model.ChatMessages
import com.selmeren.voicetyping.translator.speech.stt.tts.model.HistoryEntity
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.ChatModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel
import kotlinx.android.synthetic.main.favorite_fragment.view.*

class FavoriteFragment : Fragment(), View.OnClickListener {

    // The adapter holds this object. getFavoriteData fills and returns this same list, so
    // reassigning it from that call keeps the adapter's reference valid.
    private var modelFavoriteList = ArrayList<HistoryEntity>()
    private var favAdapter: FavoriteAdapter? = null
    private var favpos: Int? = null


    companion object {

        /**
         * Shared by every instance. It is reassigned on each attach and again in onResume.
         */
        private lateinit var dataBase: DataBaseDao
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        dataBase = DataBase.getDatabase(context).getDatabaseDao()
    }


    // Appends to modelFavoriteList rather than to a new list, so callers clear it first to avoid
    // duplicates. A favorite whose translation lookup returns null or an empty list throws at the
    // !! or at index 0.
    private fun getFavoriteData(): ArrayList<HistoryEntity> {
        val dataBaseDao = DataBase.getDatabase(context).getDatabaseDao()
        val favList = dataBaseDao.getAllFavorites()
        favList.forEach {
            val translationModel = dataBaseDao.getTranslationById(it.translationId.toString())
            val model = HistoryEntity()
            model.id = it.id
            model.translationId = translationModel!![0]!!.id
            model.isFavorite = it.isFavorite
            model.chatId = translationModel[0]!!.chatId
            // Every reload starts with nothing selected, which is why onResume can hide the
            // options bar.
            model.isSelected = false
            model.isChat = translationModel[0]!!.isChat
            model.inputLanguage = translationModel[0]!!.inputLanguage
            model.outputLanguage = translationModel[0]!!.outputLanguage
            model.inputLanguageCode = translationModel[0]!!.inputLanguageCode
            model.outputLanguageCode = translationModel[0]!!.outputLanguageCode
            model.inputText = translationModel[0]!!.inputText
            model.translatedText = translationModel[0]!!.translatedText
            modelFavoriteList.add(model)
        }
        return modelFavoriteList
    }

    // Turns the chat rows for chatId into ChatMessages for ChatViewFragment. Each message gets the
    // same two language names as its flags.
    private fun loadData(
        chatId: Int,
        inputLanguage: String,
        outputLanguage: String
    ): ArrayList<ChatMessages> {

        val chatModelArrayList = ArrayList<ChatMessages>()
        val chatList: List<ChatModel?> = dataBase.getAllChatByChatId(chatId.toString())!!
        for (chatModel in chatList) {
            Log.e("history_", "chatList by ID $chatModel")
            val chatMessages = ChatMessages()
            chatMessages.inputMessage = chatModel!!.inputText
            chatMessages.message = chatModel.translatedText
            chatMessages.inputFlag = inputLanguage
            chatMessages.outputFlag = outputLanguage

            // If isRight is true, viewType is 0, otherwise it is 1. ChatViewFragment swaps the
            // codes it gives the adaptor when the first message has viewType 0.
            if (chatModel.isRight) {
                Log.e("history_", "chat type in " + chatModel.isRight)
                chatMessages.viewType = 0
            } else {
                Log.e("history_", "chat type in " + chatModel.isRight)
                chatMessages.viewType = 1
            }
            chatModelArrayList.add(chatMessages)
        }

        return chatModelArrayList
    }

    // Returns the first matching row. A null result throws at the !!, and an empty list throws at
    // get(0).
    private fun loadTranslationData(translationId: Int): TranslationModel {
        Log.e("history_", "translation id $translationId")
        val translationModelList: List<TranslationModel?>? = dataBase.getTranslationById(translationId.toString())
        return translationModelList?.get(0)!!
    }

    // The fragment is replaced without addToBackStack, so ChatViewFragment's own back button is
    // what returns to the tab pager.
    private fun openChat(chatId: Int, outputCode: String, inputLanguage: String, outputLanguage: String, inputCode: String) {
        activity!!.supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, ChatViewFragment(loadData(chatId,inputLanguage,outputLanguage), outputCode, inputCode)).commit()
    }

    private fun openTranslation(translationId: Int) {
        activity!!.supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, TranslationViewFragment(loadTranslationData(translationId))).commit()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().favoriteRecycler.layoutManager = LinearLayoutManager(context)
        modelFavoriteList.clear()
        // Reversing shows the rows in the opposite order from the one the DAO returns.
        modelFavoriteList = getFavoriteData()
        modelFavoriteList.reverse()
        favAdapter = context?.let {
            FavoriteAdapter(
                it, modelFavoriteList,
                object : FavoriteAdapter.LoadFragment {
                    // outputCode comes from the adapter, while the input code comes from the
                    // entry's inputLanguageCode.
                    override fun loadFragment(position: Int, outputCode: String) {
                        if (modelFavoriteList[position].isChat) {
                            openChat(modelFavoriteList[position].chatId, outputCode,modelFavoriteList[position].inputLanguage,  modelFavoriteList[position].outputLanguage, modelFavoriteList[position].inputLanguageCode)
                        } else {
                            openTranslation(modelFavoriteList[position].translationId)
                        }
                    }

                    // Recounts every selected entry on each toggle. The options bar is visible
                    // while at least one entry is selected.
                    override fun openOption(position: Int, isCheck: Boolean) {
                        modelFavoriteList[position].isSelected = isCheck
                        var count = 0
                        modelFavoriteList.forEach {
                            if (it.isSelected) {
                                count += 1
                            }
                        }
                        if (count > 0) {
                            requireView().longPressOptions.visibility = View.VISIBLE
                        } else {
                            requireView().longPressOptions.visibility = View.GONE
                        }
                    }

                })
        }
        requireView().favoriteRecycler.adapter = favAdapter
        requireView().deleteItem.setOnClickListener {

            // The loop walks from the end so that removeAt does not shift indices it has not
            // visited yet. For example, with selected indices 1 and 3 out of 5, index 3 is removed
            // first and index 1 is still correct.
            for (i in modelFavoriteList.size - 1 downTo 0) {
                if (modelFavoriteList[i].isSelected) {
                    // The favorite row and the history flag are both keyed by the translation id
                    // as a string.
                    dataBase.deleteFavorite(modelFavoriteList[i].translationId.toString())
                    dataBase.updateHistoryForFavoriteByTranslationId(
                        modelFavoriteList[i].translationId.toString(),
                        false
                    )
                    modelFavoriteList.removeAt(i)
                    favAdapter!!.notifyDataSetChanged()
                }
            }
            requireView().longPressOptions.visibility = View.GONE
            if (modelFavoriteList.isEmpty()) {
                requireView().noFav.visibility = View.VISIBLE
            } else {
                requireView().noFav.visibility = View.GONE
            }


        }


        // Removes every entry whether or not it is selected, using the same database steps as
        // deleting the selected entries.
        requireView().deleteAll.setOnClickListener {
            for (i in modelFavoriteList.size - 1 downTo 0) {
                dataBase.deleteFavorite(modelFavoriteList[i].translationId.toString())
                dataBase.updateHistoryForFavoriteByTranslationId(
                    modelFavoriteList[i].translationId.toString(),
                    false
                )
                modelFavoriteList.removeAt(i)
                favAdapter!!.notifyDataSetChanged()
            }
            requireView().longPressOptions.visibility = View.GONE
            if (modelFavoriteList.isEmpty()) {
                requireView().noFav.visibility = View.VISIBLE
            } else {
                requireView().noFav.visibility = View.GONE
            }
        }




    }


    override fun onClick(v: View?) {
        when (v?.id) {
            com.ixnevio.tts.speechtotext.voicetyping.translator.R.id.deleteItem -> {
                if (modelFavoriteList[favpos!!].isSelected) {
                    modelFavoriteList.removeAt(favpos!!)
                    favAdapter!!.notifyDataSetChanged()
                    requireView().longPressOptions.visibility = View.GONE
                }
            }

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.favorite_fragment, container, false)
    }

    // Refreshes the shared DAO and reloads the list on every resume, so returning from a chat or
    // translation view shows the current favorites.
    override fun onResume() {
        super.onResume()
        dataBase = DataBase.getDatabase(requireContext()).getDatabaseDao()
        modelFavoriteList.clear()
        modelFavoriteList = getFavoriteData()
        modelFavoriteList.reverse()
        favAdapter!!.notifyDataSetChanged()
        if (modelFavoriteList.isEmpty()) {
            requireView().noFav.visibility = View.VISIBLE
        } else {
            requireView().noFav.visibility = View.GONE
        }
        requireView().longPressOptions.visibility = View.GONE
    }

}
