/*
 * Lets the user pick an input and an output language for the phrase book from two spinners that
 * show the same language list, then saves the choice. onCreate loads the list, routes taps on the
 * flag and arrow images to the spinners, attaches the adapter and selection listeners, and only
 * then restores the last saved positions from shared preferences into the spinners and the shared
 * Constants fields. The two position fields follow the spinners through their selection listeners.
 * The continue button writes those positions to preferences and Constants before closing, while
 * back closes without saving.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.PhraseBookCategoryMapper
import com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook.PhraseBookLanguages
import com.selmeren.voicetyping.translator.speech.stt.tts.util.setImage

class PhraseBookSelectLanguage : AppCompatActivity(), View.OnClickListener {
    /**
     * Filled once in onCreate. Every spinner position and saved index is used as an index into
     * this list, so the spinner items and this list must keep the same order.
     */
    lateinit var allLanguageData: List<PhraseBookLanguages>
    /**
     * Both positions start at 0, which setListener applies as the first selection. Only the
     * spinner listeners change them, and the continue button saves them.
     */
    private var languageInputPosition = 0
    private var languageOutputPosition = 0

    /**
     * All six images send their taps to onClick, which dispatches on the view id.
     */
    private fun setClickListeners() {
        findViewById<ImageView>(R.id.inputLanguageFlag).setOnClickListener(this)
        findViewById<ImageView>(R.id.outputLanguageFlag).setOnClickListener(this)
        findViewById<ImageView>(R.id.dropDownInput).setOnClickListener(this)
        findViewById<ImageView>(R.id.dropDownOutput).setOnClickListener(this)
        findViewById<ImageView>(R.id.continueButton).setOnClickListener(this)
        findViewById<ImageView>(R.id.back).setOnClickListener(this)

    }

    /**
     * Runs after setListener so both spinners already hold the adapter when the saved selections
     * are applied. Each saved index must be below allLanguageData.size, or the list lookups below
     * throw.
     */
    private fun setDataFromDataBase() {

        Constants.lastInLanguagePhraseBook =
            SharedPreferenceData.getLastInputLanguagePhraseBook(this)
        Constants.lastOutLanguagePhraseBook =
            SharedPreferenceData.getLastOutputLanguagePhraseBook(this)
        findViewById<Spinner>(R.id.inputLanguageSpinner).setSelection(Constants.lastInLanguagePhraseBook)
        findViewById<Spinner>(R.id.outputLanguageSpinner).setSelection(Constants.lastOutLanguagePhraseBook)

        // Constants is refreshed from the saved indices at once, so it holds the restored names
        // and codes even if the user leaves with back. For example, a saved input index of 3 sets
        // the input name and code from allLanguageData[3].
        Constants.inputLanguageNamePhraseBook =
            allLanguageData[Constants.lastInLanguagePhraseBook].language
        Constants.inputLanguageCodePhraseBook = allLanguageData[Constants.lastInLanguagePhraseBook].code
        var languageName = Constants.inputLanguageNamePhraseBook
        setImage(this, languageName, findViewById(R.id.inputLanguageFlag))


        Constants.outputLanguageNamePhraseBook =
            allLanguageData[Constants.lastOutLanguagePhraseBook].language
        Constants.outputLanguageCodePhraseBook = allLanguageData[Constants.lastOutLanguagePhraseBook].code
        languageName = Constants.outputLanguageNamePhraseBook
        setImage(this, languageName, findViewById(R.id.outputLanguageFlag))

    }

    private fun setListener() {
        // Items are added in allLanguageData order, so a spinner position maps straight back to a
        // list index.
        val list = arrayListOf<String>()
        for (item in allLanguageData) {
            list.add(item.language)
        }
        // One adapter serves both spinners, so both show exactly the same entries at the same
        // positions.
        val adapter = ArrayAdapter(this, R.layout.spinner_item, list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.inputLanguageSpinner).adapter = adapter
        findViewById<Spinner>(R.id.inputLanguageSpinner).setSelection(languageInputPosition)

        findViewById<Spinner>(R.id.inputLanguageSpinner)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    // This listener is the only place a restored selection reaches
                    // languageInputPosition.
                    if (position >= 0) {
                        languageInputPosition = position
                        // The flag is set here as well as in setDataFromDataBase. This keeps it in
                        // step with the spinner whether the change came from the user or from
                        // setSelection.
                        val language = allLanguageData[position].language
                        setImage(
                            this@PhraseBookSelectLanguage, language, findViewById(R.id.inputLanguageFlag)
                        )

                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}

            }

        findViewById<Spinner>(R.id.outputLanguageSpinner).adapter = adapter
        findViewById<Spinner>(R.id.outputLanguageSpinner).setSelection(languageOutputPosition)

        findViewById<Spinner>(R.id.outputLanguageSpinner)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    // The position >= 0 check keeps a negative value from being used as an index
                    // into allLanguageData.
                    if (position >= 0) {
                        languageOutputPosition = position
                        val language = allLanguageData[position].language
                        setImage(
                            this@PhraseBookSelectLanguage, language, findViewById(R.id.outputLanguageFlag)
                        )

                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}

            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phrase_book_select_language)
        val phraseBookMapper = PhraseBookCategoryMapper(this)
        // The !! makes onCreate throw if the mapper returns null, so the screen cannot open
        // without a language list.
        val allData = phraseBookMapper.loadAndParseCategoryAndLanguage()
        allLanguageData = allData!!.languages
        // The order matters: allLanguageData must be set before the adapter is built, and the
        // adapter must be attached before the saved selections are applied.
        setClickListeners()
        setListener()
        setDataFromDataBase()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // performClick opens the spinner's dropdown, so tapping the flag or the arrow opens
            // the same choice list as tapping the spinner.
            R.id.inputLanguageFlag, R.id.dropDownInput -> findViewById<Spinner>(R.id.inputLanguageSpinner).performClick()
            R.id.outputLanguageFlag, R.id.dropDownOutput -> findViewById<Spinner>(R.id.outputLanguageSpinner).performClick()
            R.id.back -> finish()
            R.id.continueButton -> {
                // The positions go to preferences so that setDataFromDataBase restores them on the
                // next visit. They are also copied into Constants, so code reading Constants sees
                // the new choice without reloading preferences.
                SharedPreferenceData.setLastOutputLanguagePhraseBook(this,languageOutputPosition)
                SharedPreferenceData.setLastInputLanguagePhraseBook(this,languageInputPosition)
                Constants.lastOutLanguagePhraseBook = languageOutputPosition
                Constants.outputLanguageNamePhraseBook = allLanguageData[languageOutputPosition].language
                Constants.outputLanguageCodePhraseBook = allLanguageData[languageOutputPosition].code
                Constants.lastInLanguagePhraseBook = languageInputPosition
                Constants.inputLanguageNamePhraseBook = allLanguageData[languageInputPosition].language
                Constants.inputLanguageCodePhraseBook = allLanguageData[languageInputPosition].code
                finish()
            }
        }
    }
}
