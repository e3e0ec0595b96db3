/*
 * Shows the saved translation history as a list and lets the user open, select and delete its
 * entries. On attach and on each resume, it fetches history rows through a DAO held in the
 * companion object and joins each row to its translation row to build a HistoryEntity. It then
 * reverses the list and refreshes the adapter. Adapter callbacks send a tap to either a chat view
 * or a single-translation view by replacing the frameLayout container, and they track selection to
 * show or hide the long-press options bar. The delete buttons remove rows from both the database
 * and the list, then toggle the empty-state image.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.HistoryAdapter
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBase
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBaseDao
import com.selmeren.voicetyping.translator.speech.stt.tts.model.ChatMessages
import com.selmeren.voicetyping.translator.speech.stt.tts.model.HistoryEntity
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.ChatModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.HistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel

/**
 * The context the fragment is attached to is used for the database and the layout manager.
 */
class FragmentHistory : Fragment(), OnClickListener {
    private var historypos: Int? = null
    /**
     * Created in onActivityCreated only when a context is present; onResume and the delete
     * handlers dereference it with !!.
     */
    private var historyAdapter: HistoryAdapter? = null
    /**
     * Rows in display order. The positions the adapter reports index into this list, and the
     * selection flags live on its entries.
     */
    private var modelArrayList = ArrayList<HistoryEntity>()

    companion object {
        // Lives in the companion object, so every FragmentHistory shares one DAO; each attach
        // and each onResume reassigns it.
        private lateinit var dataBase: DataBaseDao
    }

    /**
     * Sets the shared DAO before onActivityCreated and its click handlers read it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        dataBase = DataBase.getDatabase(context).getDatabaseDao()
    }

    private fun attachOnClickListener() {
        requireView().findViewById<ImageView>(R.id.deleteItem).setOnClickListener(this)
    }

    /**
     * Appends to the modelArrayList field and returns that same list, so callers must clear it
     * first or every row appears twice. Each history row's translationId is looked up, and only
     * the first matching translation supplies the copied fields. A null history row or an empty
     * lookup result throws. isSelected starts false, so a reload drops any earlier selection.
     */
    private fun getHistoryData(): ArrayList<HistoryEntity> {        // get Data From Main Database

        val historyModelList: List<HistoryModel?> = dataBase.getAllNewHistory()
        for (history in historyModelList) {
            val translationModel: List<TranslationModel?> =
                dataBase.getTranslationById(((history!!.translationId).toString()))!!
            val historyEntity = HistoryEntity()
            historyEntity.id = history.id
            historyEntity.translationId = translationModel[0]!!.id
            historyEntity.isFavorite = (history.isFavorite)
            historyEntity.chatId = (translationModel[0]!!.chatId)
            historyEntity.isSelected = (false)
            historyEntity.isChat = (translationModel[0]!!.isChat)
            historyEntity.inputLanguage = (translationModel[0]!!.inputLanguage)
            historyEntity.outputLanguage = (translationModel[0]!!.outputLanguage)
            historyEntity.inputLanguageCode = (translationModel[0]!!.inputLanguageCode)
            historyEntity.outputLanguageCode = (translationModel[0]!!.outputLanguageCode)
            historyEntity.inputText = (translationModel[0]!!.inputText)
            historyEntity.translatedText = (translationModel[0]!!.translatedText)

            modelArrayList.add(historyEntity)
        }
        return modelArrayList
    }

    /**
     * Builds one ChatMessages for each chat row with the given chatId and copies the input and
     * output arguments into every message's inputFlag and outputFlag. When isRight is true the
     * view type is 0, and when it is false the type is 1, so rows [right, left] give types [0, 1].
     */
    private fun loadChatData(chatId: Int, input: String, output: String): ArrayList<ChatMessages> {       // get Chat Specific Data From Main Database
        val chatMessagesArrayList = ArrayList<ChatMessages>()
        val chatList: List<ChatModel?> = dataBase.getAllChatByChatId(chatId.toString())!!
        for (chat in chatList) {
            Log.e("history_", "chatList by ID $chat")
            val chatMessages = ChatMessages()
            chatMessages.inputMessage = chat!!.inputText
            chatMessages.message = chat.translatedText
            chatMessages.inputFlag = input
            chatMessages.outputFlag = output
            if (chat.isRight) {
                Log.e("history_", "chat type in " + chat.isRight)
                chatMessages.viewType = 0
            } else {
                Log.e("history_", "chat type in " + chat.isRight)
                chatMessages.viewType = 1
            }
            chatMessagesArrayList.add(chatMessages)
        }
        return chatMessagesArrayList
    }

    /**
     * Returns the first translation row for the id; an empty or null result makes the !! throw.
     */
    private fun loadTranslationData(translationId: Int): TranslationModel {
        Log.e("history_", "translation id $translationId")
        val translationModelList: List<TranslationModel?>? =
            dataBase.getTranslationById(translationId.toString())
        return translationModelList?.get(0)!!
    }


    /**
     * The chat messages are read from the database before the transaction runs, and the result
     * replaces whatever frameLayout currently holds; no back-stack entry is added here.
     */
    private fun openChat(chatId: Int, outputCode: String, inputLanguage: String, outputLanguage: String, inputCode: String) {
        activity!!.supportFragmentManager.beginTransaction()
            .replace(
                R.id.frameLayout,
                ChatViewFragment(loadChatData(chatId, inputLanguage, outputLanguage), outputCode, inputCode)
            ).commit()
    }

