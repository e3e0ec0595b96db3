/*
 * Wires OfflineTranslation's views to its view model. Edits to the source text and either
 * spinner's selection call translateSource, which asks the view model for a translation; the
 * answers, as ResultOrError values, reach the result view through StateObserver. The model toggles
 * call setDownloaded, lists of on-device codes come back through LanguageVisibilityObserver to
 * showModels, and UpdateCallback takes the busy flag a download or delete reports and shows or
 * hides the loading dialog. Every listener reads the spinners' selections when it fires instead of
 * keeping them.
 */
package hk

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.OfflineTranslation
import com.selmeren.voicetyping.translator.speech.stt.tts.model.TranslateViewModel.ResultOrError
import gk.OfflineTranslationViewModel.LanguageItem
import utils.showToast
import vj.OfflineTranslationBinding
import java.util.Locale

// The listeners and observers of OfflineTranslation. An Int that a caller passes selects nothing here.

/** Translates the source text between the two languages the spinners show. */
private fun OfflineTranslation.translateSource(binding: OfflineTranslationBinding) = viewModel.translate(
    binding.sourceTextEt.text.toString(),
    binding.sourceLangSelector.selectedItem as LanguageItem?,
    binding.targetLangSelector.selectedItem as LanguageItem?
)

/** The model toggles show whether each chosen language's model is on the device (English's are hidden). */
private fun OfflineTranslation.showModels(adapter: ArrayAdapter<LanguageItem>) {
    // Before the first model list arrives this is empty, so both toggles show off.
    val onDevice = viewModel.languageState.value.orEmpty()
    // A missing selection gives a null code, which is never in the list. Setting isChecked here
    // fires the sync listeners, but setDownloaded returns at once because the toggle now matches
    // the same list, so no download or delete starts.
    binding.buttonSyncSource.isChecked = (binding.sourceLangSelector.selectedItem as LanguageItem?)?.code in onDevice
    binding.buttonSyncTarget.isChecked = (binding.targetLangSelector.selectedItem as LanguageItem?)?.code in onDevice
    updateLanguageVisibility(adapter)
}

class ClearTextListener(private val fragment: OfflineTranslation, private val binding: OfflineTranslationBinding) :
    View.OnClickListener {
    /**
     * The cleared text fires OnSourceTextWatcher, so the view model is asked with an empty text
     * and, with both languages selected, sets an empty result without calling the translator.
     */
    override fun onClick(v: View) = binding.sourceTextEt.setText("")
}

class CopyListener(private val fragment: OfflineTranslation, private val binding: OfflineTranslationBinding) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val context = fragment.requireContext()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies what the result view shows, under the clip label "translation".
        clipboard.setPrimaryClip(ClipData.newPlainText("translation", binding.speechToTextResultTv.text))
        context.showToast(context.getString(R.string.ix_copied))
    }
}

class ShareListener(private val fragment: OfflineTranslation, private val binding: OfflineTranslationBinding) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, binding.speechToTextResultTv.text.toString())
        // A chooser with no title, so the user picks the app to share with each time.
        fragment.startActivity(Intent.createChooser(send, null))
    }
}

/** Reads the translation aloud in the target language, through the screen's speech output. */
class SpeakListener(private val fragment: OfflineTranslation, private val binding: OfflineTranslationBinding) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // With no target selected nothing is spoken.
        val target = binding.targetLangSelector.selectedItem as LanguageItem? ?: return
        // Nothing happens while the fragment has no speech output; the language is set before
        // every call since the target may have changed, and QUEUE_FLUSH cuts off any speech still
        // playing.
        fragment.tts?.run {
            language = Locale(target.code)
            speak(binding.speechToTextResultTv.text, TextToSpeech.QUEUE_FLUSH, null, "offlineTranslation")
        }
    }
}

class SwapLanguageListener(private val binding: OfflineTranslationBinding, variant: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The source position is held first, as the next line overwrites it.
        val source = binding.sourceLangSelector.selectedItemPosition
        // Each selection that moves fires that spinner's selected listener, so both positions are
        // saved and the text may be translated twice; the view model keeps only the later answer.
        binding.sourceLangSelector.setSelection(binding.targetLangSelector.selectedItemPosition)
        binding.targetLangSelector.setSelection(source)
    }
}

/** A source language chosen: kept as "inputOfflinePos", its model state shown, the text translated again. */
class SourceLanguageSelectedListener(
    private val adapter: ArrayAdapter<LanguageItem>,
    private val fragment: OfflineTranslation,
    private val binding: OfflineTranslationBinding
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position is stored, not the code, so it maps back to the same language only while
        // the adapter keeps its order.
        fragment.preferences.edit().putInt("inputOfflinePos", position).apply()
        fragment.showModels(adapter)
        fragment.translateSource(binding)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/** A target language chosen: kept as "outputOfflinePos", its model state shown, the text translated again. */
class TargetLanguageSelectedListener(
    private val adapter: ArrayAdapter<LanguageItem>,
    private val fragment: OfflineTranslation,
    private val binding: OfflineTranslationBinding
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.preferences.edit().putInt("outputOfflinePos", position).apply()
        fragment.showModels(adapter)
        fragment.translateSource(binding)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/** The source model toggle: on downloads the source language's model, off deletes it. */
class SourceSyncListener(
    private val adapter: ArrayAdapter<LanguageItem>,
    private val fragment: OfflineTranslation,
    private val binding: OfflineTranslationBinding
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // The toggle acts on the language selected now; setDownloaded does nothing when the model
        // is already in the wanted state.
        val item = adapter.getItem(binding.sourceLangSelector.selectedItemPosition) ?: return
        fragment.viewModel.setDownloaded(item, isChecked)
    }
}

/** The target model toggle: on downloads the target language's model, off deletes it. */
class TargetSyncListener(
    private val adapter: ArrayAdapter<LanguageItem>,
    private val fragment: OfflineTranslation,
    private val binding: OfflineTranslationBinding
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val item = adapter.getItem(binding.targetLangSelector.selectedItemPosition) ?: return
        fragment.viewModel.setDownloaded(item, isChecked)
    }
}

class OnSourceTextWatcher(private val fragment: OfflineTranslation, private val binding: OfflineTranslationBinding) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Every edit asks for a new translation; an answer for an older text that comes back late is
     * dropped by the view model's request counter.
     */
    override fun afterTextChanged(s: Editable?) = fragment.translateSource(binding)
}

/** Shows the translation, or tells that it failed. */
class StateObserver(private val fragment: OfflineTranslation, variant: Int) : Observer<ResultOrError> {
    override fun onChanged(state: ResultOrError) {
        // A failed translation has no result, so the view is cleared before the toast.
        fragment.binding.speechToTextResultTv.text = state.result.orEmpty()
        if (state.error != null) {
            fragment.requireContext().showToast(fragment.getString(R.string.translation_failed_please_try_again))
        }
    }
}

class LanguageVisibilityObserver(private val fragment: OfflineTranslation, private val adapter: ArrayAdapter<LanguageItem>) :
    Observer<List<String>> {
    /**
     * The list given is not read; showModels takes the current value from languageState itself.
     */
    override fun onChanged(onDevice: List<String>) = fragment.showModels(adapter)
}

/** A model download or delete under way holds the screen behind the loading dialog. */
class UpdateCallback(private val fragment: OfflineTranslation, variant: Int) : (Boolean) -> Unit {
    override fun invoke(busy: Boolean) {
        // With no loading dialog the busy flag is ignored.
        val loading = fragment.loadingDialog ?: return
        if (busy) loading.dialog.show() else loading.dismiss()
    }
}
