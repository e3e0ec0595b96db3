/*
 * Sets up the dictionary screen by giving the shared view binding to one listener object per
 * control and sending the shared view model's dictionary and error results to handler callbacks. A
 * word reaches searchViewModel.search in one of two ways: from the search field, or from speech
 * recognition, whose result comes back through onActivityResult, is cut to its first word and then
 * goes through searchWord. Screen tracking starts in onStart and stops in onStop.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.databinding.ActivityDictionaryBinding

class DictionaryActivity : BaseActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so every listener
     * built afterwards shares this same view tree.
     */
    private val binding: ActivityDictionaryBinding by lazy { ActivityDictionaryBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.root)

        // displaying back icon
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()
        applyWindowInsets()

       // on search text field
        binding.searchLayout.editText?.setOnEditorActionListener(
            DictionaryEditorActionListener(this@DictionaryActivity, binding)
        )

      // on search button
        binding.searchButton.setOnClickListener(SearchClickListener(binding, defaultRequestCode + 1))


      //on mic button
        binding.micButton.setOnClickListener(MicClickListener(defaultRequestCode, this@DictionaryActivity, binding))

       //on speak button
        binding.speakButton.setOnClickListener(SpeakClickListener(this@DictionaryActivity, binding))

      //on clear button
        binding.clearButton.setOnClickListener(ClearClickListener(this@DictionaryActivity, binding))

     //on history button
        binding.historyButton.setOnClickListener(HistoryClickListener(this@DictionaryActivity, defaultRequestCode + 1))

     // on save button
        binding.saveButton.setOnClickListener(SaveClickListener(defaultRequestCode, this@DictionaryActivity, binding))

        // Both streams are observed with this activity as owner, so the handlers only receive
        // values while the screen is at least started.
        searchViewModel.dictionaryResult.observe(this, SearchResultObserver(DictionaryResultHandler(this@DictionaryActivity, defaultRequestCode)))
        searchViewModel.errorResult.observe(this, SearchResultObserver(ErrorResultHandler(this@DictionaryActivity, defaultRequestCode + 1)))
    }

    /**
     * Adapts a plain (Any?) -> Unit function to Observer, so each handler passed in must be a
     * function type that accepts any value, null included.
     */
    class SearchResultObserver(private val callback: (Any?) -> Unit) : Observer<Any?> {
        override fun onChanged(value: Any?) { callback(value) }
    }

    companion object {
        const val defaultRequestCode = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on the speech request that succeeded with data, and the first recognition
        // result must be non-empty.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && data != null) {
            data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.takeIf { it.isNotEmpty() && it[0].isNotEmpty() }?.let { results ->
                binding.searchLayout.editText?.apply {
                    // Keeps only the first space-separated word, e.g. "hello world" becomes
                    // "hello", and places the cursor after it.
                    val firstWord = results[0].split(" ")[0]
                    setText(firstWord)
                    setSelection(firstWord.length)
                    searchWord(binding)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        screenTracker().start()
    }

    override fun onStop() {
        super.onStop()
        screenTracker().stop()
    }


    override fun onSupportNavigateUp(): Boolean { navigateBack(); return super.onSupportNavigateUp() }

    /**
     * Shows a toast instead of searching when the field is empty or there is no connection.
     * Otherwise it hides the keyboard and searches the first space-separated token.
     */
    fun searchWord(binding: ActivityDictionaryBinding) {
        val fieldText = binding.searchLayout.editText?.text.toString()
        if (fieldText.isNotEmpty()) {
            this.hideKeyboard(this.binding.searchLayout)
            if (this.hasInternet()) {
                // A leading space yields an empty first token, so nothing is searched and no toast
                // is shown.
                binding.searchLayout.editText?.text?.toString()?.split(" ")?.firstOrNull()?.takeIf { it.isNotEmpty() }?.let(searchViewModel::search)
            } else this.showToast(getString(R.string.no_internet_connection_please_try_again))
        } else this.showToast(getString(R.string.please_type_word))
    }
}
