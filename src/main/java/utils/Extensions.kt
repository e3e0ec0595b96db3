package utils

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookLanguages

/** The forms in which the screens call the helpers of AppUtils. */
val Context.preferences: SharedPreferences get() = appPreferences(this)

fun Context.getPrefs(): SharedPreferences = appPreferences(this)

fun View.setVisible(visible: Boolean) = setVisible(this, visible)

fun RecyclerView.setupRecyclerView(context: Context, adapter: RecyclerView.Adapter<*>) {
    layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}

/** A spinner showing the given names. */
fun Spinner.setupSpinner(context: Context, items: List<String>) {
    adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, items).apply {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}

/** A spinner showing the phrase book's language names. */
@JvmName("setupLanguageSpinner")
fun setupSpinner(spinner: Spinner, context: Context, languages: List<PhraseBookLanguages>) =
    spinner.setupSpinner(context, languages.map { it.language })
