/*
 * Shows one phrase-book category's phrases in a chosen language. The PhrasePassModel read from the
 * starting intent supplies the toolbar title, the spinner label and the first language to load.
 * Each spinner choice then launches a loadPhrases coroutine for the picked item in place of the
 * one before. Tracking starts in onResume and stops in onPause.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import com.ixnevio.tts.speechtotext.voicetyping.translator.databinding.ActivityPhraseBookDetailsBinding
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookLanguages
import java.util.Locale
import utils.setupSpinner as setSpinnerToTextViewAdapter

class PhraseBookDetails : BaseActivity() {
    private var phraseModel: PhrasePassModel? = null
    private var category: String = ""
    /**
     * Built at construction with a listener that holds this activity, and attached to languageList
     * only after the phrase model has been read.
     */
    private val languageAdapter = LanguageSpinnerAdapter(PhraseItemListener(this))
    private val binding: ActivityPhraseBookDetailsBinding by lazy { ActivityPhraseBookDetailsBinding.inflate(layoutInflater) }
    private var languages: List<PhraseBookLanguages> = emptyList()
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // setting toolbar
        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()
        applyWindowInsets()

        //reading data from intent
        phraseModel = intent.getSerializableExtra("phraseModel") as PhrasePassModel
        binding.apply {
           phraseModel?.let {
                val title = it.title
                category = it.category
                // Capitalises only the first letter, e.g. "GREETINGS" becomes "Greetings", and the
                // title must be non-empty or substring throws.
                val formattedTitle = title.substring(0, 1).uppercase(Locale.ROOT) + title.substring(1).lowercase(Locale.ROOT)
                supportActionBar?.title = "Learn $formattedTitle Phrases"
                spinnerLayout.apply {
                    spinner.setSpinnerToTextViewAdapter(this@PhraseBookDetails, phraseBookRepository.languageNames)
                    label.text = it.subtitle.uppercase()
                }
                languageList.adapter = languageAdapter
                // Restores the stored language index, defaulting to 0, before the listener below
                // is attached.
                spinnerLayout.spinner.setSelection(preferences().getInt("phraseLangOutputKey", 0))
                spinnerLayout.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Reads the code from languageList at the spinner position, so
                        // languageNames and languageList must line up index for index.
                        screenTracker()
                            .track(this@PhraseBookDetails,"",phraseBookRepository.languageList[position].code)
                        parent?.getItemAtPosition(position)?.toString()
                            ?.let { code -> loadJob?.cancel(); loadJob = lifecycleScope.launchWhenStarted { loadPhrases(this@PhraseBookDetails, it, mutableListOf(), code) } }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
                // launching lifecycle coroutine for the default language
                loadJob = lifecycleScope.launchWhenStarted { loadPhrases(this@PhraseBookDetails, it, mutableListOf(), it.language) }
            }

        }
    }


    override fun onResume() {
        super.onResume()
        screenTracker().start()
    }

    override fun onPause() {
        super.onPause()
        screenTracker().stop()
    }
    override fun onSupportNavigateUp(): Boolean {
        // Calls the base class's navigateBack directly, then returns the default up handling's
        // result.
        super.navigateBack()
        return super.onSupportNavigateUp()
    }

    companion object {
        const val defaultRequestCode = 0
    }
}