    /**
     * Same container swap as openChat, but it shows one stored translation looked up by its id.
     */
    private fun openTranslation(translationId: Int) {
        activity!!.supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, TranslationViewFragment(loadTranslationData(translationId)))
            .commit()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        attachOnClickListener()
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerViewHistory)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())


        // The clear matters because getHistoryData appends to this same list, and the list it
        // returns is that same instance. Reversing flips the DAO's order, so rows A, B, C are
        // shown as C, B, A.
        modelArrayList.clear()
        modelArrayList = getHistoryData()
        modelArrayList.reverse()
        historyAdapter = context?.let {
            HistoryAdapter(
                it, modelArrayList, object : HistoryAdapter.LoadFragment {
                    // position indexes modelArrayList, so the list must stay in step with what the
                    // adapter shows; isChat chooses between the chat screen and the
                    // single-translation screen.
                    override fun loadFragment(position: Int, outputCode: String) {
                        if (modelArrayList[position].isChat) {
                            openChat(
                                modelArrayList[position].chatId,
                                outputCode,
                                modelArrayList[position].inputLanguage,
                                modelArrayList[position].outputLanguage,
                                modelArrayList[position].inputLanguageCode
                            )
                        } else {
                            openTranslation(modelArrayList[position].translationId)
                        }
                    }

                    // Records the row's new selection and then counts every selected row. The
                    // options bar is shown while at least one row is selected and hidden when the
                    // count drops to zero.
                    override fun openOption(position: Int, check: Boolean) {
                        modelArrayList[position].isSelected = check
                        var size = 0

                        for (model in modelArrayList) {
                            if (model.isSelected) {
                                size += 1
                            }
                        }

                        if (size > 0) {
                            requireView().findViewById<ConstraintLayout>(R.id.longPressOptions).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.longPressOptions).visibility =
                                View.GONE
                        }
                    }
                })
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewHistory).adapter = historyAdapter


        // This listener replaces the one attachOnClickListener put on deleteItem, because a view
        // keeps only one click listener.
        requireView().findViewById<ImageView>(R.id.deleteItem).setOnClickListener(object :
            OnClickListener {
            override fun onClick(v: View?) {
                // Delete Logic
                var i = modelArrayList.size - 1
                // Walking from the end keeps the lower indexes valid after removeAt. With rows 1
                // and 3 selected in a list of 5, i goes 4, 3 (removed), 2, 1 (removed), 0.
                while (i >= 0) {
                    if (modelArrayList[i].isSelected) {
                        // The database row is deleted by the history id, not the translation id,
                        // before the entry leaves the list.
                        dataBase.deleteHistory(modelArrayList[i].id.toString())
                        modelArrayList.removeAt(i)
                        historyAdapter!!.notifyDataSetChanged()
                    }
                    i--
                }
                requireView().findViewById<ConstraintLayout>(R.id.longPressOptions).visibility =
                    View.GONE

                // The empty-state image is shown only when no rows remain.
                if (modelArrayList.isEmpty()) {
                    requireView().findViewById<ImageView>(R.id.noAudio).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.noAudio).visibility = View.GONE
                }
            }
        })



        requireView().findViewById<ImageView>(R.id.deleteAll).setOnClickListener(object :
            OnClickListener {
            override fun onClick(v: View?) {
                // Delete Logic
                var i = modelArrayList.size - 1
                // Deletes every row regardless of selection, working from the end so each removeAt
                // takes the current last element.
                while (i >= 0) {
                    dataBase.deleteHistory(modelArrayList[i].id.toString())
                    modelArrayList.removeAt(i)
                    historyAdapter!!.notifyDataSetChanged()
                    i--
                }
                requireView().findViewById<ConstraintLayout>(R.id.longPressOptions).visibility =
                    View.GONE

                if (modelArrayList.isEmpty()) {
                    requireView().findViewById<ImageView>(R.id.noAudio).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.noAudio).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Reloads from the database every time the fragment resumes, so changes made on other screens
     * appear. The adapter must already exist from onActivityCreated. Because reloaded entities
     * start unselected, the options bar is hidden.
     */
    override fun onResume() {
        super.onResume()
        dataBase = DataBase.getDatabase(requireContext()).getDatabaseDao()
        modelArrayList.clear()
        modelArrayList = getHistoryData()
        modelArrayList.reverse()
        historyAdapter!!.notifyDataSetChanged()
        if (modelArrayList.isEmpty()) {
            requireView().findViewById<ImageView>(R.id.noAudio).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.noAudio).visibility = View.GONE
        }
        requireView().findViewById<ConstraintLayout>(R.id.longPressOptions).visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.ixnevio.tts.speechtotext.voicetyping.translator.R.id.deleteItem -> if (modelArrayList[historypos!!].isSelected) {
                modelArrayList.removeAt(historypos!!)
                historyAdapter!!.notifyDataSetChanged()
                requireView().findViewById<ConstraintLayout>(R.id.longPressOptions).visibility =
                    View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.histories_fragment, container, false)
    }

}
