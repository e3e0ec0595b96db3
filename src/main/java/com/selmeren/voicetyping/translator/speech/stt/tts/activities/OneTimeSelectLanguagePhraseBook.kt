/*
 * Lets the user pick an input and an output phrase book language, saves the choice and opens the
 * phrase book screen. onCreate loads the language list through PhraseBookCategoryMapper, shows or
 * hides the banner, then wires the two spinners and the clickable flags. The spinner callbacks
 * keep languageInputPosition and languageOutputPosition equal to the current selections and update
 * the flag images. On continue, both positions are written to SharedPreferenceData and copied,
 * with the matching names and codes, into Constants. PhraseBook then starts and this activity
 * finishes.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.PhraseBookCategoryMapper
import com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook.PhraseBookLanguages
import com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook.PhraseBookModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.setImage
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner

class OneTimeSelectLanguagePhraseBook : AppCompatActivity(), View.OnClickListener {

    /**
     * Default indices into allLanguageData. They are applied to the spinners in setListener and
     * are what continueButton saves if the user never changes a spinner.
     */
    private var languageInputPosition = 2
    private var languageOutputPosition = 3


    /**
     * Assigned in onCreate before setListener runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var allLanguageData: List<PhraseBookLanguages>

    /**
     * The flags and dropdown arrows only forward their clicks to onClick, which opens the matching
     * spinner. continueButton triggers the save.
     */
    private fun setClickListeners() {

        findViewById<ImageView>(R.id.inputLanguageFlag).setOnClickListener(this)
        findViewById<ImageView>(R.id.outputLanguageFlag).setOnClickListener(this)
        findViewById<ImageView>(R.id.dropDownInput).setOnClickListener(this)
        findViewById<ImageView>(R.id.dropDownOutput).setOnClickListener(this)
        findViewById<ImageView>(R.id.continueButton).setOnClickListener(this)
    }

    private fun setListener() {
        // Labels are added in the same order as allLanguageData, so a spinner position is also an
        // index into that list.
        var dataList = mutableListOf<String>()

        for (lang in allLanguageData) {
            dataList.add(lang.language)
        }

        // Both spinners share this one adapter, so they always offer the same labels in the same
        // order.
        val arrayAdapter = ArrayAdapter(this, R.layout.spinner_item, dataList)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.inputLanguageSpinner).adapter = arrayAdapter
        // The default position is set before the listener below is attached.
        findViewById<Spinner>(R.id.inputLanguageSpinner).setSelection(languageInputPosition)


        findViewById<Spinner>(R.id.inputLanguageSpinner)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    // Skips AdapterView.INVALID_POSITION (-1), so allLanguageData is never indexed
                    // with a negative value.
                    if (position >= 0) {
                        languageInputPosition = position
                        // setImage receives the language name, not the index. For example,
                        // position 2 passes allLanguageData[2].language.
                        setImage(
                            this@OneTimeSelectLanguagePhraseBook,
                            allLanguageData[position].language,
                            findViewById(R.id.inputLanguageFlag)
                        )
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}

            }

        findViewById<Spinner>(R.id.outputLanguageSpinner).adapter = arrayAdapter
        findViewById<Spinner>(R.id.outputLanguageSpinner).setSelection(languageOutputPosition)

        findViewById<Spinner>(R.id.outputLanguageSpinner)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    if (position >= 0) {
                        languageOutputPosition = position
                        setImage(
                            this@OneTimeSelectLanguagePhraseBook,
                            allLanguageData[position].language,
                            findViewById(R.id.outputLanguageFlag)
                        )
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

            }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_time_select_language_phrase_book)


        val phraseBookMapper = PhraseBookCategoryMapper(this)
        // The !! makes the activity throw a NullPointerException at startup if the mapper returns
        // null.
        val phraseBookModel: PhraseBookModel = phraseBookMapper.loadAndParseCategoryAndLanguage()!!
        allLanguageData = phraseBookModel.languages



        // Constants.shouldShowAd decides between loading a banner into ad_view_container and
        // hiding the whole constraintAd block.
        if (Constants.shouldShowAd) {
            val adContainerView = findViewById<FrameLayout>(R.id.ad_view_container)
            val constraintAd = findViewById<ConstraintLayout>(R.id.constraintAd)
            showBanner(this, adContainerView, constraintAd)
        }else{
            findViewById<ConstraintLayout>(R.id.constraintAd).visibility = View.GONE
        }


        // The order matters here: setListener reads allLanguageData, which is assigned above.
        setListener()
        setClickListeners()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // performClick opens the spinner's dropdown, so tapping a flag or an arrow acts like
            // tapping the spinner itself.
            R.id.inputLanguageFlag, R.id.dropDownInput -> findViewById<Spinner>(R.id.inputLanguageSpinner).performClick()
            R.id.outputLanguageFlag, R.id.dropDownOutput -> findViewById<Spinner>(R.id.outputLanguageSpinner).performClick()
            R.id.continueButton -> {
                // PhraseBook.setDataFromDataBase reads these stored positions back and indexes
                // allLanguageData with them, so they must stay valid indices.
                SharedPreferenceData.setLastOutputLanguagePhraseBook(this, languageOutputPosition)
                SharedPreferenceData.setLastInputLanguagePhraseBook(this, languageInputPosition)
                SharedPreferenceData.setLanguageSelectedPhraseBook(this, true)
                Constants.lastOutLanguagePhraseBook = languageOutputPosition
                Constants.outputLanguageNamePhraseBook =allLanguageData[languageOutputPosition].language
                Constants.outputLanguageCodePhraseBook =allLanguageData[languageOutputPosition].code
                Constants.lastInLanguagePhraseBook = languageInputPosition
                Constants.inputLanguageNamePhraseBook =allLanguageData[languageInputPosition].language
                Constants.inputLanguageCodePhraseBook =allLanguageData[languageInputPosition].code

                startActivity(Intent(this, PhraseBook::class.java))
                // finish removes this screen, so going back from PhraseBook does not return here.
                finish()
            }
        }
    }

}
