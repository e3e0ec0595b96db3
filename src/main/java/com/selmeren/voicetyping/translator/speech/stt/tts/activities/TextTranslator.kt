/*
 * Runs the text translation screen, where text is typed, spoken or brought in from OCR and then
 * translated between two languages picked from spinners. onCreate sets up the speech engine and
 * the DAO, reacts to the launching intent, shows ads, wires the clicks and fills the spinners. It
 * then restores the saved language positions, so languageSpinner must run before
 * setDataFromDataBase. A Translate tap or a speech result goes through translation(), whose
 * callback speaks the result, shows it, looks the input up in the dictionary and stores a
 * translation row and a history row. The language names, codes and positions live in static
 * Constants fields, which the spinner listeners, the swap animation and translation all read and
 * write.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat

import com.airbnb.lottie.LottieAnimationView
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBase
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBaseDao
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.DialogBox
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.OCRDialog
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.LanguagesMapper
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.Translation
import com.selmeren.voicetyping.translator.speech.stt.tts.model.LanguageEntity
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.HistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.dictionary.DictionaryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.AnalyticsHelper
import com.selmeren.voicetyping.translator.speech.stt.tts.util.CallingForDictionary
import com.selmeren.voicetyping.translator.speech.stt.tts.util.PaymentSingleton
import com.selmeren.voicetyping.translator.speech.stt.tts.util.setImage
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showInterstitial
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showToast
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isOrcSubscribed
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showDialogOnBackPress
import com.selmeren.voicetyping.translator.speech.stt.tts.widget.InputText

/**
 * The activity is its own click listener for every wired view, the listener for the swap slide
 * animation and the Dexter listener for the OCR permission check.
 */
