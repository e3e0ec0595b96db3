/*
 * Shows one phrase-book entry, handed in as a parcelable intent extra, with its input and output
 * text and the flags of both phrase-book languages, and routes ten image buttons through a single
 * click handler. onCreate works in a fixed order. It sets the layout, then shows or hides the
 * banner area, then reads the extra, then prepares the Constants instance with the output language
 * code. Only after that does it attach the listeners and fill the views, because both onClick and
 * loadData read data and constants.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.DialogBox
import com.selmeren.voicetyping.translator.speech.stt.tts.model.phraseBook.PhraseBookDetailedModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.setImage
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner

class PhraseBookDetailedView : AppCompatActivity(), View.OnClickListener {

    /**
     * Filled from the "phraseBookDetailsData" extra in onCreate, and a missing extra fails there
     * through the non-null assertion; any read before onCreate throws because the property is
     * lateinit.
     */
    private lateinit var data: PhraseBookDetailedModel
    /**
     * Per-screen instance used only by the two speak actions, while copy and share go through
     * static helpers on Constants.
     */
    private lateinit var constants: Constants

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phrase_book_detailed_view)

        // for Banner Ad
        if (Constants.shouldShowAd) {
            // With ads on, the banner is placed into this frame inside the constraint container.
            val adContainerView = findViewById<FrameLayout>(R.id.ad_view_container)
            val constraintAd = findViewById<ConstraintLayout>(R.id.constraintAd)
            showBanner(this, adContainerView, constraintAd)
        } else {
            // With ads off, the whole container is set to GONE, so it takes no layout space.
            val adContainerView = findViewById<ConstraintLayout>(R.id.constraintAd)
            adContainerView.visibility = View.GONE
        }
        //till here for ad

        data = intent.getParcelableExtra("phraseBookDetailsData")!!

        // Initialised with the output language code only; each speak call still passes its own
        // language code.
        constants = Constants()
        constants.forSpeakSaveInitialization(Constants.outputLanguageCode, this)

        setClickListeners()
        loadData()
    }

    private fun loadData() {
        findViewById<TextView>(R.id.inputText).text = data.inputText
        findViewById<TextView>(R.id.outputText).text = data.outputText
        // The flags come from the phrase-book language names held in Constants, not from the names
        // stored in data.
        setImage(
            this,
            Constants.inputLanguageNamePhraseBook,
            findViewById<ImageView>(R.id.inputFlag)
        )
        setImage(
            this,
            Constants.outputLanguageNamePhraseBook,
            findViewById<ImageView>(R.id.outputFlag)
        )
        // This is an exact string match, so only a name spelled "Arabic" hides the speak button.
        if (Constants.inputLanguageNamePhraseBook == "Arabic") {
            findViewById<ImageView>(R.id.speakIn).visibility = View.GONE
        }
        if (Constants.outputLanguageNamePhraseBook == "Arabic") {
            findViewById<ImageView>(R.id.speakOut).visibility = View.GONE
        }
    }

    private fun setClickListeners() {
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<ImageView>(R.id.speakIn).setOnClickListener(this)
        findViewById<ImageView>(R.id.speakOut).setOnClickListener(this)
        findViewById<ImageView>(R.id.copyIn).setOnClickListener(this)
        findViewById<ImageView>(R.id.copyOut).setOnClickListener(this)
        findViewById<ImageView>(R.id.shareIn).setOnClickListener(this)
        findViewById<ImageView>(R.id.shareOut).setOnClickListener(this)
        findViewById<ImageView>(R.id.whatsappIn).setOnClickListener(this)
        findViewById<ImageView>(R.id.whatsappOut).setOnClickListener(this)
        findViewById<ImageView>(R.id.pitch).setOnClickListener(this)
    }

    /**
     * Dispatches on the view id; a null view or an id not listed here matches no branch and does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> finish()
            // Both speak buttons pass false as the third argument and differ only in text and
            // language code.
            R.id.speakIn -> constants.forSpeakAndSaveSpeak(
                data.inputText,
                data.inputLanguageCode,
                false
            )

            R.id.speakOut -> constants.forSpeakAndSaveSpeak(
                data.outputText,
                data.outputLanguageCode,
                false
            )

            R.id.copyIn -> Constants.copyText(data.inputText, this)
            R.id.copyOut -> Constants.copyText(data.outputText, this)
            R.id.shareIn -> Constants.shareText(data.inputText, this)
            R.id.shareOut -> Constants.shareText(data.outputText, this)
            R.id.whatsappIn -> Constants.shareWhatsAppText(data.inputText, this)
            R.id.whatsappOut -> Constants.shareWhatsAppText(data.outputText, this)
            R.id.pitch -> {
                val dialog = DialogBox(this)
                // The dialog window gets a transparent background, so only the dialog's own layout
                // is drawn.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                dialog.show()
            }
        }
    }
}
