/*
 * Lets the user pick a recognition language, dictate with the system speech recognizer, and
 * collect the recognized text in an edit field that can then be spoken aloud, copied, shared or
 * cleared. The language list is loaded into a spinner, and its selection listener writes the
 * chosen position, name and code into static fields on Constants. The recognition request and the
 * speak action read those fields. onCreate must call languageSpinner before setDataFromDataBase,
 * because the second indexes the list the first loads. The speech engine reached through constants
 * is destroyed in onStop and on back, so speaking sets it up again first.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toDrawable

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.DialogBox
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.LanguagesMapper
import com.selmeren.voicetyping.translator.speech.stt.tts.model.LanguageEntity
import com.selmeren.voicetyping.translator.speech.stt.tts.util.AnalyticsHelper
import com.selmeren.voicetyping.translator.speech.stt.tts.util.PaymentSingleton
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isAlreadyPurchased
import com.selmeren.voicetyping.translator.speech.stt.tts.util.setImage
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showInterstitial

class SpeechToText : AppCompatActivity(), View.OnClickListener {
    /**
     * Created in onCreate, so onStop, onBackPressed and the click handlers depend on onCreate
     * having run.
     */
    private lateinit var constants: Constants
    private lateinit var analyticsHelper: AnalyticsHelper
    /**
     * Entries are in the same order as the spinner's names, so a spinner position indexes this
     * list directly.
     */
    private lateinit var listLanguages: List<LanguageEntity>


    private fun languageSpinner() {


        listLanguages = LanguagesMapper(this).loadAndParseLanguages()

        val spinnerLanguage: Spinner = findViewById(R.id.spinnerLanguage)
        val list: MutableList<String> = ArrayList()

        // Used only for its side effect: list gets one name per language, in list order, and the
        // mapped result is discarded.
        listLanguages.map {
            list.add(it.name)
        }


        val dataAdapter = ArrayAdapter(
            this,
            R.layout.spinner_item, list
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerLanguage.setAdapter(dataAdapter)

        spinnerLanguage.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Saving the position lets setDataFromDataBase restore the same language the next
                // time the screen opens.
                SharedPreferenceData.setLastInputLanguageSpeakTranslation(
                    this@SpeechToText,
                    position
                )
                Constants.lastInputLanguagePosition = position
                Constants.inputLanguageName = listLanguages[position].name
                // In this file the recognition code is set only here, so voice() uses whatever
                // language this listener last reported.
                Constants.inputLanguageCode = listLanguages[position].code

                this@SpeechToText.setImage(Constants.inputLanguageName, findViewById<ImageView>(R.id.flag))
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
    }

    private fun onClickInitialization() {

        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<ImageView>(R.id.speak).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy).setOnClickListener(this)
        findViewById<ImageView>(R.id.share).setOnClickListener(this)
        findViewById<ImageView>(R.id.delete).setOnClickListener(this)
        findViewById<ImageView>(R.id.micButton).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.languageSelector).setOnClickListener(this)
    }

    /**
     * The saved position must be below the number of loaded languages, or the list lookup below
     * throws.
     */
    private fun setDataFromDataBase() {
        Constants.lastInputLanguagePosition = SharedPreferenceData.getLastInputLanguageSpeakTranslation(
            this
        )

        // Moving the spinner to the saved position lets its listener fill in the language code as
        // well.
        findViewById<Spinner>(R.id.spinnerLanguage).setSelection(Constants.lastInputLanguagePosition)


        Constants.inputLanguageName = listLanguages[Constants.lastInputLanguagePosition].name
        setImage(Constants.inputLanguageName, findViewById<ImageView>(R.id.flag))

    }

    private fun showAd() {
        showInterstitial()
    }

    /**
     * Requests free-form dictation in the selected language. Request code 15 is the one
     * onActivityResult checks.
     */
    private fun voice() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)

        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Constants.inputLanguageCode)
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))


        // If no activity can handle the recognition intent, the exception is caught and a toast is
        // shown instead of crashing.
        try {
            startActivityForResult(intent, 15)
        } catch (e: Exception) {
            Toast.makeText(this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Counts successful dictations: starting at 1, the third, sixth and ninth results hit a
     * multiple of 3 and show an interstitial.
     */
    private var adCountMic = 1

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only a successful answer to the dictation request is handled. The first, most likely
        // alternative is taken.
        if (requestCode == 15 && resultCode == RESULT_OK) {
            val result =
                intent!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

            val text = result!![0]

            if (text.isNotEmpty()) {
                // The trailing space keeps consecutive dictations apart, and the caret is then
                // moved to the end of the text.
                findViewById<EditText>(R.id.inputText).text.append("$text ")
                findViewById<EditText>(R.id.inputText).setSelection(findViewById<EditText>(R.id.inputText).text.length)

                if (adCountMic % 3 == 0) {
                    showAd()
                }
                adCountMic++

            } else {
                findViewById<EditText>(R.id.inputText).setText(
                    getString(R.string.sorry)
                )
                Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show()
            }


        }

        // Every result, including dictation results, is also offered to the payment helper. The
        // banner steps below run only when that helper reports it handled the result.
        if (!PaymentSingleton.getInstance(this).handleActivityResult(
                requestCode,
                resultCode,
                intent
            )
        ) {
            Log.e("this", "this that")
        } else {
            PaymentSingleton.getInstance(this).isPurchased("stu_unlock_removeliveads")

            showBanner(findViewById<FrameLayout>(R.id.ad_view_container), findViewById<ConstraintLayout>(R.id.constraintAd))


            findViewById<FrameLayout>(R.id.ad_view_container).removeAllViews()
        }

        super.onActivityResult(requestCode, resultCode, intent)

    }

    /**
     * The engine is destroyed whether or not it is speaking; speech is only stopped first when it
     * is active.
     */
    override fun onBackPressed() {
        if ((constants.forSpeakAndSave().tts()).isSpeaking) {
            constants.forSpeakAndSave().onStop()
            constants.forSpeakAndSave().destroy()


        } else {
            constants.forSpeakAndSave().destroy()

        }

        super.onBackPressed()
        finish()
    }

    override fun onClick(view: View) {
        when (view.id) {


            // Clearing the text also halts any speech in progress, so nothing keeps reading the
            // deleted text.
            R.id.delete -> {
                findViewById<EditText>(R.id.inputText).setText("")
                if ((constants.forSpeakAndSave().tts()).isSpeaking) {
                    (constants.forSpeakAndSave().tts()).stop()
                    (constants.forSpeakAndSave().tts()).shutdown()
                }


                Toast.makeText(this, "Text Deleted", Toast.LENGTH_SHORT)
                    .show()
            }


            R.id.languageSelector -> {
                // Tapping the wider selector area opens the spinner's dropdown as if the spinner
                // itself was tapped.
                findViewById<Spinner>(R.id.spinnerLanguage).performClick()

            }

            R.id.back -> {
                if ((constants.forSpeakAndSave().tts()).isSpeaking) {
                    (constants.forSpeakAndSave().tts()).stop()
                    (constants.forSpeakAndSave().tts()).shutdown()
                }
                onBackPressed()
            }


            R.id.micButton -> {
                if ((constants.forSpeakAndSave().tts()).isSpeaking) {
                    (constants.forSpeakAndSave().tts()).stop()
                    (constants.forSpeakAndSave().tts()).shutdown()
                }
                // Ongoing speech is shut down before recognition starts, so the engine's audio
                // does not play while the user dictates.
                analyticsHelper.logTapEvent (resources.getString(R.string.translateButton))

                voice()
            }

            R.id.share -> {

                if (findViewById<EditText>(R.id.inputText).text.isNotEmpty()) {
                    if ((constants.forSpeakAndSave().tts()).isSpeaking) {
                        (constants.forSpeakAndSave().tts()).stop()
                        (constants.forSpeakAndSave().tts()).shutdown()
                    }

                    // Sharing and copying work on the field's current text, including any manual
                    // edits, not only on dictated text.
                    Constants.shareText(findViewById<EditText>(R.id.inputText).text.toString(), this)

                } else {

                    Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show()

                }
            }

            R.id.speak -> {

                if (findViewById<EditText>(R.id.inputText).text.isNotEmpty()) {

                    if ((constants.forSpeakAndSave().tts()).isSpeaking) {
                        (constants.forSpeakAndSave().tts()).stop()
                    } else {
                        // Spoken in the language it was dictated in, by an engine set up again
                        // (onStop and the other taps destroy it).
                        constants.forSpeakSaveInitialization(Constants.inputLanguageCode, this)
                        constants.forSpeakAndSaveSpeak(
                            findViewById<EditText>(R.id.inputText).text.toString(),
                            Constants.inputLanguageCode, false
                        )

                    }
                } else {

                    Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show()

                }
            }

            R.id.copy -> {

                if (findViewById<EditText>(R.id.inputText).text.isNotEmpty()) {
                    Constants.copyText(findViewById<EditText>(R.id.inputText).text.toString(), this)
                } else {

                    Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show()

                }

            }
        }
    }

    /**
     * The engine is first set up with the output language code. Later speak taps set it up again
     * with the input language.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speak_to_text)

        constants = Constants()
        constants.forSpeakSaveInitialization(Constants.outputLanguageCode, this)

        analyticsHelper = AnalyticsHelper.getAnalyticsHelper(this)

        // adCont starts at 1, so the interstitial appears on the second, fourth and later
        // even-numbered openings in the process.
        if (adCont % 2 == 0) {
            showAd()
        }
        adCont++

        showBanner(findViewById<FrameLayout>(R.id.ad_view_container), findViewById<ConstraintLayout>(R.id.constraintAd))

        onClickInitialization()
        languageSpinner()
        setDataFromDataBase()

        // This replaces the listener that onClickInitialization set on the back button, so a tap
        // calls onBackPressed directly.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }


        findViewById<ImageView>(R.id.pitch).setOnClickListener {
            DialogBox(this).apply {
                // The integer 0 becomes a transparent colour drawable, so only the dialog's own
                // layout is visible.
                window!!.setBackgroundDrawable(0.toDrawable())
            }
                .show()
        }


    }


    companion object {
        /**
         * Kept in the companion object, so the count survives across instances of this activity
         * within the same process.
         */
        var adCont = 1
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Opens the same dialog as the pitch button.
            R.id.action_right_drawer -> {
                DialogBox(this).apply {
                    window!!.setBackgroundDrawable(0.toDrawable())
                }
                    .show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume()
    {
        super.onResume()

        // Checked on every resume, so the ad area stays hidden after a purchase made while the
        // screen was open.
        if(isAlreadyPurchased())
        {
            findViewById<ConstraintLayout>(R.id.constraintAd).visibility = View.GONE
        }
    }


    /**
     * Releasing the engine here is why the speak action must set it up again after the screen
     * returns to view.
     */
    override fun onStop() {

        if ((constants.forSpeakAndSave().tts()).isSpeaking) {
            constants.forSpeakAndSave().onStop()
            constants.forSpeakAndSave().destroy()


        } else {
            constants.forSpeakAndSave().destroy()

        }

        super.onStop()

    }




}
