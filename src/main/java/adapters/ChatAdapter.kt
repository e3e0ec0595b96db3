/*
 * Shows chat items as bubbles in a RecyclerView. ListAdapter diffs each submitted list with Diff
 * and rebinds only the rows that changed. Binding places and colours each bubble by messageType,
 * fills both texts and wires the row tap to onChatClick.
 */
package adapters

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.baseadapter.ChatItemUi

/**
 * The conversation's bubbles: the left side's on the left, the right side's on the right; a
 * translation also shows the words it came from. onItem is given the owner's way of storing a bubble.
 */
class ChatAdapter(val onItem: (ChatItemUi) -> Unit) : ListAdapter<ChatItemUi, ChatAdapter.Holder>(Diff) {
    /**
     * Read when the row is tapped, not when it is bound, so a handler assigned later also applies
     * to rows already shown. The default does nothing.
     */
    var onChatClick: (ChatItemUi) -> Unit = {}

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looks up the three views once per inflated row. requireViewById throws if ix_chat_item
         * lacks one of these ids.
         */
        val bubble: View = ViewCompat.requireViewById(view, R.id.chatBubble)
        val output: TextView = ViewCompat.requireViewById(view, R.id.chatOutputTv)
        val input: TextView = ViewCompat.requireViewById(view, R.id.chatInputTv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.ix_chat_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        // Only messageType 1 counts as the right side; any other value is drawn on the left. The
        // cast below needs the bubble's parent to be a FrameLayout, and it changes the existing
        // params in place.
        val right = item.messageType == 1
        (holder.bubble.layoutParams as FrameLayout.LayoutParams).gravity = if (right) Gravity.END else Gravity.START
        // Both branches set gravity and background, so a recycled bubble never keeps the side or
        // colour of the row it showed before.
        holder.bubble.setBackgroundResource(if (right) R.color.ix_bubble_right else R.color.ix_bubble_left)
        holder.output.text = item.outPutText
        holder.input.text = item.inputText
        // The source line is hidden when it equals the translation. For example, input "Hi" with
        // output "Hi" shows one line.
        holder.input.visibility = if (item.inputText == item.outPutText) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { onChatClick(item) }
    }

    private object Diff : DiffUtil.ItemCallback<ChatItemUi>() {
        /**
         * Rows are matched by id, so a bubble whose text changed is rebound in place.
         * areContentsTheSame then uses equals to decide whether a rebind is needed.
         */
        override fun areItemsTheSame(old: ChatItemUi, new: ChatItemUi) = old.id == new.id
        override fun areContentsTheSame(old: ChatItemUi, new: ChatItemUi) = old == new
    }
}
