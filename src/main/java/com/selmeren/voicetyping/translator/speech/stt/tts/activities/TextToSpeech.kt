/*
 * Runs a two-sided spoken conversation. The user picks a language on each side with two spinners
 * and taps the mic on one side. The platform speech recognizer returns the text, Translation
 * converts it between the pair, and the reply is spoken aloud, stored as chat, translation and
 * history rows, and shown in a RecyclerView. Shared state sits in Constants (language names,
 * codes, positions and the chat id), in viewType (which mic was tapped) and in shouldRestart (a
 * language changed, so a new chat starts). The activity also handles interstitial and banner ads,
 * purchase results, and the camera and storage permissions that lead to the OCR screen.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.mobiwise.materialintro.animation.MaterialIntroListener

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.ChatAdaptor
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBase
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBaseDao
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.DialogBox
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.OCRDialog
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.LanguagesMapper
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.Translation
import com.selmeren.voicetyping.translator.speech.stt.tts.model.ChatMessages
import com.selmeren.voicetyping.translator.speech.stt.tts.model.LanguageEntity
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.ChatModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.HistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel
import com.selmeren.voicetyping.translator.speech.stt.tts.notification.NotificationDialog
import com.selmeren.voicetyping.translator.speech.stt.tts.util.AnalyticsHelper
import com.selmeren.voicetyping.translator.speech.stt.tts.util.IntroView
import com.selmeren.voicetyping.translator.speech.stt.tts.util.PaymentSingleton
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isAlreadyPurchased
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isOrcSubscribed
import com.selmeren.voicetyping.translator.speech.stt.tts.util.setImage
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showDialogOnBackPress
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showInterstitial
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showToast

/**
 * Every tap goes through onClick, and Dexter reports permission results to onPermissionsChecked
 * and onPermissionRationaleShouldBeShown. drawer and the fallback super.onClick come from
 * BassActivity.
 */
class TextToSpeech : BassActivity(), View.OnClickListener, MultiplePermissionsListener {
    /**
     * Set to true by a mic tap and to false by the OCR tap. onPermissionsChecked reads it to
     * choose between restarting speech recognition and opening the translator in OCR mode.
     */
    private var micPermissionCheck: Boolean = false
    /**
     * Stays 0 in this class, so setListener first selects index 0 in both spinners.
     * setDataFromDataBase then moves them to the saved positions.
     */
    private var languagePosition = 0
    private lateinit var chatAdaptor: ChatAdaptor
    /**
     * Created in setListener and handed by reference to each new ChatAdaptor. It is cleared when a
     * new chat starts, so it only holds the current chat's messages.
     */
    private lateinit var messagesList: ArrayList<ChatMessages>
    /**
     * Its order defines the spinner positions. Positions saved in SharedPreferenceData index into
     * it, so reordering the languages changes which language a saved position selects.
     */
    private lateinit var listLanguages: List<LanguageEntity>
    private lateinit var dataBase: DataBaseDao
    private lateinit var constants: Constants
    private lateinit var analyticsHelper: AnalyticsHelper
    /**
     * Set to 1 by the left mic and 0 by the right mic. It picks the translation direction, the
     * language the reply is spoken in, the language fields of TranslationModel and
     * ChatModel.isRight.
     */
    private var viewType = 0
    private var isOCR = false
    private val logTag = "VoiceRecognition"

    // Track previous selection
    private var lastInputLanguage: String = ""
    /**
     * setLeftLanguage keeps the input language name here, and setRightLanguage keeps the output
     * language code in lastInputLanguage. When a new value differs from the stored one,
     * shouldRestart is set.
     */
    private var lastOutputLanguage: String = ""
    /**
     * Starts as true, so the first translation after the screen opens always creates a new chat id
     * with its translation and history rows. It is cleared after that and set again only when a
     * spinner changes language.
     */
    private var shouldRestart = true

