/*
 * Shows the phrase book categories in the chosen input language and opens a detail screen when a
 * category is tapped. onCreate loads the languages, shows the banner, shows an interstitial on
 * every other creation using the shared adCont counter, and restores the saved language positions
 * into Constants. The list is rebuilt in onResume by setRecyclerView, so each return to this
 * screen uses the current Constants.inputLanguageNamePhraseBook. That name picks which text field
 * of each category is displayed.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.PhraseBookAdapter
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.PhraseBookCategoryMapper
import com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook.PhraseBookLanguages
import com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook.PhraseBookListModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook.PhraseBookModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showInterstitial

class PhraseBook : AppCompatActivity() {

    private lateinit var phraseBookAdaptor: PhraseBookAdapter
    private lateinit var allLanguageData: List<PhraseBookLanguages>

    /**
     * Copies the saved input and output positions into Constants, then takes each side's name and
     * code from allLanguageData at those positions. setRecyclerView later uses the input name to
     * choose which text field to show.
     */
    private fun setDataFromDataBase() {
        Constants.lastInLanguagePhraseBook = SharedPreferenceData.getLastInputLanguagePhraseBook(this)
        Constants.lastOutLanguagePhraseBook = SharedPreferenceData.getLastOutputLanguagePhraseBook(this)

        // Stored positions must be valid indices into allLanguageData, and an out-of-range value
        // throws.
        Constants.inputLanguageNamePhraseBook = allLanguageData[Constants.lastInLanguagePhraseBook].language
        Constants.outputLanguageNamePhraseBook =allLanguageData[Constants.lastOutLanguagePhraseBook].language
        Constants.inputLanguageCodePhraseBook = allLanguageData[Constants.lastInLanguagePhraseBook].code
        Constants.outputLanguageCodePhraseBook = allLanguageData[Constants.lastOutLanguagePhraseBook].code

    }

    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.phraseBookRecyclerView).setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.phraseBookRecyclerView).layoutManager = layoutManager

        val phraseBookCategoryMapper = PhraseBookCategoryMapper(this)
        // Unlike onCreate, this call tolerates a null model; the list simply stays empty.
        val phraseBookModel: PhraseBookModel? = phraseBookCategoryMapper.loadAndParseCategoryAndLanguage()


        val list = ArrayList<PhraseBookListModel>()
        phraseBookModel?.let {
            // A null categories list is treated as empty.
            for (category in it.categories ?: emptyList()) {
                // Matches the input name against languages 0 to 6, each tied to one category
                // field. For example, if the name equals languages[3].language, every row uses
                // category.french. The branches are checked in order, so the first matching index
                // wins. If no branch matches, nothing is added, and the list can end up empty.
                when (Constants.inputLanguageNamePhraseBook) {
                    phraseBookModel.languages[0].language -> {
                        list.add(PhraseBookListModel(category.drawable, category.arabic))
                    }
                    phraseBookModel.languages[1].language -> {
                        list.add(PhraseBookListModel(category.drawable, category.dutch))
                    }
                    phraseBookModel.languages[2].language -> {
                        list.add(PhraseBookListModel(category.drawable, category.english))
                    }
                    phraseBookModel.languages[3].language -> {
                        list.add(PhraseBookListModel(category.drawable, category.french))
                    }
                    phraseBookModel.languages[4].language -> {
                        list.add(PhraseBookListModel(category.drawable, category.german))
                    }
                    phraseBookModel.languages[5].language -> {
                        list.add(PhraseBookListModel(category.drawable, category.hindi))
                    }
                    phraseBookModel.languages[6].language -> {
                        list.add(PhraseBookListModel(category.drawable, category.spanish))
                    }
                }
            }
        }
        // The adapter calls back with the tapped row's position and its category text.
        phraseBookAdaptor =
            PhraseBookAdapter(this, list, object : PhraseBookAdapter.LoadPhaseBook {
                override fun loadPhraseBook(position: Int, category: String) {
                    Log.e("this_", "that $category $position")
                    val intent = Intent(this@PhraseBook, PhraseBookDetailsView::class.java)
                    // The detail screen receives only the category text under
                    // "phraseBookCategory". The position is logged but not passed on.
                    intent.putExtra("phraseBookCategory", category)
                    startActivity(intent)
                }
            })

        findViewById<RecyclerView>(R.id.phraseBookRecyclerView).adapter = phraseBookAdaptor

        phraseBookAdaptor.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phrase_book)

        val phraseBookMapper = PhraseBookCategoryMapper(this)
        // The !! throws a NullPointerException if the mapper returns null.
        val phraseBookModel: PhraseBookModel = phraseBookMapper.loadAndParseCategoryAndLanguage()!!
        allLanguageData = phraseBookModel.languages

        if (Constants.shouldShowAd) {
            val adContainerView = findViewById<FrameLayout>(R.id.ad_view_container)
            val constraintAd = findViewById<ConstraintLayout>(R.id.constraintAd)
            showBanner(this, adContainerView, constraintAd)
        } else {
            findViewById<ConstraintLayout>(R.id.constraintAd).visibility = View.GONE
        }


        // adCont starts at 1, so the first creation sees an odd value and skips the interstitial,
        // the second sees 2 and shows it, and so on. The count is kept in the companion object, so
        // it survives activity recreation but resets when the process restarts.
        if (adCont % 2 == 0) {
            showInterstitial(this)
        }

        adCont++


        setDataFromDataBase()
        // Marks the phrase book as no longer new once this screen has been opened.
        SharedPreferenceData.setPhraseBookNew(this,false)

        // The current screen is not finished here, so it resumes afterwards and onResume rebuilds
        // the list.
        findViewById<ImageView>(R.id.selectLanguage).setOnClickListener {
            startActivity(Intent(this, PhraseBookSelectLanguage::class.java))
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

    }

    override fun onResume() {
        // A new adapter and list are built on every resume, which picks up any change to
        // Constants.inputLanguageNamePhraseBook.
        setRecyclerView()
        super.onResume()
    }

    companion object{
        /**
         * A process-wide counter shared by all PhraseBook instances, read and incremented once per
         * onCreate.
         */
        private var adCont = 1
    }
}
