/*
 * Lists the phrases of one category, translated between the two phrase-book languages held in
 * Constants, and opens the detail screen for a tapped phrase. onCreate shows the banner, shows an
 * interstitial on every second creation counted through a companion-object counter, and sets the
 * title from the category extra. The list is rebuilt in onResume, so coming back from the language
 * selection screen shows the newly chosen languages. Each row takes its texts by matching a
 * language name against positions in the parsed language list and reading the matching field of
 * each parsed phrase.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.PhraseBookViewAdapter
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.PhraseBookCategoryMapper
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.PhraseBookDetailsMapper
import com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook.PhraseBookDetailedModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookDetailsModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showInterstitial

class PhraseBookDetailsView : AppCompatActivity() {

    private var category = ""
    private lateinit var phraseBookDetailAdaptor: PhraseBookViewAdapter

    companion object {
        /**
         * Shared by all instances for as long as the class is loaded. It starts at 1, so the first
         * creation skips the interstitial, the second shows it, the third skips it, and so on.
         */
        private var adCont = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phrase_book_details_view)


        //for Banner Ad
        if (Constants.shouldShowAd) {
            val adContainerView = findViewById<FrameLayout>(R.id.ad_view_container)
            val constraintAd = findViewById<ConstraintLayout>(R.id.constraintAd)
            showBanner(this, adContainerView, constraintAd)
        } else {
            val adContainerView = findViewById<ConstraintLayout>(R.id.constraintAd)
            adContainerView.visibility = View.GONE
        }
        //till here for ad

        //For Interstitial ad
        if (adCont % 2 == 0) {
            showInterstitial(this)
        }
        // Incremented after the check, so the parity seen by the next creation flips.
        adCont++
        //till here for interstitial Ad

        category = intent.extras?.getString("phraseBookCategory") ?: "general"
        // A missing extra or bundle falls back to "general"; the first character is upper-cased,
        // giving "General".
        val title = "${category[0].uppercaseChar()}${category.substring(1)}"
        findViewById<TextView>(R.id.titleText).text = title

        // No result is expected back, because onResume rebuilds the list from Constants when this
        // screen returns.
        findViewById<ImageView>(R.id.selectLanguage).setOnClickListener {
            startActivity(Intent(this, PhraseBookSelectLanguage::class.java))
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        // The list is rebuilt on every resume, before super.onResume runs.
        setRecyclerView()
        super.onResume()
    }

    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.phraseBookDetailsRecyclerView).setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.phraseBookDetailsRecyclerView).layoutManager = layoutManager
        // If parsing yields null, the loop is skipped and the adapter gets an empty list.
        val data = PhraseBookDetailsMapper(this, category).loadAndParseCategoryDetails()
        // The loop reads indices 0 to 6 through a non-null assertion, so it relies on at least
        // seven languages ordered to match the arabic, dutch, english, french, german, hindi and
        // spanish fields below.
        val categoryLanguage = PhraseBookCategoryMapper(this).loadAndParseCategoryAndLanguage()
        val itemsData = ArrayList<PhraseBookDetailsModel>()
        val inputLanguage = Constants.inputLanguageNamePhraseBook
        val outputLanguage = Constants.outputLanguageNamePhraseBook
        data?.data?.forEach {
            // For example, if the input name equals languages[3].language, the row uses it.french.
            // An unmatched input name falls back to English, while an unmatched output name falls
            // back to French.
            val inputText = when (inputLanguage) {
                categoryLanguage!!.languages[0].language -> it.arabic
                categoryLanguage.languages[1].language -> it.dutch
                categoryLanguage.languages[2].language -> it.english
                categoryLanguage.languages[3].language -> it.french
                categoryLanguage.languages[4].language -> it.german
                categoryLanguage.languages[5].language -> it.hindi
                categoryLanguage.languages[6].language -> it.spanish
                else -> it.english
            }
            val outputText = when (outputLanguage) {
                categoryLanguage.languages[0].language -> it.arabic
                categoryLanguage.languages[1].language -> it.dutch
                categoryLanguage.languages[2].language -> it.english
                categoryLanguage.languages[3].language -> it.french
                categoryLanguage.languages[4].language -> it.german
                categoryLanguage.languages[5].language -> it.hindi
                categoryLanguage.languages[6].language -> it.spanish
                else -> it.french
            }
            Log.e("this_ ", " data input $inputText output $outputText")
            // Rows keep the order of the parsed data, which the click callback relies on.
            itemsData.add(PhraseBookDetailsModel(inputText, outputText))
        }

        // A new adapter is created on each resume, replacing the previous one and its listener.
        phraseBookDetailAdaptor =
            PhraseBookViewAdapter(this, itemsData, object : PhraseBookViewAdapter.LoadPhaseDetails {
                override fun loadPhraseDetailsOpen(position: Int) {
                    Log.e("this_", "that  $position")
                    val intent = Intent(this@PhraseBookDetailsView, PhraseBookDetailedView::class.java)
                    // The position indexes the itemsData built in this same call, so it matches
                    // the rows this adapter shows. The language names and codes are read from
                    // Constants at tap time.
                    val data = PhraseBookDetailedModel(
                        Constants.inputLanguageNamePhraseBook,
                        Constants.inputLanguageCodePhraseBook,
                        itemsData[position].inputText,
                        Constants.outputLanguageNamePhraseBook,
                        Constants.outputLanguageCodePhraseBook,
                        itemsData[position].outputText
                    )
                    // This key must match the one PhraseBookDetailedView reads in its onCreate.
                    intent.putExtra("phraseBookDetailsData", (data))
                    startActivity(intent)
                }
            })
        findViewById<RecyclerView>(R.id.phraseBookDetailsRecyclerView).adapter = phraseBookDetailAdaptor
        phraseBookDetailAdaptor.notifyDataSetChanged()
    }

}
