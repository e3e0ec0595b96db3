/*
 * Lists the phrase book's categories as single TextView rows, each labelled with the category's
 * english name. The list loads from PhraseBookRepository the first time the adapter is attached to
 * a RecyclerView. A row's click passes its category to the onCategory callback.
 */
package sj

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookCategories
import com.ixnevio.tts.speechtotext.voicetyping.translator.repository.PhraseBookRepository

/** The phrase book's categories, read when the list shows; a tapped category goes to onCategory. */
class PhraseBookAdapter(private val onCategory: (PhraseBookCategories) -> Unit) :
    RecyclerView.Adapter<PhraseBookAdapter.Holder>() {
    private var categories: List<PhraseBookCategories> = emptyList()

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The load runs only while the list is still empty, so attaching again keeps the first
        // result. If the repository returned nothing, the next attach tries again.
        if (categories.isEmpty()) {
            categories = PhraseBookRepository(recyclerView.context).categories
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.ix_phrase_category_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = categories[position]
        holder.name.text = category.english
        holder.name.setOnClickListener { onCategory(category) }
    }

    override fun getItemCount() = categories.size
}
