package utils

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookLanguages

/** The forms in which the history, dictionary and phrase screens call the helpers of AppUtils and ViewExtensions. */
val Context.preferences: SharedPreferences get() = appPreferences(this)

fun Context.getPrefs(): SharedPreferences = appPreferences(this)

fun View.setVisible(visible: Boolean) = setVisible(this, visible)

fun RecyclerView.setupRecyclerView(context: Context, adapter: RecyclerView.Adapter<*>) {
    layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}

/** A spinner showing the given names. */
fun Spinner.setupSpinner(context: Context, items: List<String>) = setLanguageAdapter(context, items)

/** A spinner showing the phrase book's language names. */
@JvmName("setupLanguageSpinner")
fun setupSpinner(spinner: Spinner, context: Context, languages: List<PhraseBookLanguages>) =
    spinner.setupSpinner(context, languages.map { it.language })
