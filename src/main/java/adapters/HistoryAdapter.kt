/*
 * Lists HistoryModel rows through a ListAdapter, diffed by id. Each bind fills both texts and
 * attaches three handlers. The row tap calls onItemClick, the speak button passes the output text
 * and output language code to speakListener, and delete passes the row to onItemDeleted. Whether
 * the two optional handlers are set decides whether their buttons appear.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel

/**
 * The stored translations: each row shows the text and its translation; a tap goes to onItemClick,
 * the speaker reads the translation in its language, the delete button goes to onItemDeleted.
 */
class HistoryAdapter(private val onItemClick: (HistoryModel) -> Unit) : ListAdapter<HistoryModel, HistoryAdapter.Holder>(Diff) {
    @JvmField
    var speakListener: ((String, String) -> Unit)? = null
    /**
     * Like speakListener, this is checked at bind time for visibility and at click time for the
     * call. Set both before submitList so the buttons appear on the first bind.
     */
    var onItemDeleted: ((HistoryModel) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val input: TextView = ViewCompat.requireViewById(view, R.id.historyInputTv)
        val output: TextView = ViewCompat.requireViewById(view, R.id.historyOutputTv)
        val speak: View = ViewCompat.requireViewById(view, R.id.historySpeakBtn)
        val delete: View = ViewCompat.requireViewById(view, R.id.historyDeleteBtn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.ix_history_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.input.text = item.inputText
        holder.output.text = item.outputText
        holder.itemView.setOnClickListener { onItemClick(item) }
        // Visibility is set on every bind because holders are recycled. Otherwise a button hidden
        // for one row could stay hidden for the next.
        holder.speak.visibility = if (speakListener == null) View.GONE else View.VISIBLE
        // The ?. covers a listener cleared after the row was bound; the tap then does nothing.
        holder.speak.setOnClickListener { speakListener?.invoke(item.outputText, item.outputLangCode) }
        holder.delete.visibility = if (onItemDeleted == null) View.GONE else View.VISIBLE
        holder.delete.setOnClickListener { onItemDeleted?.invoke(item) }
    }

    private object Diff : DiffUtil.ItemCallback<HistoryModel>() {
        /**
         * The same id means the same row. equals then decides whether that row is redrawn, so a
         * changed text on an existing id rebinds only that row.
         */
        override fun areItemsTheSame(old: HistoryModel, new: HistoryModel) = old.id == new.id
        override fun areContentsTheSame(old: HistoryModel, new: HistoryModel) = old == new
    }
}
