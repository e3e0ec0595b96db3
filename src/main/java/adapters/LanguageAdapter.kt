/*
 * Shows LanguagesModel names, one simple_list_item_1 TextView per row, and reports a tapped
 * language to onSelected. The filter always searches allLanguages, not the list currently shown,
 * so each query starts again from the full set. It passes the matches to submitList.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixnevio.tts.speechtotext.voicetyping.translator.loadlanguages.LanguagesModel

/** The picker's language list; the filter keeps the names that contain the query. */
class LanguageAdapter(private val onSelected: (LanguagesModel) -> Unit) :
    ListAdapter<LanguagesModel, LanguageAdapter.Holder>(Diff), Filterable {
    /**
     * Must be set before filtering; while it is empty, every query gives an empty list.
     */
    var allLanguages: List<LanguagesModel> = emptyList()

    /**
     * The row view is itself the TextView, so the inflated layout's root must be one, or the cast
     * in onCreateViewHolder fails.
     */
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val language = getItem(position)
        holder.text.text = language.languagename
        holder.text.setOnClickListener { onSelected(language) }
    }

    override fun getFilter() = object : Filter() {
        override fun performFiltering(query: CharSequence?) = FilterResults().apply {
            // A null query becomes "", which every name contains, so clearing the search shows all
            // languages. Case is ignored, so "ger" matches "German".
            values = allLanguages.filter { it.languagename.contains(query ?: "", ignoreCase = true) }
        }

        // The unchecked cast holds because performFiltering stores only a List<LanguagesModel>.
        // submitList then diffs that list against the shown one by languagecode.
        @Suppress("UNCHECKED_CAST")
        override fun publishResults(query: CharSequence?, results: FilterResults) =
            submitList(results.values as List<LanguagesModel>)
    }

    private object Diff : DiffUtil.ItemCallback<LanguagesModel>() {
        override fun areItemsTheSame(old: LanguagesModel, new: LanguagesModel) = old.languagecode == new.languagecode
        override fun areContentsTheSame(old: LanguagesModel, new: LanguagesModel) = old == new
    }
}