    // all permissions list
    private val permissions = listOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )

    override fun onCreate(savedInstanceState: Bundle?) {

        // The layout is set before super.onCreate, so its views already exist while BassActivity's
        // onCreate runs.
        setContentView(R.layout.activity_text_to_speach)

        // super receives a new bundle that names this layout under "childLayout" instead of
        // savedInstanceState.
        val bundle = Bundle()
        bundle.putInt("childLayout", R.layout.activity_text_to_speach)
        super.onCreate(bundle)

        // Sets up the speaking engine with whatever output code Constants holds at this point.
        // This happens before the spinners apply the saved languages. shutDownTTS, reached by any
        // navigation tap or by onStop, needs an engine to query even before the first reply.
        constants = Constants()
        constants.forSpeakSaveInitialization(
            Constants.outputLanguageCode,
            this@TextToSpeech,
        )

        analyticsHelper = AnalyticsHelper.getAnalyticsHelper(this)

        // The flag is set to "no" before the dialog is shown, so the dialog appears only on the
        // first creation that finds "yes". It cannot be dismissed by tapping outside.
        if (SharedPreferenceData.getNotificationShow(this) == "yes") {
            SharedPreferenceData.setNotificationShow(this, "no")
            val notificationDialog =
                NotificationDialog(this)
            notificationDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            notificationDialog.setCancelable(false)
            notificationDialog.show()
        }

        // Only logs each owned subscription; nothing here changes the screen.
        val list = PaymentSingleton.getInstance(this).listOwnedSubscriptions()
        for (item in list) {
            Log.e("sub_", item.toString())
        }

        // Order matters here. initDatabase must run before any database call. setListener loads
        // listLanguages and attaches the spinner adapters, and setDataFromDataBase indexes
        // listLanguages.
        initDatabase()
        setListener()
        setDataFromDataBase()
        showIntro()
        clickListenersInitialization()

        // When Constants.shouldShowAd is false, the banner container is hidden instead of filled.
        if (Constants.shouldShowAd) {
            val frameLayout = findViewById<FrameLayout>(R.id.ad_view_container)
            val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintAd)
            showBanner(this, frameLayout, constraintLayout)

        } else {
            val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintAd)
            constraintLayout.visibility = View.GONE
        }


        // adCont lives in the companion, so it counts creations of this screen across instances.
        // With adCont at 0 an interstitial shows, at 1 it is skipped, at 2 it shows again, and so
        // on. Both branches count the same way; only the first also stores that this is no longer
        // the first launch. When comingfromsub is true, neither branch runs and adCont is
        // unchanged.
        if (!SharedPreferenceData.isFirstTime(this) && Intro.isIntro && !isOCR && !comingfromsub) {
            SharedPreferenceData.setFirstTime(this, false)
            Log.e("add_", adCont.toString())

            if (adCont % 2 == 0) {
                showAd()
                adCont++
            } else {
                adCont++
            }
        } else if (!comingfromsub) {
            if (adCont % 2 == 0) {
                showAd()
                adCont++
            } else {
                adCont++
            }
        }
    }

    /**
     * Each of these views sends its taps to onClick. Any id that onClick does not list falls
     * through to BassActivity's handler.
     */
    private fun clickListenersInitialization() {
        findViewById<TextView>(R.id.home).setOnClickListener(this)
        findViewById<TextView>(R.id.rateUs).setOnClickListener(this)
        findViewById<TextView>(R.id.notificationNav).setOnClickListener(this)
        findViewById<TextView>(R.id.adRemoveNav).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.rightInput).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.leftInput).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.micInputLeft).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.micInputRight).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.translateLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.chatLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.orcLayout).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.moreImage).setOnClickListener(this)
    }

    /**
     * The last id is kept in SharedPreferenceData, so ids keep rising across app restarts. For
     * example, a stored 5 becomes 6, is saved back and is returned. Constants.chatId also holds
     * it, and the ChatModel rows written later read it from there.
     */
    private fun generateChatId(): Int {
        Constants.chatId = SharedPreferenceData.getLastChatId(this) + 1
        SharedPreferenceData.setLastChatId(this, Constants.chatId)
        return Constants.chatId
    }

    /**
     * Stores the position in the preferences and in Constants, then copies the entry's name and
     * code into Constants and updates the left flag. Any exception is logged and sent to analytics
     * as an "OnCrash" event with the position and language.
     */
    private fun setLeftLanguage(position: Int) {
        try {
            SharedPreferenceData.setLastInputLanguageChat(this, position)
            Constants.lastInputLanguagePosition = position
            Constants.inputLanguageName = listLanguages[position].name
            Constants.inputLanguageCode = listLanguages[position].code
            setImage(
                this,
                Constants.inputLanguageName,
                findViewById(R.id.leftLanguageFlagImage)
            )

            // The left side's change check compares language names.
            if (lastOutputLanguage != Constants.inputLanguageName) {
                lastOutputLanguage = Constants.inputLanguageName
                shouldRestart = true
            }
        } catch (e: Exception) {
            val error =
                position.toString() + " " + listLanguages[position].name + "  " + listLanguages[position].code + " " + " lastOutputLanguage " + lastOutputLanguage + " \n " + e
            Log.e("Error_", error)
            analyticsHelper.logScreenEvent("OnCrash", this@TextToSpeech, error)
        }
    }

    /**
     * Mirror of setLeftLanguage for the right spinner.
     */
    private fun setRightLanguage(position: Int) {
        try {
            SharedPreferenceData.setLastOutputLanguageChat(this, position)
            Constants.lastOutputLanguagePosition = position
            Constants.outputLanguageName = listLanguages[position].name
            Constants.outputLanguageCode = listLanguages[position].code
            setImage(
                this,
                Constants.outputLanguageName,
                findViewById(R.id.rightLanguageFlagImage)
            )
            // The right side's change check compares language codes rather than names.
            if (lastInputLanguage != Constants.outputLanguageCode) {
                lastInputLanguage = Constants.outputLanguageCode
                shouldRestart = true
            }
        } catch (e: Exception) {
            val error =
                position.toString() + " " + listLanguages[position].name + "  " + listLanguages[position].code + " " + " lastOutputLanguage " + lastOutputLanguage + " \n " + e
            Log.e("Error_", error)
            analyticsHelper.logScreenEvent("OnCrash", this@TextToSpeech, error)
        }
    }

    //ask for permissions to the user
     private fun runtimePermissions()
    {
        try {
            // Dexter asks for the camera and storage permissions and reports back through this
            // activity's MultiplePermissionsListener methods.
            Dexter.withContext(this).withPermissions(permissions).withListener(this).check()
        } catch (e: NullPointerException) {
            Log.d("Dexter_", e.toString())
        }
    }

    /**
     * Needs listLanguages, so it must run after setListener. Only names and flags are set here.
     * The language codes are set only when the spinners' selection listeners call setLeftLanguage and
     * setRightLanguage.
     */
    private fun setDataFromDataBase() {
        // Saved positions must lie within listLanguages, because the lookups below index it
        // without a bounds check.
        Constants.lastInputLanguagePosition = SharedPreferenceData.getLastInputLanguageChat(this)
        Constants.lastOutputLanguagePosition = SharedPreferenceData.getLastOutputLanguageChat(this)

        // The selection listeners were attached in setListener, so these selections are what
        // eventually reach setLeftLanguage and setRightLanguage.
        findViewById<Spinner>(R.id.spinnerLeftLanguage).setSelection(Constants.lastInputLanguagePosition)
        findViewById<Spinner>(R.id.spinnerRightLanguage).setSelection(Constants.lastOutputLanguagePosition)
        Constants.inputLanguageName = listLanguages[Constants.lastInputLanguagePosition].name
        setImage(
            this,
            Constants.inputLanguageName,
            findViewById(R.id.leftLanguageFlagImage)
        )
        Constants.outputLanguageName = listLanguages[Constants.lastOutputLanguagePosition].name
        setImage(
            this,
            Constants.outputLanguageName,
            findViewById(R.id.rightLanguageFlagImage)
        )
    }

    // Setting up an adaptor and
    // listener for language selection
    private fun setListener() {
        // Created here because setRecyclerView and the translation callback both use it later.
        messagesList = arrayListOf()

        listLanguages = LanguagesMapper(this).loadAndParseLanguages()

        val languageList = mutableListOf<String>()
        // Builds the names in listLanguages order, so a spinner position equals the index into
        // listLanguages.
        listLanguages.map { languageList.add(it.name) }

        // it will used for creating drop down menu
        // to shows all listLanguages
        val adapter =
            ArrayAdapter(this, R.layout.spinner_item, languageList)

        // drop down style will be simple list
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // Both spinners share one adapter over the same list, so a given position means the same
        // language on both sides.
        findViewById<Spinner>(R.id.spinnerRightLanguage).adapter =
            adapter

        findViewById<Spinner>(R.id.spinnerLeftLanguage).adapter =
            adapter

        findViewById<Spinner>(R.id.spinnerLeftLanguage).setSelection(languagePosition)
        findViewById<Spinner>(R.id.spinnerRightLanguage).setSelection(languagePosition)

        findViewById<Spinner>(R.id.spinnerRightLanguage).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Negative positions are ignored, so setRightLanguage never indexes listLanguages
                    // with one.
                    if (position >= 0) {
                        // Stores the right side's language. A real change makes the next
                        // translation start a new chat.
                        setRightLanguage(position)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        findViewById<Spinner>(R.id.spinnerLeftLanguage).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (position >= 0) {
                        setLeftLanguage(position)
                    }
                }

                // When nothing is selected, the left side falls back to the fixed index 4 of
                // listLanguages. The right spinner has no such fallback.
                override fun onNothingSelected(adapterView: AdapterView<*>) {
                    setLeftLanguage(4)
                }
            }
    }

    //Set Chat adaptor into the recycler view
    private fun setRecyclerView() {
        // Each call builds a new ChatAdaptor. It captures the current language codes and shares
        // messagesList by reference.
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        chatAdaptor = ChatAdaptor(messagesList, this, Constants.outputLanguageCode,findViewById(R.id.backgroundImage), Constants.inputLanguageCode)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = chatAdaptor
        chatAdaptor.notifyDataSetChanged()
        // scroll to bottom
        if (chatAdaptor.itemCount > 1) {
            findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(chatAdaptor.itemCount - 1)
        }
        // The background image shows only while the chat is empty.
        if (messagesList.size > 0) {
            findViewById<ImageView>(R.id.backgroundImage).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.backgroundImage).visibility = View.VISIBLE
        }
    }

    private fun showAd() {
        // Interstitials are shown through this method by both the creation counter in onCreate and
        // the every-third-translation counter.
        showInterstitial(this)
    }

    private fun showIntro() {

        // Three hints run in a chain: the left input, then the right input, then the left mic.
        // Each later hint starts from the earlier hint's onUserClicked, and the last one takes no
        // listener.
        val introView = IntroView(this)
        introView.showIntro(
            findViewById<ConstraintLayout>(R.id.leftInput),
            getString(R.string.input_intro_text),
            "first_spinner_intro",
            true,
            object : MaterialIntroListener {
                override fun onUserClicked(materialIntroViewId: String?) {
                    introView.showIntro(
                        findViewById<ConstraintLayout>(R.id.rightInput),
                        getString(R.string.output_intro_text),
                        "second_spinner_intro",
                        true,
                        object : MaterialIntroListener {
                            override fun onUserClicked(materialIntroViewId: String?) {

                                introView.showIntro(
                                    findViewById<LottieAnimationView>(R.id.micInputLeft),
                                    getString(R.string.mic_intro_text),
                                    "Mic_intro",
                                    true,
                                    null
                                )
                            }
                        }
                    )
                }
            }
        )

    }

    private fun shutDownTTS() {
        // If the engine is speaking, it is stopped and then destroyed; otherwise it is only
        // destroyed. Afterwards it must be set up again before it can speak, which the translation
        // callback does.
        val tts = constants.forSpeakAndSave().tts()
        if (tts.isSpeaking) {
            constants.forSpeakAndSave().onStop()
            constants.forSpeakAndSave().destroy()
        } else {
            constants.forSpeakAndSave().destroy()
        }
    }

    // Init DataBaseDao
    private fun initDatabase() {
        // Fetches the DAO used for all chat, translation and history inserts. The translation
        // callback calls this again after each reply.
        dataBase = DataBase.getDatabase(this).getDatabaseDao()
    }

    /**
     * These fields last for the whole process and are shared by every instance. onBackPressed
     * reads intro and onActivityResult clears it. comingfromsub suppresses the interstitial logic
     * in onCreate. counter counts completed translations, and adCont counts screen creations.
     */
    companion object {
        var intro = false
        var comingfromintro = false
        var comingfromsub = false
        private var counter = 1
        var adCont = 0
    }

    /**
     * Starts free-form speech recognition in the given language. 17 is the request code that
     * onActivityResult checks for.
     */
    private fun voice(code: String) {
        val speech = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speech.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        speech.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE,
            code
        )
        speech.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
        try {
            // If no activity can take the intent, the catch stops both mic animations and shows a
            // toast, so the mic never keeps spinning.
            startActivityForResult(
                speech,
                17
            )
        } catch (e: Exception) {
            findViewById<LottieAnimationView>(R.id.micInputRight).pauseAnimation()
            findViewById<LottieAnimationView>(R.id.micInputLeft).pauseAnimation()
            Toast.makeText(
                this@TextToSpeech,
                getText(R.string.speech_not_supported),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Handles the speech result and also passes every result, including request code 17, to
     * PaymentSingleton before calling super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        intro = false
        if (17 == requestCode) {
            if (resultCode == RESULT_OK) {
                findViewById<LottieAnimationView>(R.id.micInputRight).pauseAnimation()
                findViewById<LottieAnimationView>(R.id.micInputLeft).pauseAnimation()
                // Uses the first entry of the recognizer's results list as the spoken text.
                val spokenText: String = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!![0]
                if (!spokenText.isNullOrEmpty()) {
                    // The completion callback is attached before runTranslation is called below.
                    val translation = Translation(this)

                    translation.translationComplete = object : Translation.TranslationComplete {
                        override fun translationCompleted(translateResults: String, detectLanguage: String) {

                            // for giving ads limit
                            Log.e("Translation", translateResults)

                            // counter starts at 1. The first two translations raise it to 2 and
                            // then 3, and the third shows an interstitial and resets it to 1, so
                            // an ad follows every third translation. Because counter is in the
                            // companion, the count carries over between instances.
                            if (counter == 3) {
                                showAd()
                                counter = 1
                            } else {
                                counter++
                            }

                            // On a new chat, the screen's list is cleared and a TranslationModel
                            // is stored under a fresh chat id. For the right mic (viewType 0), the
                            // model's input and output language fields are swapped so that input
                            // always names the spoken language.
                            if (shouldRestart) {
                                messagesList.clear()
                                setRecyclerView()
                                shouldRestart = false

                                val model = TranslationModel()
                                model.translatedText = translateResults
                                model.inputText = spokenText
                                if (viewType == 1) {
                                    model.outputLanguageCode = Constants.outputLanguageCode
                                    model.outputLanguage = Constants.outputLanguageName
                                    model.inputLanguageCode = Constants.inputLanguageCode
                                    model.inputLanguage = Constants.inputLanguageName
                                } else {
                                    model.outputLanguageCode = Constants.inputLanguageCode
                                    model.outputLanguage = Constants.inputLanguageName
                                    model.inputLanguageCode = Constants.outputLanguageCode
                                    model.inputLanguage = Constants.outputLanguageName
                                }
                                model.isChat = true
                                model.chatId = generateChatId()
                                dataBase.insertTranslation(model)
                                val list = dataBase.getAllTranslation()
                                val historyModel = HistoryModel()
                                historyModel.isFavorite = false
                                // The last row returned by getAllTranslation is taken as the one
                                // just inserted. The history row depends on that query listing the
                                // newest row last.
                                historyModel.translationId = list[list.size - 1].id
                                dataBase.insertHistory(historyModel)
                            }

                            // The engine is set up again before every reply because shutDownTTS
                            // destroys it on each mic tap and on onStop. The reply is spoken in the
                            // language it was translated into (the input language for the right mic).
                            val replyCode = if (viewType == 1) Constants.outputLanguageCode else Constants.inputLanguageCode
                            constants.forSpeakSaveInitialization(replyCode, this@TextToSpeech)
                            constants.forSpeakAndSaveSpeak(translateResults,replyCode,true)

                            // creating list for chat interface
                            val chatMessages = ChatMessages(translateResults,spokenText,Constants.inputLanguageName,Constants.outputLanguageName,viewType)

                            val model = ChatModel()
                            // A right mic turn (viewType 0) is stored with isRight true. Its
                            // chatId is the one set by the most recent generateChatId.
                            model.isRight = viewType != 1
                            model.chatId = Constants.chatId
                            model.inputText = spokenText
                            model.translatedText = translateResults
                            dataBase.insertChat(model)
                            // Adds the message, then rebuilds the adapter so the new message and
                            // the scroll position show.
                            messagesList.add(chatMessages)
                            setRecyclerView()
                            initDatabase()

                        }

                    }
                    // For the right mic the two codes are passed in the opposite order, which
                    // matches the swapped fields in TranslationModel and the choice of replyCode
                    // above.
                    if (viewType == 1)
                        translation.runTranslation(
                            spokenText,
                            Constants.outputLanguageCode,
                            Constants.inputLanguageCode
                        )
                    else
                        translation.runTranslation(
                            spokenText,
                            Constants.inputLanguageCode,
                            Constants.outputLanguageCode
                        )
                } else {
                    // A blank recognition result produces only a toast; nothing is translated or
                    // stored.
                    Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show()
                }
            } else {
                // A cancelled or failed recognition only stops the mic animations.
                findViewById<LottieAnimationView>(R.id.micInputRight).pauseAnimation()
                findViewById<LottieAnimationView>(R.id.micInputLeft).pauseAnimation()
            }
        }

        // removeads purchase variable using this method
        var checkSub = PaymentSingleton.getInstance(this@TextToSpeech).handleActivityResult(
            requestCode, resultCode,
            data
        )
        // If handleActivityResult returns false, only a log line is written.
        if(!checkSub) Log.e("this_", "yes")
        else {

            // Checks the ad-removal product first, then the subscription. If neither is owned but
            // isOrcSubscribed is true, the permission flow starts. Because micPermissionCheck is
            // false after an OCR tap, that flow opens the OCR screen.
            checkSub = PaymentSingleton.getInstance(this@TextToSpeech).isPurchased("stu_unlock_removeliveads")
            if (checkSub) {
                val frameLayout = findViewById<FrameLayout>(R.id.ad_view_container)
                val bannerContainer = findViewById<ConstraintLayout>(R.id.constraintAd)
                showBanner(this, frameLayout, bannerContainer)
                findViewById<FrameLayout>(R.id.ad_view_container).removeAllViews()
                showToast(this, "ads has been removed successfully")
            } else {
                checkSub = PaymentSingleton.getInstance(this@TextToSpeech).isSubscribed("stu_sub_speakinno")
                if (checkSub)
                    showToast(this, "successfully Subscribe")
                else if (isOrcSubscribed(this@TextToSpeech)) runtimePermissions()

            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * While intro is false, back closes an open drawer first and shows the exit dialog otherwise.
     * While intro is true, the flag is cleared and the exit dialog shows even if the drawer is
     * open.
     */
    override fun onBackPressed() {
        if (!intro) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START)
            } else {
                showDialogOnBackPress(
                    this@TextToSpeech,
                    layoutInflater,
                    drawer,
                    this
                )
            }

        } else if (intro) {
            intro = false

            showDialogOnBackPress(
                this@TextToSpeech,
                layoutInflater,
                drawer,
                this
            )
        }
    }

    /**
     * Every branch that leaves the screen or records speech calls shutDownTTS first, so a reply
     * never keeps speaking over the next screen or the microphone.
     */
    override fun onClick(view: View?) {

        when (view!!.id) {

            // drawer home button
            R.id.home -> {
                // home and moreImage do the same thing: open the features menu and finish this
                // screen.
                shutDownTTS()
                val intent = Intent(
                    this@TextToSpeech,
                    MoreFeaturesMenu::class.java
                )
                startActivity(intent)
                finish()
            }

            R.id.moreImage -> {
                shutDownTTS()
                val intent = Intent(
                    this@TextToSpeech,
                    MoreFeaturesMenu::class.java
                )
                startActivity(intent)
                finish()
            }

            // Drawer notification button
            R.id.notificationNav -> {
                analyticsHelper.logTapEvent(
                    resources.getString(R.string.notificationButton)
                )
                shutDownTTS()
                // Navigation for this item is left to BassActivity's onClick.
                super.onClick(view)
            }

            R.id.rateUs -> {
                shutDownTTS()
                super.onClick(view)
            }

            R.id.rightInput -> {
                // The whole row is a tap target: tapping it opens the spinner's dropdown.
                findViewById<Spinner>(R.id.spinnerRightLanguage).performClick()
            }

            R.id.leftInput -> {
                findViewById<Spinner>(R.id.spinnerLeftLanguage).performClick()
            }

            R.id.micInputLeft -> {
                shutDownTTS()
                findViewById<LottieAnimationView>(R.id.micInputLeft).playAnimation()
                // An infinite repeat count loops the animation until onActivityResult (or voice, when
                // no recognizer starts) pauses it.
                findViewById<LottieAnimationView>(R.id.micInputLeft).repeatCount = LottieDrawable.INFINITE
                Log.e(logTag, Constants.inputLanguageName+" right")
                analyticsHelper.logTapEvent(resources.getString(R.string.chatModuleLeftMic))
                micPermissionCheck = true
                // Records which mic was tapped. The translation callback reads it later.
                viewType = 1
                // Speech input needs none of the OCR's camera and storage permissions.
                voice(Constants.inputLanguageCode)
            }

            // The right mic records in the output language, and viewType 0 makes the translation,
            // storage and reply use the reversed direction.
            R.id.micInputRight -> {

                shutDownTTS()
                findViewById<LottieAnimationView>(R.id.micInputRight).playAnimation()
                findViewById<LottieAnimationView>(R.id.micInputRight).repeatCount = LottieDrawable.INFINITE
                Log.e(logTag, Constants.outputLanguageCode+" left")
                analyticsHelper.logTapEvent(resources.getString(R.string.chatModuleRightMic))
                micPermissionCheck = true
                viewType = 0
                voice(Constants.outputLanguageCode)
            }

            R.id.translateLayout -> {
                shutDownTTS()
                val intent = Intent(
                    this@TextToSpeech,
                    TextTranslator::class.java
                )
                // "type" is empty here, while onPermissionsChecked passes "OCR" to open the same
                // screen in OCR mode.
                intent.putExtra("type", "")
                startActivity(intent)
                finish()
            }

            R.id.orcLayout -> {
                analyticsHelper.logTapEvent(resources.getString(R.string.ocrButton))
                shutDownTTS()
                // Cleared so that onPermissionsChecked opens the OCR screen instead of restarting
                // recognition.
                micPermissionCheck = false

                if (isOrcSubscribed(this@TextToSpeech)) runtimePermissions()
                else {

                    // Without the OCR subscription, a dialog offers to buy it. onActivityResult
                    // later starts the permission flow once isOrcSubscribed reports true.
                    val ocrDialog = OCRDialog(this@TextToSpeech, object : OCRDialog.OnSubscribe {
                        override fun subscribe() {
                            PaymentSingleton.getInstance(this@TextToSpeech).purchase(
                                this@TextToSpeech, "stu_sub_speakinno_paidocrfeature"
                            )
                        }
                    })

                    ocrDialog.setCancelable(false)
                    val window = ocrDialog.window
                    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    ocrDialog.show()
                }
            }

            else -> {
                super.onClick(view)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_right_drawer -> {
                // Handles the right-drawer menu item and returns true so the event is not passed
                // on.
                val dialogBox = DialogBox(this)
                dialogBox.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogBox.show()
                return true
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPermissionRationaleShouldBeShown(permissionRequests: MutableList<PermissionRequest>?, token: PermissionToken?) {
        // Continues the request straight away without showing any rationale.
        token!!.continuePermissionRequest()

    }

    /**
     * When all permissions are granted, a mic tap restarts recognition in that side's language and
     * an OCR tap opens the translator in OCR mode and finishes this screen. Any denial shows a
     * toast and closes this activity.
     */
    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        if (report!!.areAllPermissionsGranted()) {
            if (micPermissionCheck) {
                when (viewType) {

                    0 -> voice(Constants.outputLanguageCode)
                    1 -> voice(Constants.inputLanguageCode)
                }
            } else if (!micPermissionCheck) {
                val intent = Intent(
                    this@TextToSpeech,
                    TextTranslator::class.java
                )
                intent.putExtra("type", "OCR")
                startActivity(intent)
                finish()
            } else {
                Toast.makeText(this@TextToSpeech, "Permission Denial", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this@TextToSpeech, "Permission Denial", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The menu must have at least two items, because index 1 is fetched and hidden
        // unconditionally.
        val item = menu!!.getItem(1)
        item.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a purchase made elsewhere hides the ad area when the user
        // returns.
        if (isAlreadyPurchased(this)) {
            findViewById<ConstraintLayout>(R.id.constraintAd).visibility = View.GONE
        }
    }

    override fun onStop() {
        // Speech stops when the screen is hidden. The engine is destroyed here and set up again
        // before the next reply.
        shutDownTTS()
        super.onStop()
    }
}
