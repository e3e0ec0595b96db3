/*
 * Runs a two-sided voice conversation. Each mic button launches the system speech recognizer in
 * one of the two selected languages. The recognized text is translated toward the other language,
 * spoken aloud, shown in a RecyclerView and saved through the DAO. inputSide, set by the mic
 * click, is the shared state that decides three things when the result returns in
 * onActivityResult: the translation direction, the spoken language and which side the bubble sits
 * on. The first successful translation of an instance opens a new chat id and writes a translation
 * row and a history row; every successful translation writes a chat row. Around this, the activity
 * restores spinner positions from shared preferences and manages banner, native and interstitial
 * ads, the drawer and the OCR entry.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.content.edit
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieDrawable
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.ChatAdaptor
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants as AppConstants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBase
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBaseDao
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.DialogBox
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.OCRDialog
import com.selmeren.voicetyping.translator.speech.stt.tts.listeners.IntroStepListener
import com.selmeren.voicetyping.translator.speech.stt.tts.listeners.LeftLanguageSelectedListener
import com.selmeren.voicetyping.translator.speech.stt.tts.listeners.RightLanguageSelectedListener
import com.selmeren.voicetyping.translator.speech.stt.tts.model.ChatMessages
import com.selmeren.voicetyping.translator.speech.stt.tts.model.LanguageEntity
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.ChatModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.HistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel
import com.selmeren.voicetyping.translator.speech.stt.tts.notification.NotificationDialog
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.Translation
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
import com.selmeren.voicetyping.translator.speech.stt.tts.utils.ads.AdUtils
import com.ixnevio.tts.speechtotext.voicetyping.translator.R

import kotlinx.android.synthetic.main.activity_text_to_speach.*

class VoiceToTextChat : BassActivity(), View.OnClickListener,
    MultiplePermissionsListener, ChatAdaptor.OnItemListener {
    // Holds the native ad now on screen. A replacement is assigned only after the old one is
    // destroyed, and onDestroy destroys it too. Both places check isInitialized first, because no
    // ad may ever arrive.
    private lateinit var nativeAd: UnifiedNativeAd
    // Tells onPermissionsChecked which path it serves: true after a mic tap, false after an OCR
    // tap.
    private var speechRequested: Boolean = false
    // 1 means the left mic, whose speech is in the input language; 0 means the right mic, whose
    // speech is in the output language. It is read again in onActivityResult and in the
    // translation callback, so it must not change while a recognition is pending.
    private var inputSide: Int = 0
    private lateinit var chatAdaptor: ChatAdaptor
    // Kept per instance, so every newly created activity starts a new conversation with its first
    // translated message.
    private var isFirstMessage = true
    // Backing list handed to ChatAdaptor. updateChatView builds a new adaptor around it each time.
    private lateinit var messagesList: ArrayList<ChatMessages>
    private lateinit var dataBase: DataBaseDao
    // This instance owns the text-to-speech engine. The language names, codes, positions and chat
    // id are static fields read directly on the class.
    private lateinit var constants: AppConstants
    private lateinit var analyticsHelper: AnalyticsHelper
    // Parsed from the raw languages JSON. Spinner positions, including the ones saved in
    // preferences, index straight into this list.
    private lateinit var listLanguages: List<LanguageEntity>

    private var text: String = ""
    private var language: String = ""

    // Only the OCR path requests these, through Dexter in checkPermissions.
    private val requiredPermissions = listOf(
        "android.permission.CAMERA",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )

    // The layout is set before super.onCreate. The base activity receives a fresh Bundle carrying
    // the layout id under "childLayout" in place of savedInstanceState.
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_text_to_speach)
        val bundle = Bundle()
        bundle.putInt("childLayout", R.layout.activity_text_to_speach)
        super.onCreate(bundle)
        initializeView()
        loadNativeAd()
    }

    // inflating the view and layout and adds on click listener
    private fun initializeView() {


        // Users who have not purchased see a placeholder background, while purchasers see the
        // conversation background. The resource is cleared to 0 before each new one is set.
        if (!isAlreadyPurchased(this)) {
            backgroundImage.setBackgroundResource(0)
            backgroundImage.setBackgroundResource(
                R.drawable.conversation_placeholder
            )
        } else {
            backgroundImage.setBackgroundResource(0)
            backgroundImage.setBackgroundResource(
                R.drawable.conversation_background
            )
        }
        // constants must be assigned here, before any click, onStop or back press can call
        // stopTextToSpeech. That method dereferences this lateinit field and would otherwise
        // throw.
        constants = AppConstants()
        constants.forSpeakSaveInitialization(AppConstants.outputLanguageCode, this)



        this.analyticsHelper = AnalyticsHelper.getAnalyticsHelper(this)

        // The notification dialog is shown once per "yes" flag: the key is reset to "no" before
        // the dialog shows. A missing key defaults to "no", so nothing shows.
        val prefs = getSharedPreferences("SelmeRen", MODE_PRIVATE)
        val prefsResult = prefs.getString("notificationShow", "no")
        // The match is case-sensitive, so only the exact string "yes" counts.
        val showNotification: Boolean = prefsResult.equals("yes", false)
        if (showNotification) {
            val editor = prefs.edit()
            editor.putString("notificationShow", "no")
            editor.apply()
            val notificationDialog = NotificationDialog(this)
            // window!! throws if the dialog has no window. With a transparent window background,
            // only the dialog's own layout is visible.
            notificationDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            notificationDialog.setCancelable(false)
            notificationDialog.show()
        }
        // The DAO must exist before the translation callback writes rows.
        initDatabase()
        messagesList = ArrayList()


        // defining the languages array list
        val languages =
            resources.openRawResource(R.raw.languages).bufferedReader().use { it.readText() }
        println("languages////$languages")
        val gson = Gson()
        // Gson maps each JSON object onto a LanguageEntity. The array order fixes which language
        // sits at each spinner position.
        val array = gson.fromJson(languages, Array<LanguageEntity>::class.java)
        listLanguages = array.asList()

        // Names are added in list order, so spinner position i always names listLanguages[i].
        val adapterLanguages = arrayListOf<String>().also { list ->
            listLanguages.forEachIndexed { _, it -> list.add(it.name) }
        }

        // creating the spinner and the two text boxes
        val arrayAdapter = ArrayAdapter(this, R.layout.spinner_item, adapterLanguages)
        // Choose the layout for the dropdown items (optional)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Apply the adapter to the spinner
        spinnerRightLanguage.adapter = arrayAdapter
        // Apply the adapter to the spinner
        spinnerLeftLanguage.adapter = arrayAdapter

        spinnerLeftLanguage.setSelection(0)
        spinnerRightLanguage.setSelection(0)

        // The listeners get this activity and react to later selections, including the restored
        // positions set just below.
        spinnerRightLanguage.onItemSelectedListener = RightLanguageSelectedListener(this)
        spinnerLeftLanguage.onItemSelectedListener = LeftLanguageSelectedListener(this)

        //Restore the languages selected on the last visit
        AppConstants.lastInputLanguagePosition = getSharedPreferences("SelmeRen", MODE_PRIVATE)
            .getInt("lastInputLanguageChat", 15)
        AppConstants.lastOutputLanguagePosition = getSharedPreferences("SelmeRen", MODE_PRIVATE)
            .getInt("lastOutputLanguageChat", 17)
        spinnerLeftLanguage.setSelection(AppConstants.lastInputLanguagePosition)
        spinnerRightLanguage.setSelection(AppConstants.lastOutputLanguagePosition)

        // The names are copied into the static AppConstants fields, and each one picks the flag
        // image for its side through setImage.
        AppConstants.inputLanguageName = listLanguages[AppConstants.lastInputLanguagePosition].name

        setImage(this, AppConstants.inputLanguageName, leftLanguageFlagImage)

        AppConstants.outputLanguageName = listLanguages[AppConstants.lastOutputLanguagePosition].name

        setImage(this, AppConstants.outputLanguageName, rightLanguageFlagImage)

        //intro work
        val introHelper = IntroView(this)

        // The intro step is keyed by "first_spinner_intro" and points at leftInput.
        // IntroStepListener receives both this activity and the same helper instance.
        introHelper.showIntro(
            leftInput,
            getString(R.string.input_intro_text),
            "first_spinner_intro",
            true,
            IntroStepListener(this, introHelper)
        )


        // Every one of these views routes into onClick below. Ids that onClick does not handle
        // fall through to the base activity's onClick.
        home.setOnClickListener(this)
        rateUs.setOnClickListener(this)
        notificationNav.setOnClickListener(this)
        adRemoveNav.setOnClickListener(this)
        rightInput.setOnClickListener(this)
        leftInput.setOnClickListener(this)
        micInputLeft.setOnClickListener(this)
        micInputRight.setOnClickListener(this)
        translateLayout.setOnClickListener(this)
        chatLayout.setOnClickListener(this)
        orcLayout.setOnClickListener(this)
        moreImage.setOnClickListener(this)

        // The banner goes into ad_view_container, and constraintAd is the container that onResume
        // hides for purchasers.
        showBanner(this, ad_view_container, constraintAd)

        /*Show an interstitial on every second visit*/
        if (!prefs.getBoolean("isFirstTime", true)) {
            if (Intro.isIntro) {
                if (!interstitialShown) {
                    val editor = prefs.edit()
                    editor.putBoolean("isFirstTime", false)
                    editor.apply()
                    if (interstitialCount % 2 == 0) {
                        showInterstitial(this)
                    }
                    interstitialCount++
                }
            } else {
                if (!interstitialShown) {
                    if (interstitialCount % 2 == 0) {
                        showInterstitial(this)
                    }
                    interstitialCount++
                }
            }
        } else {
            if (!interstitialShown) {
                if (interstitialCount % 2 == 0) {
                    showInterstitial(this)
                }
                interstitialCount++
            }
        }
    }


    // method for updating the view when a message is added
    private fun updateChatView(chat: VoiceToTextChat) {
        // Each call installs a new vertical layout manager and a new ChatAdaptor over
        // messagesList, instead of notifying the existing adapter of a single insertion.
        chat.recyclerView.setHasFixedSize(true)

        //initializing the linear layout manager
        val mLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(
                chat,
                RecyclerView.VERTICAL,
                false
            )
        chat.recyclerView.layoutManager = mLayoutManager

        // The adaptor receives the current language codes on every rebuild, so a language change
        // made between messages reaches the next rebuild.
        chat.chatAdaptor =
            ChatAdaptor(
                chat.messagesList,
                chat,
                AppConstants.outputLanguageCode, chat.backgroundImage, AppConstants.inputLanguageCode
            )
        chat.chatAdaptor.setOnItemListener(chat)
        recyclerView.adapter = chatAdaptor
        chatAdaptor.notifyDataSetChanged()
        // The view scrolls to the last item only when there are at least two items.
        if (chatAdaptor.itemCount > 1) {
            recyclerView.smoothScrollToPosition(chatAdaptor.itemCount - 1)
        }

        // The background placeholder is hidden whenever at least one message is listed and shown
        // again when the list is empty.
        if (messagesList.size > 0) {
            backgroundImage.visibility = View.GONE
        } else {
            backgroundImage.visibility = View.VISIBLE
        }
    }

    // hides the second item of the options menu
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {

        // menu!! throws on a null menu, and getItem(1) requires at least two items in the inflated
        // menu.
        val item: MenuItem = menu!!.getItem(1);
        item.setVisible(false);
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_right_drawer -> {
                // Opened from the right drawer action item. Returning true marks the selection as
                // handled, so the base class does not see it.
                val rightDrawerMenu = DialogBox(this)
                rightDrawerMenu.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                rightDrawerMenu.show()

                return true
            }
            else                 -> return super.onOptionsItemSelected(item)

        }
    }

    override fun onResume() {
        super.onResume()
        // Purchase state is read again on every resume, so the ad container disappears as soon as
        // a purchase is recorded.
        if (isAlreadyPurchased(this)) {
            constraintAd.visibility = View.GONE
        }
        // The shimmer placeholder runs only while the activity is resumed; onPause stops it.
        shimmer_view_container.startShimmer();
    }

    override fun onPause() {
        super.onPause()

        shimmer_view_container.stopShimmer();
    }

    override fun onStop() {
        // Speech is stopped and the engine shut down whenever the activity leaves the screen,
        // before the base class stops.
        stopTextToSpeech()
        super.onStop()
    }

    // when the user wants to leave the app
    override fun onBackPressed() {

        // backPressedFlag is static. When it is false, an open drawer is closed and nothing more
        // happens. When it is true, it is cleared and the exit dialog shows even with the drawer
        // open. onActivityResult also clears it.
        if (!backPressedFlag) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START)
                return
            }
        } else {
            backPressedFlag = false
        }
        showDialogOnBackPress(this, layoutInflater, drawer, this)

    }

    override fun onDestroy() {
        // The ad may never have arrived, so the lateinit field is checked before it is destroyed.
        if (::nativeAd.isInitialized) {
            nativeAd.destroy()
        }
        super.onDestroy()
    }

    // implementing the onClick methods which is found on the average android application
    override fun onClick(v: View?) {
        var intent: Intent
        // v!! throws if a null view is passed. Most branches stop speech first, so audio does not
        // continue into the next screen.
        when (v!!.id) {
            // user wants to access the other features of the application
            R.id.rateUs                -> {
                this.stopTextToSpeech()
                super.onClick(v)
            }
            // moreImage and home both open MoreFeaturesMenu and finish this activity, so going
            // back from there does not return here.
            R.id.moreImage             -> {
                this.stopTextToSpeech()
                intent = Intent(this, MoreFeaturesMenu::class.java)
                startActivity(intent)
                finish()
            }
            // user wants to use speech recognition
            R.id.micInputLeft          -> {
                this.stopTextToSpeech()
                // The Lottie mic animation loops until onActivityResult pauses it, or until
                // startSpeechRecognition fails to launch the recognizer.
                micInputLeft.playAnimation()
                micInputLeft.repeatCount = LottieDrawable.INFINITE

                analyticsHelper.logTapEvent(resources.getString(R.string.chatModuleLeftMic))
                // inputSide is read again when the translation comes back. Speech input needs none
                // of the OCR's camera and storage permissions, so the recognizer starts at once.
                speechRequested = true
                inputSide = 1
                startSpeechRecognition(AppConstants.inputLanguageCode)
            }
            // user wants to use speech recognition
            R.id.micInputRight         -> {
                this.stopTextToSpeech()
                micInputRight.playAnimation()
                micInputRight.repeatCount = LottieDrawable.INFINITE

                analyticsHelper.logTapEvent(resources.getString(R.string.chatModuleRightMic))
                // The right mic records speech in the output language, so the recognizer gets
                // outputLanguageCode.
                speechRequested = true
                inputSide = 0
                startSpeechRecognition(AppConstants.outputLanguageCode)
            }
            // user wants to access the other features of the application
            R.id.home                  -> {
                this.stopTextToSpeech()
                intent = Intent(this, MoreFeaturesMenu::class.java)
                startActivity(intent)
                finish()
            }
            // speechRequested is set to false, so the permission callback takes the OCR branch.
            // Subscribers go straight to the permission check. Everyone else sees OCRDialog, whose
            // subscribe callback starts a subscription purchase through PaymentSingleton.
            R.id.orcLayout             -> {
                analyticsHelper.logTapEvent(resources.getString(R.string.ocrButton))
                stopTextToSpeech()
                speechRequested = false
                if (isOrcSubscribed(this)) {
                    checkPermissions()
                } else {
                    val mDialog =
                        OCRDialog(this, object : OCRDialog.OnSubscribe {
                            override fun subscribe() {
                                PaymentSingleton.getInstance(this@VoiceToTextChat)
                                    .subscribe(
                                        this@VoiceToTextChat,
                                        "stu_sub_speakinno_paidocrfeature"
                                    )
                            }
                        })
                    // Made non-cancelable, so neither back nor an outside touch closes the dialog;
                    // only its own controls do.
                    mDialog.setCancelable(false)
                    mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    mDialog.show()
                }

            }
            R.id.notificationNav       -> {
                analyticsHelper.logTapEvent(resources.getString(R.string.notificationButton))
                stopTextToSpeech()
                super.onClick(v)
            }
            R.id.translateLayout       -> {
                this.stopTextToSpeech()
                // Opens TextTranslator with an empty "type"; the OCR permission path passes "OCR"
                // instead.
                intent = Intent(this, TextTranslator::class.java)
                intent.putExtra("type", "")
                startActivity(intent)
                finish()
            }
            // The wrapper layouts open the spinners' dropdowns, so the whole area acts as the
            // spinner.
            R.id.leftInput             -> spinnerLeftLanguage.performClick()
            R.id.rightInput            -> spinnerRightLanguage.performClick()
            else                       -> super.onClick(v)
        }
    }

    // Dexter requests all three permissions in one batch and reports to onPermissionsChecked on
    // this activity. A NullPointerException thrown while building the request is only logged, and
    // no callback follows.
    private fun checkPermissions() {
        try {

            Dexter.withContext(this)
                .withPermissions(requiredPermissions)
                .withListener(this)
                .check()

        } catch (e: NullPointerException) {
            Log.d("Dexter_", e.toString())
        }

    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>?,
        token: PermissionToken?
    ) {
        // The request continues without a rationale of its own, so the system prompt appears again
        // at once. token!! throws on null.
        token!!.continuePermissionRequest()
    }

    // The results come back to onActivityResult under request code 17, with a free-form language
    // model and the given language code as EXTRA_LANGUAGE.
    private fun startSpeechRecognition(language: String) {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
        try {
            startActivityForResult(intent, 17) //17 is code for speech recognition
        } catch (ex: Exception) {
            micInputRight.pauseAnimation()
            micInputLeft.pauseAnimation()
            Toast.makeText(this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show()
        }
    }

    // When everything is granted after a mic request, the recognizer starts for inputSide and the
    // method returns early. Everything else ends in finish(): either a granted OCR request, which
    // first opens TextTranslator with type "OCR", or any denial, which shows a toast.
    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        if (report!!.areAllPermissionsGranted()) {
            if (speechRequested) {

                // Any inputSide other than 0 or 1 starts nothing.
                when (inputSide) {
                    0 -> startSpeechRecognition(AppConstants.outputLanguageCode) //right
                    1 -> startSpeechRecognition(AppConstants.inputLanguageCode) //left


                }
                return
            } else {
                if (!speechRequested) {
                    val intent = Intent(this, TextTranslator::class.java)
                    intent.putExtra("type", "OCR")
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "Permission Denial", Toast.LENGTH_SHORT).show()
                }
            }
        } else {

            Toast.makeText(this, "Permission Denial", Toast.LENGTH_SHORT).show()
        }
        finish()
    }

    // stops any ongoing text to speech
    private fun stopTextToSpeech() {
        // stop runs only while the engine is speaking, but shutdown runs on every call. Speaking
        // again therefore needs a fresh forSpeakSaveInitialization.
        if (constants.forSpeakAndSave().tts().isSpeaking) {
            constants.forSpeakAndSave().stop()
        }
        constants.forSpeakAndSave().shutdown()
    }

    //initializing the database
    private fun initDatabase() {
        // Both migrations and main-thread queries (the DAO calls in this class run on the UI
        // thread). Each call takes the DAO from the application's one database instance.
        dataBase = DataBase.getDatabase(this).getDatabaseDao()
    }

    // These fields are shared by every instance in the process and outlive any one activity. That
    // is what lets the ad pacing counters and the back-press flag carry across screens.
    companion object {
        var translationCount = 1
        var interstitialCount = 0
        var backPressedFlag = false
        var interstitialShown = false
    }

    /*Show native ad in conversation module bottom*/
    private fun loadNativeAd() {
        // The loader is built on every call, so onLoadingStateChanged can request a fresh ad
        // through this method.
        val adLoader = AdLoader.Builder(this, resources.getString(R.string.admob_native_ad_id))
            .forUnifiedNativeAd { unifiedNativeAd ->
                // Show the ad.

                if (isDestroyed) {
                    // An ad that arrives after the activity is destroyed is released at once and
                    // never attached to a view.
                    unifiedNativeAd.destroy()
                    return@forUnifiedNativeAd

                }

                // Any earlier ad is destroyed before the field points at the new one.
                if (::nativeAd.isInitialized) {
                    nativeAd.destroy()
                }
                nativeAd = unifiedNativeAd
                val adView = layoutInflater
                    .inflate(
                        R.layout.custom_nativead_conversation, null
                    ) as UnifiedNativeAdView
                // The view is inflated without a parent and filled from the ad. Earlier ad views
                // are removed from the frame first, so the frame holds only one ad view.
                AdUtils.populateNativeAdView(unifiedNativeAd, adView)
                ad_frame_conversation.removeAllViews()
                ad_frame_conversation.addView(adView)

            }.withAdListener(object : AdListener() {
                // On failure only the shimmer placeholder is removed; the frame keeps its current
                // visibility.
                override fun onAdFailedToLoad(errorCode: Int) {

                    Log.e("nativeAdError", "code: $errorCode")

                    shimmer_view_container?.stopShimmer()
                    shimmer_view_container?.visibility = View.GONE
                }

                // On success the shimmer is removed, and the frame is made visible again if an
                // earlier speech result had hidden it.
                override fun onAdLoaded() {
                    shimmer_view_container?.stopShimmer()
                    shimmer_view_container?.visibility = View.GONE
                    if (ad_frame_conversation.visibility == View.GONE) {
                        ad_frame_conversation.visibility = View.VISIBLE
                    }

                }
            }).withNativeAdOptions(
                NativeAdOptions.Builder()
                    // Methods in the NativeAdOptions.Builder class can be
                    // used here to specify individual options settings.
                    .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                    .build()
            ).build()

        // Only users without a purchase request an ad. Purchasers just lose the shimmer
        // placeholder.
        if (!isAlreadyPurchased(this)) {
            adLoader.loadAd(AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build())

        } else {
            shimmer_view_container?.stopShimmer()
            shimmer_view_container?.visibility = View.GONE
        }
    }

    // ChatAdaptor reports the message count here. A count of 0 brings back the shimmer and
    // requests a new native ad for the empty conversation area.
    override fun onLoadingStateChanged(messageCount: Int) {
        if (messageCount == 0) {
            shimmer_view_container?.visibility = View.VISIBLE
            shimmer_view_container.startShimmer()
            loadNativeAd()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any returning result clears the static back-press flag, so the next back press behaves
        // normally.
        backPressedFlag = false

        if (requestCode == 17) {
            //17 is called when voice input is selected
            if (resultCode == RESULT_OK) {
                // After a successful recognition, the ad frame and shimmer are hidden to leave
                // room for the chat list.
                shimmer_view_container.visibility = View.GONE
                ad_frame_conversation.visibility = View.GONE

                micInputRight.pauseAnimation()
                micInputLeft.pauseAnimation()

                // data!! and speechResult!! throw if the recognizer reports success without
                // results. Only the first hypothesis, the recognizer's top match, is used.
                val speechResult = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val inputString = speechResult!![0]
                // An empty string shows a toast and starts no translation.
                if (inputString.length > 0) {

                    val translator =
                        Translation(
                            this@VoiceToTextChat
                        )
                    // The callback is attached before runTranslation is called, so it is in place
                    // whenever the result arrives.
                    translator.translationComplete =
                        object :
                            Translation.TranslationComplete {
                            override fun translationCompleted(translation: String, language: String) {
                                // A result of exactly "0" is treated as a connection failure. Only
                                // a toast is shown; nothing is spoken, listed or saved.
                                if (translation == "0") {
                                    showToast(
                                        this@VoiceToTextChat,
                                        "Internet Connection Problem."
                                    )
                                } else {
                                    // translationCount starts at 1 and is shared across instances.
                                    // A translation seen at 1 raises it to 2, at 2 raises it to 3,
                                    // and at 3 shows an interstitial and resets it to 1. So every
                                    // third successful translation in the process shows an ad.
                                    if (translationCount == 3) {
                                        showInterstitial(
                                            this@VoiceToTextChat
                                        )
                                        translationCount = 1
                                    } else {
                                        translationCount++
                                    }

                                    // Only the first successful translation of this activity
                                    // instance opens a new conversation. The chat list is cleared,
                                    // and a new chat id, a translation row and a history row are
                                    // written. Later messages reuse AppConstants.chatId.
                                    if (isFirstMessage) {

                                        // The list is cleared and redrawn before the first message
                                        // is added, so nothing from an earlier state shows in the
                                        // new conversation.
                                        messagesList.clear()
                                        updateChatView(this@VoiceToTextChat)
                                        isFirstMessage = false

                                        val translationModel = TranslationModel()
                                        translationModel.translatedText = translation
                                        translationModel.inputText = inputString

                                        // For the left mic the row records input language to
                                        // output language. For the right mic the codes and names
                                        // are swapped, so the row always lists the spoken language
                                        // as its input.
                                        if (inputSide == 1) {

                                            translationModel.outputLanguageCode = AppConstants.outputLanguageCode
                                            translationModel.outputLanguage = AppConstants.outputLanguageName
                                            translationModel.inputLanguageCode = AppConstants.inputLanguageCode
                                            translationModel.inputLanguage = AppConstants.inputLanguageName
                                        } else {
                                            translationModel.outputLanguageCode = AppConstants.inputLanguageCode
                                            translationModel.outputLanguage = AppConstants.inputLanguageName
                                            translationModel.inputLanguageCode = AppConstants.outputLanguageCode
                                            translationModel.inputLanguage = AppConstants.outputLanguageName

                                        }
                                        translationModel.isChat = true
                                        // The new chat id is the stored lastChatId plus 1, written
                                        // back immediately. The first conversation ever gets 1,
                                        // and a stored 4 gives 5, which is then stored.
                                        val chatId = this@VoiceToTextChat.getSharedPreferences(
                                            "SelmeRen",
                                            MODE_PRIVATE
                                        )
                                            .getInt("lastChatId", 0) + 1
                                        this@VoiceToTextChat.getSharedPreferences(
                                            "SelmeRen",
                                            MODE_PRIVATE
                                        ).edit {
                                            putInt("lastChatId", chatId)
                                        }
                                        AppConstants.chatId = chatId
                                        translationModel.chatId = chatId
                                        dataBase.insertTranslation(translationModel)
                                        // The history row points at the newest translation by
                                        // taking the last element of getAllTranslation. This
                                        // depends on that list ending with the row inserted just
                                        // above.
                                        val translations =
                                            dataBase.getAllTranslation()
                                        val historyModel = HistoryModel()
                                        historyModel.isFavorite = false
                                        historyModel.translationId = translations[translations.size - 1].id
                                        dataBase.insertHistory(historyModel)
                                    }

                                    // The engine is initialised again before speaking because
                                    // stopTextToSpeech shuts it down on every call. The reply is spoken
                                    // in the language it was translated into (the input language for the right mic).
                                    val replyCode = if (inputSide == 1) AppConstants.outputLanguageCode else AppConstants.inputLanguageCode
                                    constants.forSpeakSaveInitialization(
                                        replyCode,
                                        this@VoiceToTextChat
                                    )
                                    constants.forSpeakAndSaveSpeak(translation, replyCode, true)
                                    // Both language names go in a fixed order whatever the side;
                                    // inputSide travels with the texts.
                                    val chatMessages = ChatMessages(
                                        translation,
                                        inputString,
                                        AppConstants.inputLanguageName,
                                        AppConstants.outputLanguageName, inputSide
                                    )

                                    val chatModel = ChatModel()
                                    // Right-mic messages (inputSide 0) are stored with isRight
                                    // true, and left-mic messages with false.
                                    if (inputSide != 1) {
                                        chatModel.isRight = true
                                    } else {
                                        chatModel.isRight = false
                                    }

                                    // Every chat row of this instance reuses the chat id that the
                                    // first message set on AppConstants.
                                    chatModel.chatId = AppConstants.chatId

                                    chatModel.inputText = inputString
                                    chatModel.translatedText = translation

                                    dataBase.insertChat(chatModel)

                                    // The message is appended before updateChatView rebuilds the
                                    // adapter, so the new item is included and the list scrolls to
                                    // it.
                                    messagesList.add(chatMessages)
                                    updateChatView(this@VoiceToTextChat)
                                    initDatabase()
                                }
                            }
                        }


                    // The two codes are passed in opposite order for each side. In both cases the
                    // second argument is the language that the TranslationModel above records as
                    // output.
                    if (inputSide == 1) {
                        translator.runTranslation(inputString, AppConstants.outputLanguageCode, AppConstants.inputLanguageCode)
                    } else {
                        translator.runTranslation(inputString, AppConstants.inputLanguageCode, AppConstants.outputLanguageCode)
                    }
                } else {

                    Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show()
                }

            } else {

                // A cancelled or failed recognition only stops the mic animations; nothing is
                // translated or saved.
                micInputRight.pauseAnimation()
                micInputLeft.pauseAnimation()
            }
        }
    }

}
