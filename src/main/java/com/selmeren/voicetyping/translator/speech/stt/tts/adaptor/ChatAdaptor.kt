/*
 * Shows a translation chat as bubbles: viewType 0 uses the right-hand layout, and 1 or any other
 * value uses the left one. Each bubble has its text, the input text, two flags and an arrow that
 * shows or hides its copy, share, speak and delete icons. The constructor prepares one Constants
 * instance for speech, and every speak click reuses it. Deleting a bubble removes it from the
 * caller's list, redraws, tells OnItemListener how many remain and reveals the background image
 * once none are left.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.adaptor

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.model.ChatMessages
import com.selmeren.voicetyping.translator.speech.stt.tts.util.setImage

class ChatAdaptor(
    messagesList: List<ChatMessages>?,
    context: Activity?, private val outputCode: String,
    private val background: ImageView, private val inputCode: String
) : RecyclerView.Adapter<ChatAdaptor.MyViewHolder>() {
    /**
     * Declared nullable, but every access asserts it with !!.
     */
    private var messagesList: MutableList<ChatMessages>?
    private var constants: Constants
    /**
     * Used for flag images, arrow drawables, copying and sharing; each use asserts it with !!.
     */
    private var context: Activity?
    private var onItemListener: OnItemListener? = null

    init {
        // The caller's list is used directly, so deletions here are reflected there
        this.messagesList = messagesList as MutableList<ChatMessages>?
        this.context = context
        // One instance per adapter, shared by the speak buttons of all bubbles.
        constants = Constants()
        // context must be non-null here; the !! throws during construction otherwise. Speech is
        // set up with Constants.outputLanguageCode, while the speak button passes the bubble's
        // code per call.
        constants.forSpeakSaveInitialization(Constants.outputLanguageCode, context!!)
    }

    override fun getItemCount(): Int {
        return messagesList!!.size
    }

    /**
     * The value returned here is what RecyclerView passes to onCreateViewHolder, so the message's
     * own viewType picks the layout. The super call's result is discarded, and each lookup is
     * logged.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val messages = messagesList!![position]
        Log.e("history_", "chat type " + messages.viewType)
        return messages.viewType
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Every listener below captures this message, so a click acts on the message that was
        // bound when the listener was set.
        val chatMessages = messagesList!![position]

        holder.messageTextView.text = chatMessages.message
        holder.inputMessageTextView.text = chatMessages.inputMessage
        // isOpen lives only in this bind's listeners and is not stored on the message: it starts
        // from the action icons' visibility, which a reused view keeps from its last message.
        var isOpen = holder.copy.visibility == View.VISIBLE

        // Both flags are loaded from fields of the bound message into the row's two flag views.
        setImage(context!!, messagesList!![position].inputFlag, holder.inputFlagImageView)
        setImage(context!!, messagesList!![position].outputFlag, holder.outputFlagImageView)

        holder.arrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // When the icons are hidden, the arrow shows an *_open drawable, and when they are
                // shown it shows a *_close one. Left drawables are used only for viewType 1; any
                // other type uses the chat drawables, even when it was inflated with the left
                // layout.
                if (isOpen) {
                    if (chatMessages.viewType == 1) {
                        holder.arrow.setImageDrawable(
                            context!!.resources.getDrawable(
                                R.drawable.arrow_left_open,
                                context!!.theme
                            )
                        )
                    } else {
                        holder.arrow.setImageDrawable(
                            context!!.resources.getDrawable(
                                R.drawable.arrow_chat_open,
                                context!!.theme
                            )
                        )
                    }

                    // All four icons are hidden together so that they stay in step with isOpen.
                    holder.copy.visibility = View.GONE
                    holder.share.visibility = View.GONE
                    holder.speak.visibility = View.GONE
                    holder.delete.visibility = View.GONE
                    isOpen = false

                } else {
                    if (chatMessages.viewType == 1) {
                        holder.arrow.setImageDrawable(
                            context!!.resources.getDrawable(
                                R.drawable.arrow_left_close,
                                context!!.theme
                            )
                        )
                    } else {
                        holder.arrow.setImageDrawable(
                            context!!.resources.getDrawable(
                                R.drawable.arrow_chat_close,
                                context!!.theme
                            )
                        )
                    }
                    holder.copy.visibility = View.VISIBLE
                    holder.share.visibility = View.VISIBLE
                    holder.speak.visibility = View.VISIBLE
                    holder.delete.visibility = View.VISIBLE
                    isOpen = true
                }

            }
        })

        holder.copy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Constants.copyText(chatMessages.message, context!!)
            }

        })

        holder.share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Constants.shareText(chatMessages.message, context!!)
            }

        })

        holder.speak.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A right bubble (viewType 0) holds a translation into the input language.
                constants.forSpeakAndSaveSpeak(chatMessages.message, if (chatMessages.viewType == 0) inputCode else outputCode, false)
            }

        })

        holder.delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The removal uses the position captured at bind time. notifyDataSetChanged then
                // rebinds every row with its new index instead of animating a single removal. For
                // example, with 3 bubbles, a delete reports 2; deleting the last one reports 0 and
                // shows the background.
                messagesList!!.removeAt(position)
                notifyDataSetChanged()
                onItemListener?.onLoadingStateChanged(messagesList!!.size)
                if (messagesList!!.isEmpty()) {
                    // This adapter only ever makes the background visible; it never hides it
                    // again.
                    background.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any viewType other than 0 or 1 falls back to the left layout.
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.chat_itmes_on_right, parent, false)
                MyViewHolder(view)
            }

            1 -> {
                val view = inflater.inflate(R.layout.chat_items_on_left, parent, false)
                MyViewHolder(view)
            }

            else -> {
                val view = inflater.inflate(R.layout.chat_items_on_left, parent, false)
                MyViewHolder(view)
            }
        }
    }


    /**
     * Optional: if it is never set, deletes still work, but no one is told the remaining count.
     */
    fun setOnItemListener(onItemListener: OnItemListener) {
        this.onItemListener = onItemListener
    }

    /** Told how many bubbles are left after one is deleted: 0 lets the screen show its ad again. */
    interface OnItemListener {
        fun onLoadingStateChanged(messageCount: Int)
    }

    /**
     * The flag and action-icon ids come from a different package's R than the text and arrow ids,
     * yet all are looked up in the same inflated row; view and itemView refer to that same row.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var messageTextView: TextView = view.findViewById(R.id.messageTextView)
        var inputMessageTextView: TextView = view.findViewById(R.id.inputMessageTextView)
        var inputFlagImageView: ImageView =
            view.findViewById(com.ixnevio.tts.speechtotext.voicetyping.translator.R.id.inputFlag)
        var outputFlagImageView: ImageView =
            view.findViewById(com.ixnevio.tts.speechtotext.voicetyping.translator.R.id.outputFlag)

        val arrow: ImageView = itemView.findViewById(R.id.arrow)
        val share: ImageView =
            itemView.findViewById(com.ixnevio.tts.speechtotext.voicetyping.translator.R.id.share)
        val copy: ImageView =
            itemView.findViewById(com.ixnevio.tts.speechtotext.voicetyping.translator.R.id.copy)
        val speak: ImageView =
            itemView.findViewById(com.ixnevio.tts.speechtotext.voicetyping.translator.R.id.speak)
        val delete: ImageView =
            itemView.findViewById(com.ixnevio.tts.speechtotext.voicetyping.translator.R.id.delete)
    }
}