class TextTranslator : BassActivity(), View.OnClickListener, Animation.AnimationListener,
    MultiplePermissionsListener {
    /**
     * Filled by languageSpinner. Spinner positions index this list directly, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var listLanguages: List<LanguageEntity>
    /**
     * Requested together through Dexter. onPermissionsChecked opens OCR only if all of them are
     * granted.
     */
    private val permissions: List<String> = listOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE

    )
    /**
     * Set by the most recent successful dictionary lookup and sent to DictionaryActivity when the
     * dictionary card is tapped. A not-found result leaves the previous value in place and makes
     * the card unclickable instead.
     */
    var dictionaryModel: DictionaryModel? = null
    /**
     * Created in onCreate and owns the speech engine reached through forSpeakAndSave().
     * shutDownTTS and the click handlers use it, so it must exist before the first pause or click.
     */
    private lateinit var constants: Constants
    private lateinit var analyticsHelper: AnalyticsHelper
    private lateinit var dataBase: DataBaseDao

    /**
     * These live in the companion, so they are shared by all instances and survive the activity
     * being finished and created again.
     */
    companion object {
        /**
         * Counts activity creations. onCreate resets it once it passes 2, so the 3rd, 6th and
         * later creations show an interstitial.
         */
        var adCounter = 0
        var hasshown = false
        /**
         * Counts completed translations. With counter at 1, the first translation raises it to 2
         * and the second shows an interstitial and resets it to 1.
         */
        var counter = 1
    }

    /**
     * Builds the spinner names in the same order as listLanguages, so position i in either spinner
     * maps to listLanguages[i]. Both spinners share one adapter and therefore one list of
     * positions.
     */
    private fun languageSpinner() {
        listLanguages = LanguagesMapper(this).loadAndParseLanguages()
        val listSpinner: ArrayList<String> = arrayListOf()
        // map is used only for its side effect; its result is discarded.
        listLanguages.map {
            listSpinner.add(it.name)
        }
        val adapter = ArrayAdapter(this, R.layout.spinner_item, listSpinner)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.inputLanguageSpinner).adapter = adapter
        findViewById<Spinner>(R.id.outputLanguageSpinner).adapter = adapter
        findViewById<Spinner>(R.id.inputLanguageSpinner).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // Android also delivers this for programmatic setSelection calls that change the
            // selection, as in setDataFromDataBase, onActivityResult and onAnimationEnd. Those
            // paths therefore also persist the position and refresh the code. The language code is
            // assigned only here and in onAnimationEnd.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                SharedPreferenceData.setLastInputLanguageTranslation(
                    this@TextTranslator, position
                )
                Constants.lastInputLanguagePosition = position
                Constants.inputLanguageName = listLanguages[position].name
                Constants.inputLanguageCode = listLanguages[position].code
                setImage(
                    this@TextTranslator,
                    Constants.inputLanguageName,
                    findViewById(R.id.inputLanguageFlag)
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        findViewById<Spinner>(R.id.outputLanguageSpinner).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // Mirrors the input listener for the target language. Its code is the one used for
            // translation, speech output and engine initialization.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                SharedPreferenceData.setLastOutputLanguageTranslation(
                    this@TextTranslator, position
                )
                Constants.lastOutputLanguagePosition = position
                Constants.outputLanguageName = listLanguages[position].name
                Constants.outputLanguageCode = listLanguages[position].code
                setImage(
                    this@TextTranslator,
                    Constants.outputLanguageName,
                    findViewById(R.id.outputLanguageFlag)
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Points all screen, drawer and feature views at this activity's onClick, which tells them
     * apart by view id.
     */
    private fun onClickInitialization() {
        findViewById<TextView>(R.id.home).setOnClickListener(this)
        findViewById<TextView>(R.id.rateUs).setOnClickListener(this)
        findViewById<TextView>(R.id.notificationNav).setOnClickListener(this)
        findViewById<TextView>(R.id.shareApp).setOnClickListener(this)
        findViewById<TextView>(R.id.adRemoveNav).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.micInput).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.languageSwap).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.outputLanguage).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.inputLanguage).setOnClickListener(this)
        findViewById<ImageView>(R.id.translateButton).setOnClickListener(this)
        findViewById<ImageView>(R.id.speak).setOnClickListener(this)
        findViewById<ImageView>(R.id.copy).setOnClickListener(this)
        findViewById<ImageView>(R.id.share).setOnClickListener(this)
        findViewById<ImageView>(R.id.deleteAll).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.translateLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.chatLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.orcLayout).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.moreImage).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.dictionaryView).setOnClickListener(this)

        // Keeps the parent from stealing scroll gestures while the input field has focus
        findViewById<InputText>(R.id.inputText).setOnTouchListener { v, event ->
            if (findViewById<InputText>(R.id.inputText).hasFocus()) {
                // Stops the parent ScrollView from taking over the gesture while the field is
                // focused. Returning false still lets the field handle the touch itself.
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        // A scroll action hands interception back to the parent, so wheel or
                        // trackpad scrolling moves the page.
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        false
                    }

                    else -> false
                }
            } else false
        }

    }

    /**
     * Looks up the whole trimmed input, not a single word. Both callbacks reveal the dictionary
     * card and hide the progress bar. Each then posts fullScroll so that it runs after the new
     * content is laid out and the card is actually reachable at the bottom.
     */
    private fun runDictionary(inputText: String) {
        val callingForDictionary = CallingForDictionary()
        callingForDictionary.GetWords(inputText.trim(), this, object :
            CallingForDictionary.ResultForDictionary {
            override fun dictionaryResult(dictionaryData: DictionaryModel) {
                Log.d("dic_", dictionaryData.toString())
                dictionaryModel = dictionaryData
                findViewById<ConstraintLayout>(R.id.dictionaryView).isClickable = true
                findViewById<ConstraintLayout>(R.id.dictionaryView).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                findViewById<TextView>(R.id.dictionaryWord).text = dictionaryData.word
                // Shows the phonetic form on the first line and the origin on the second.
                val details = "${dictionaryData.phonetic}\n${dictionaryData.origin}"
                findViewById<TextView>(R.id.dictionaryDetails).text = details
                findViewById<ScrollView>(R.id.scrollableView).post {
                    findViewById<ScrollView>(R.id.scrollableView).fullScroll(View.FOCUS_DOWN)
                }
            }

            override fun dictionaryResultNotFound(word: String, detail: String) {
                findViewById<ConstraintLayout>(R.id.dictionaryView).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                findViewById<TextView>(R.id.dictionaryWord).text = word
                findViewById<TextView>(R.id.dictionaryDetails).text = detail
                // Left unclickable so a tap cannot open DictionaryActivity with the stale
                // dictionaryModel from an earlier lookup.
                findViewById<ConstraintLayout>(R.id.dictionaryView).isClickable = false
                findViewById<ScrollView>(R.id.scrollableView).post {
                    findViewById<ScrollView>(R.id.scrollableView).fullScroll(View.FOCUS_DOWN)
                }

            }
        })
    }


    /**
     * Dexter reports back through onPermissionsChecked or onPermissionRationaleShouldBeShown on
     * this activity.
     */
    private fun runtimePermissions() {
        Dexter.withContext(this).withPermissions(permissions).withListener(this).check()
    }

    /**
     * Stores a non-chat translation (isChat false, chatId -1) using the current Constants
     * languages, then adds a history entry marked not favorite. It runs from the translation
     * callback after each completed translation.
     */
    private fun saveToDataBase(inputText: String, translatedText: String) {
        val translationModel = TranslationModel()
        translationModel.isChat = false
        translationModel.chatId = -1
        translationModel.inputLanguage = Constants.inputLanguageName
        translationModel.inputLanguageCode = Constants.inputLanguageCode
        translationModel.outputLanguage = Constants.outputLanguageName
        translationModel.outputLanguageCode = Constants.outputLanguageCode
        translationModel.inputText = inputText
        translationModel.translatedText = translatedText
        dataBase.insertTranslation(translationModel)
        val historyModel = HistoryModel()
        historyModel.isFavorite = false
        dataBase.getAllTranslation().apply {
            // Links the history row to the id of the last element of getAllTranslation(), so which
            // row it points to depends on that query's ordering. If the list were empty, index
            // size-1 = -1 would throw.
            historyModel.translationId = this[this.size - 1].id
        }
        dataBase.insertHistory(historyModel)
    }

    /**
     * Restores the last spinner positions from shared preferences and sets names and flags
     * directly. The codes are filled in when the spinner listeners fire. A stored position at or
     * beyond listLanguages.size would throw here.
     */
    private fun setDataFromDataBase() {
        Constants.lastInputLanguagePosition =
            SharedPreferenceData.getLastInputLanguageTranslation(this)
        Constants.lastOutputLanguagePosition =
            SharedPreferenceData.getLastOutputLanguageTranslation(this)

        findViewById<Spinner>(R.id.inputLanguageSpinner).setSelection(
            Constants.lastInputLanguagePosition
        )
        findViewById<Spinner>(R.id.outputLanguageSpinner).setSelection(
            Constants.lastOutputLanguagePosition
        )

        Constants.outputLanguageName = listLanguages[Constants.lastOutputLanguagePosition].name
        setImage(
            this,
            Constants.outputLanguageName ,
            findViewById(R.id.outputLanguageFlag)
        )

        Constants.inputLanguageName = listLanguages[Constants.lastInputLanguagePosition].name
        setImage(
            this,
            Constants.inputLanguageName,
            findViewById(R.id.inputLanguageFlag)
        )
    }

    /**
     * Both branches destroy the engine; the first stops ongoing speech before doing so. After this
     * call the engine has to be set up again with forSpeakSaveInitialization before it can speak.
     */
    private fun shutDownTTS() {
        if (constants.forSpeakAndSave().tts().isSpeaking) {
            constants.forSpeakAndSave().onStop()
            constants.forSpeakAndSave().destroy()
        } else {
            constants.forSpeakAndSave().destroy()
        }
    }

    /**
     * view!! throws if a null view is passed. Most navigating branches shut down speech before
     * leaving so audio does not carry over to the next screen.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.home -> {
                shutDownTTS()
                startActivity(Intent(this, MoreFeaturesMenu::class.java))
                // Finishing removes this screen from the back stack, so back from the menu does
                // not return here.
                finish()
            }

            R.id.rateUs -> {
                drawer.closeDrawer(GravityCompat.START)
                shutDownTTS()
                Constants.rateUs(this)
            }

            R.id.notificationNav -> {
                drawer.closeDrawer(GravityCompat.START)
                analyticsHelper.logTapEvent(resources.getString(R.string.notificationButton))
                shutDownTTS()
                // After closing the drawer and stopping speech, the rest of the handling is
                // delegated to BassActivity's onClick.
                super.onClick(view)
            }

            R.id.chatLayout -> {
                // Disabled so a second quick tap cannot start the other screen twice before
                // finish() takes effect.
                findViewById<ConstraintLayout>(R.id.chatLayout).isClickable = false
                shutDownTTS()
                startActivity(Intent(this@TextTranslator, TextToSpeech::class.java))
                finish()
            }

            // Both feature tiles are disabled against repeated taps. They are made clickable again
            // once the subscription dialog shows or the permission check has answered.
            R.id.orcLayout -> {
                findViewById<ConstraintLayout>(R.id.orcLayout).isClickable = false
                findViewById<ConstraintLayout>(R.id.chatLayout).isClickable = false
                shutDownTTS()
                if (isOrcSubscribed()) {
                    runtimePermissions()
                } else {
                    val orcDialog = OCRDialog(this, object : OCRDialog.OnSubscribe {
                        override fun subscribe() {
                            // The purchase result returns through onActivityResult. There every
                            // result goes to handleActivityResult, and an active OCR subscription
                            // then starts the permission check.
                            PaymentSingleton.getInstance(this@TextTranslator).purchase(this@TextTranslator, "stu_sub_speakinno_paidocrfeature")
                        }
                    })
                    // Not cancelable, so the dialog can be closed only through its own controls.
                    // The transparent window background lets the dialog layout's own shape show.
                    orcDialog.setCancelable(false)
                    orcDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    orcDialog.show()
                    findViewById<ConstraintLayout>(R.id.orcLayout).isClickable = true
                    findViewById<ConstraintLayout>(R.id.chatLayout).isClickable = true
                }
            }

            // Tapping the row opens the hidden spinner's dropdown, whose listener then applies the
            // choice.
            R.id.inputLanguage -> findViewById<Spinner>(R.id.inputLanguageSpinner).performClick()

            R.id.outputLanguage -> findViewById<Spinner>(R.id.outputLanguageSpinner).performClick()

            // Both language rows slide vertically by outputLanguage.y in opposite directions for
            // 500 ms. Only outputSlide has a listener, so the language swap in onAnimationEnd runs once
            // per tap.
            R.id.languageSwap -> {
                findViewById<LottieAnimationView>(R.id.languageSwap).playAnimation()
                // The y of the output row is its top relative to the parent. For example, with the
                // input row at y 0 and the output row at y 300, the rows slide 300 px toward each
                // other and appear to trade places.
                val distanceY =
                    findViewById<ConstraintLayout>(R.id.outputLanguage).y
                val location = IntArray(2)
                findViewById<ImageView>(R.id.outputLanguageFlag).getLocationOnScreen(location)
                val inputSlide = TranslateAnimation(0f, 0f, 0f, distanceY).apply {
                    duration = 500
                    // With fillAfter false both rows jump back when the slide ends, and
                    // onAnimationEnd swaps their contents so they look exchanged.
                    fillAfter = false
                }
                val outputSlide = TranslateAnimation(0f, 0f, 0f, -distanceY).apply {
                    duration = 500
                    fillAfter = false
                    setAnimationListener(this@TextTranslator)
                }
                findViewById<ConstraintLayout>(R.id.inputLanguage).startAnimation(inputSlide)
                findViewById<ConstraintLayout>(R.id.outputLanguage).startAnimation(outputSlide)
                // The text fields swap at once rather than at the end of the animation. The
                // dictionary card is hidden because it described the old input.
                val inputText = findViewById<InputText>(R.id.inputText).text.toString()
                findViewById<InputText>(R.id.inputText).setText(findViewById<TextView>(R.id.outputText).text)
                findViewById<TextView>(R.id.outputText).text = inputText
                findViewById<ConstraintLayout>(R.id.dictionaryView).visibility = View.GONE
            }

            R.id.micInput -> {
                shutDownTTS()
                // Loops until it is paused by a speech result, a failed launch, text entering the
                // field or a cancelled recognition.
                findViewById<LottieAnimationView>(R.id.micInput).repeatCount = ValueAnimator.INFINITE
                findViewById<LottieAnimationView>(R.id.micInput).playAnimation()
                voice()
            }

            R.id.translateButton -> {
                // Only null or empty text is rejected; text made only of spaces is still sent for
                // translation.
                if (findViewById<InputText>(R.id.inputText).text.isNullOrEmpty()) {
                    Toast.makeText(this, resources.getString(R.string.writeSomething), Toast.LENGTH_SHORT)
                        .show()
                    return
                } else {
                    // Stops current speech without destroying the engine; the completion callback
                    // initializes it again for the output language.
                    if (constants.forSpeakAndSave().tts().isSpeaking) {
                        constants.forSpeakAndSave().onStop()
                    }
                    translation(
                        findViewById<InputText>(R.id.inputText).text.toString(),
                        Constants.inputLanguageCode,
                        Constants.outputLanguageCode
                    )
                }
            }

            // Toggles speech: a tap while speaking stops it, otherwise the engine is set up for
            // the output language and reads the output text.
            R.id.speak -> {
                val text = findViewById<TextView>(R.id.outputText).text
                if (text.isNotEmpty()) {
                    if (constants.forSpeakAndSave().tts().isSpeaking) {
                        constants.forSpeakAndSave().tts().stop()
                    } else {
                        Log.e("this_", findViewById<TextView>(R.id.outputText).text.toString() + ' ' + Constants.outputLanguageCode)
                        constants.forSpeakSaveInitialization(Constants.outputLanguageCode, this)
                        constants.forSpeakAndSaveSpeak(findViewById<TextView>(R.id.outputText).text.toString(), Constants.outputLanguageCode, false)
                    }
                } else {
                    Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show()
                }

            }

            R.id.copy -> {
                // Copy and share both act only on the translated output, never on the input.
                if (findViewById<TextView>(R.id.outputText).text.isNotEmpty()) {
                    Constants.copyText(findViewById<TextView>(R.id.outputText).text.toString(), this)
                } else {
                    Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show()
                }
            }

            R.id.share -> {
                if (findViewById<TextView>(R.id.outputText).text.isNotEmpty()) {
                    shutDownTTS()
                    Constants.shareText(findViewById<TextView>(R.id.outputText).text.toString(), this)
                } else {
                    Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show()
                }
            }

            R.id.deleteAll -> {
                // Clearing the input also fires afterTextChanged with empty text, which hides
                // deleteAll; the explicit hide below keeps the result the same either way.
                findViewById<InputText>(R.id.inputText).setText("")
                findViewById<TextView>(R.id.outputText).setText("")
                shutDownTTS()
                findViewById<ConstraintLayout>(R.id.dictionaryView).visibility = View.GONE
                findViewById<ImageView>(R.id.deleteAll).visibility = View.GONE
            }

            R.id.dictionaryView -> {
                // Only a model with a non-null origin is opened in DictionaryActivity; anything
                // else gets the not-found toast.
                if (dictionaryModel?.origin!=null){
                    shutDownTTS()
                    val intent= Intent(this, DictionaryActivity::class.java)
                    intent.putExtra("dictionaryData" , dictionaryModel!!)
                    startActivity(intent)
                }else{
                    Toast.makeText(this, resources.getString(R.string.resultNotFound), Toast.LENGTH_SHORT)
                        .show()
                }

            }
            R.id.moreImage -> {
                findViewById<LottieAnimationView>(R.id.moreImage).isClickable = false
                shutDownTTS()
                startActivity(Intent(this@TextTranslator, MoreFeaturesMenu::class.java))
                finish()
            }

            else -> super.onClick(view)
        }
    }

    /**
     * Hides the keyboard, registers the completion callback and then starts the request. The codes
     * are passed to runTranslation as text, target, then source.
     */
    private fun translation(inputText: String, inputLanguage: String, outputLanguage: String) {
        val translation = Translation(this@TextTranslator)
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            findViewById<InputText>(R.id.inputText).windowToken, 0
        )
        translation.setTranslationComplete(object : Translation.TranslationComplete {
            override fun translationCompleted(translatedText: String, fromData: String) {
                Log.e("Translation", translatedText)
                // Every second completed translation shows an interstitial; see the trace on
                // counter.
                if (counter == 2) {
                    this@TextTranslator.showInterstitial()
                    counter = 1
                } else {
                    counter++
                }
                // The engine may have been destroyed (pause, mic, share, delete): set it up again.
                constants.forSpeakSaveInitialization(Constants.outputLanguageCode, this@TextTranslator)
                // The result is read aloud right away in the output language, before it is shown
                // in the field.
                constants.forSpeakAndSaveSpeak(translatedText, Constants.outputLanguageCode, false)
                findViewById<TextView>(R.id.outputText).text = translatedText
                // The dictionary lookup uses the original input, not the translated text.
                runDictionary(inputText)

                saveToDataBase(inputText, translatedText)
            }
        })
        translation.runTranslation(inputText, outputLanguage, inputLanguage)
    }

    /**
     * The speech request uses code 15, which onActivityResult handles, and asks for free-form
     * recognition in the current input language code.
     */
    private fun voice() {
        val intent: Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE, Constants.inputLanguageCode
            )
            putExtra(
                RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt)
            )
        }
        try {
            startActivityForResult(intent, 15)
        } catch (e: Exception) {
            findViewById<LottieAnimationView>(R.id.micInput).pauseAnimation()
            Toast.makeText(this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Code 12 is the OCR screen and 15 is speech recognition. After either branch, every result,
     * including payment flows, also goes to PaymentSingleton. super is called last.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            12 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val translation = data!!.getStringExtra("translation")
                    val inputText = data.getStringExtra("inputText")
                    findViewById<TextView>(R.id.outputText).text = translation
                    findViewById<InputText>(R.id.inputText).setText(inputText)
                    findViewById<TextView>(R.id.outputText).movementMethod = ScrollingMovementMethod()
                    // Reapplies the stored positions so the spinners and their flags match
                    // Constants after OCR returns.
                    findViewById<Spinner>(R.id.inputLanguageSpinner).setSelection(Constants.lastInputLanguagePosition)
                    findViewById<Spinner>(R.id.outputLanguageSpinner).setSelection(Constants.lastOutputLanguagePosition)
                }
            }

            15 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val result = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    // Takes the first hypothesis. A null list or one without elements would throw
                    // here.
                    val text = result!![0]
                    if (text.isNotEmpty()) {
                        findViewById<InputText>(R.id.inputText).setText(text)
                        findViewById<InputText>(R.id.inputText).setSelection(text.length)
                        findViewById<LottieAnimationView>(R.id.micInput).pauseAnimation()
                        translation(text, Constants.inputLanguageCode, Constants.outputLanguageCode)
                    } else {
                        // On an empty hypothesis the field shows the sorry text. The selection
                        // uses text.length, which is 0 here, so the cursor sits at the start.
                        findViewById<InputText>(R.id.inputText).setText(getString(R.string.sorry))
                        findViewById<InputText>(R.id.inputText).setSelection(text.length)
                        findViewById<LottieAnimationView>(R.id.micInput).pauseAnimation()
                        Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    findViewById<LottieAnimationView>(R.id.micInput).pauseAnimation()
                }
            }
        }
        // Only one branch runs for each handled result. Ad removal is checked first, then the
        // general subscription, and otherwise an OCR subscription goes straight on to the
        // permission check.
        if (PaymentSingleton.getInstance(this).handleActivityResult(requestCode, resultCode, data)) {
            if (PaymentSingleton.getInstance(this).isPurchased("stu_unlock_removeliveads")) {
                this.showBanner(findViewById(R.id.ad_view_container), findViewById(R.id.constraintAd))
                findViewById<FrameLayout>(R.id.ad_view_container).removeAllViews()
                this.showToast("ads has been removed successfully")
            } else {
                if (PaymentSingleton.getInstance(this).isSubscribed("stu_sub_speakinno")) {
                    this.showToast("successfully Subscribe")
                } else {
                    val isOrcSub = isOrcSubscribed()
                    if (isOrcSub) {
                        runtimePermissions()
                    }

                }
            }
        } else {
            Log.e("this_", "set")
        }

        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onDestroy() {
        shutDownTTS()
        super.onDestroy()
    }

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    /**
     * Swaps the codes and names in Constants through temporaries, then selects each spinner at the
     * other's position. For example, with input at 5 and output at 12, the input spinner moves to
     * 12 and the output to 5. The listeners then persist the new positions. If both positions are
     * equal, neither listener fires, but the swap stays consistent.
     */
    override fun onAnimationEnd(animation: Animation?) {
        // Clears any remaining animation state on both rows before their contents change.
        findViewById<ConstraintLayout>(R.id.inputLanguage).clearAnimation()
        findViewById<ConstraintLayout>(R.id.outputLanguage).clearAnimation()
        val input = Constants.inputLanguageCode
        Constants.inputLanguageCode = Constants.outputLanguageCode
        Constants.outputLanguageCode = input
        val name = Constants.inputLanguageName
        Constants.inputLanguageName = Constants.outputLanguageName
        Constants.outputLanguageName = name
        findViewById<Spinner>(R.id.inputLanguageSpinner).setSelection(Constants.lastOutputLanguagePosition)
        findViewById<Spinner>(R.id.outputLanguageSpinner).setSelection(Constants.lastInputLanguagePosition)

        setImage(
            this,
            Constants.inputLanguageName,
            findViewById(R.id.inputLanguageFlag)
        )
        setImage(
            this,
            Constants.outputLanguageName,
            findViewById(R.id.outputLanguageFlag)
        )
    }
    /**
     * OCR opens only when all three permissions are granted, and it uses request code 12 so that
     * onActivityResult fills both text fields. Either way the OCR and chat tiles take taps again.
     */
    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        findViewById<ConstraintLayout>(R.id.orcLayout).isClickable = true
        findViewById<ConstraintLayout>(R.id.chatLayout).isClickable = true
        if (report?.areAllPermissionsGranted() == true) {
            // The engine is stopped and shut down only when it is speaking. The OCR result later
            // arrives under request code 12.
            if (constants.forSpeakAndSave().tts().isSpeaking) {
                constants.forSpeakAndSave().tts().stop()
                constants.forSpeakAndSave().tts().shutdown()
            }
            startActivityForResult(
                Intent(this, OCR::class.java), 12
            )
        } else {
            Toast.makeText(this, "Permission Denial", Toast.LENGTH_SHORT).show()
        }
    }


    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>?, token: PermissionToken?
    ) {
        // Continues straight to the system permission prompt without showing a custom explanation
        // first.
        token?.continuePermissionRequest()
    }
    /**
     * The layout is set before super.onCreate. super receives a new Bundle that holds only the
     * layout id under "childLayout", not savedInstanceState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        setContentView(R.layout.activity_text_translator)
        val bundle = Bundle().apply {
            putInt("childLayout", R.layout.activity_text_translator)
        }
        super.onCreate(bundle)

        constants = Constants()
        // The engine starts with whatever output code Constants already holds, which may come from
        // an earlier screen, until the spinners restore theirs.
        constants.forSpeakSaveInitialization(Constants.outputLanguageCode, this)
        dataBase = DataBase.getDatabase(this).getDatabaseDao()
        // counter starts at 1 on every creation, while adCounter keeps counting across creations.
        counter = 1
        adCounter++
        when (intent.getStringExtra("type")) {
            "OCR" -> {
                // The OCR type opens OCR directly, without going through the permission check that
                // the OCR tile uses.
                startActivityForResult(
                    Intent(this, OCR::class.java), 12
                )
            }

            "Notification" -> {
                // Prefills the input with the notification text and drops focus so the keyboard
                // does not pop up over it.
                findViewById<InputText>(R.id.inputText).setText(
                    intent.getStringExtra("notificationData")
                )
                if (findViewById<InputText>(R.id.inputText).hasFocus()) {
                    findViewById<InputText>(R.id.inputText).clearFocus()
                }
            }
        }
        analyticsHelper = AnalyticsHelper.getAnalyticsHelper(this)
        if (adCounter > 2) {
            adCounter = 0
            counter = 1
            this.showInterstitial()
        }
        this.showBanner(findViewById(R.id.ad_view_container), findViewById(R.id.constraintAd))
        onClickInitialization()
        languageSpinner()
        setDataFromDataBase()
        // Lets the output view take part in nested scrolling inside the surrounding scroll
        // container.
        ViewCompat.setNestedScrollingEnabled(findViewById<TextView>(R.id.outputText), true)
        findViewById<InputText>(R.id.inputText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Shows the delete icon while there is text and pauses the mic animation, since the
            // text has arrived; empty text hides the icon again.
            override fun afterTextChanged(txt: Editable) {
                if (txt.isNotEmpty()) {
                    findViewById<ImageView>(R.id.deleteAll).visibility = View.VISIBLE
                    if (findViewById<LottieAnimationView>(R.id.micInput) != null) findViewById<LottieAnimationView>(
                        R.id.micInput
                    ).pauseAnimation()
                } else {
                    findViewById<ImageView>(R.id.deleteAll).visibility = View.GONE
                }

            }
        })

    }

    /**
     * A first back press closes the open drawer; otherwise showDialogOnBackPress is shown instead
     * of leaving directly.
     */
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            this.showDialogOnBackPress(
                layoutInflater, drawer, this@TextTranslator
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_right_drawer -> {
                // Shows DialogBox with a transparent window so its own layout background is what
                // appears.
                val customDialog = DialogBox(this)
                customDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                customDialog.show()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Hides the menu item at index 1 each time the menu is prepared; a menu with fewer than
        // two items would throw.
        menu.getItem(1).isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }
    override fun onPause() {
        // Speech is shut down on every pause, which is why speaking and each translation set the
        // engine up again before use.
        shutDownTTS()
        super.onPause()
    }
}
