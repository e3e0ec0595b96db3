/*
 * A grid menu of feature tiles that routes each tap to a feature screen and shows ads to users who
 * haven't purchased. MenuAdaptor calls back into menuItemClick with the tapped tile's label, and a
 * chain of string comparisons picks the activity to start. The OCR tile is gated in two stages. A
 * subscription check either opens a subscribe dialog or requests camera and storage permissions
 * through Dexter. Only when every permission is granted does it open the translator in OCR mode.
 * Ads come from two places, a native ad placed into ad_frame and a banner placed into
 * ad_view_container. Both are hidden again on each resume once a purchase is recorded.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.HandwritingActivity as Handwriting
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.MenuAdaptor
import com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface.DictionaryMainModel
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.OCRDialog
import com.selmeren.voicetyping.translator.speech.stt.tts.model.MenuItemModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.PaymentSingleton
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isAlreadyPurchased
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isOrcSubscribed
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showDialogOnBackPress
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showToast

/**
 * The suppression covers comparisons such as the null checks on native ad assets in
 * populateUnifiedNativeAdView.
 */
@Suppress("SENSELESS_COMPARISON")
class MoreFeaturesMenu : BassActivity(), MultiplePermissionsListener, MenuAdaptor.MenuItem {
    /**
     * Holds the native ad now on screen, so it can be destroyed when a newer ad replaces it or
     * when the activity is destroyed.
     */
    private var currentNativeAd: UnifiedNativeAd? = null
    /**
     * These three permissions are requested together before OCR opens, and all of them must be
     * granted to proceed.
     */
    private val permissions: List<String> = listOf(
        "android.permission.CAMERA",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )

    /**
     * Builds the tiles in display order. Twelve entries in the three-column grid set in onResume
     * give four full rows. The second argument is the localized label that menuItemClick compares
     * against. The third is false for every tile except the phrase book, whose value is read from
     * SharedPreferenceData.isPhraseBookNew.
     */
    private fun menuItem(): ArrayList<MenuItemModel> {
        val array = ArrayList<MenuItemModel>()

        array.add(
            MenuItemModel(
                "phrase_book_button",
                getString(R.string.phrase_book),
                SharedPreferenceData.isPhraseBookNew(this)
            )
        )
        array.add(MenuItemModel("offline_button", getString(R.string.offline), false))
        array.add(MenuItemModel("dictionary_button", getString(R.string.dictionary), false))
        array.add(MenuItemModel("history_button", getString(R.string.history), false))
        array.add(MenuItemModel("hand_writing_button", getString(R.string.hand_writing), false))
        array.add(MenuItemModel("audio_files_button", getString(R.string.audio_files), false))
        array.add(MenuItemModel("notification_button", getString(R.string.notification), false))
        array.add(MenuItemModel("ocr_button", getString(R.string.ocr), false))
        array.add(MenuItemModel("speech_to_text_button", getString(R.string.speech_to_text), false))
        array.add(MenuItemModel("realtime_button", getString(R.string.real_time), false))
        array.add(MenuItemModel("chat_button", getString(R.string.chat), false))
        array.add(MenuItemModel("translate_button", getString(R.string.translate), false))

        return array
    }

    /**
     * The layout is set before super.onCreate. The superclass receives a new Bundle carrying only
     * the layout id under "childLayout", so savedInstanceState is never passed up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_circular_menu)
        val bundle = Bundle()
        bundle.putInt("childLayout", R.layout.activity_circular_menu)
        super.onCreate(bundle)

        // The native ad is requested only for users with no recorded purchase.
        if (!isAlreadyPurchased(this)) {
            refreshAd()
        }

        // The banner follows the Constants.shouldShowAd flag rather than the purchase check, and
        // onResume hides its container again for purchasers.
        if (Constants.shouldShowAd) {
            showBanner(this, findViewById(R.id.ad_view_container), findViewById(R.id.constraintAd))
        } else {
            findViewById<ConstraintLayout>(R.id.constraintAd).visibility = View.GONE
        }

    }

    /**
     * Routing works by comparing the tapped label with localized strings, so a label changed in
     * menuItem() must be changed here too. A label that matches nothing does nothing. The chat and
     * translate branches also call finish(), which removes this menu from the back stack.
     */
    override fun menuItemClick(item: String) {
        if (item == getString(R.string.phrase_book)) {
            // The phrase book opens directly only after a language has been chosen for it;
            // otherwise the one-time language picker opens first.
            if (SharedPreferenceData.isLanguageSelectedPhraseBook(this)) {
                val intent = Intent(this, PhraseBook::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this, OneTimeSelectLanguagePhraseBook::class.java)
                startActivity(intent)
            }
        } else if (item == getString(R.string.hand_writing)) {
            val intent = Intent(this, Handwriting::class.java)
            // Request code 30 is the value onActivityResult checks to recognise text returned from
            // the hand-writing pad.
            startActivityForResult(intent, 30)
        } else if (item == getString(R.string.offline)) {
            val offlineMode = Intent(this, OfflineMode::class.java)
            startActivity(offlineMode)
        } else if (item == getString(R.string.dictionary)) {
            val model = DictionaryMainModel()
            model.word = "Not Searched"
            model.origin = "Null"
            model.isFromActivity = true
            val mIntent = Intent(this, DictionaryVoiceSearch::class.java)
            startActivity(mIntent)
        } else if (item == getString(R.string.history)) {
            val intent = Intent(this, History::class.java)
            startActivity(intent)
        } else if (item == getString(R.string.audio_files)) {
            val intent = Intent(this, AudioFiles::class.java)
            startActivity(intent)
        } else if (item == getString(R.string.notification)) {
            val intent = Intent(this, Notification::class.java)
            startActivity(intent)
        } else if (item == getString(R.string.ocr)) {
            // Subscribed users go straight to the permission request. Everyone else sees the
            // subscribe dialog, and the permission flow is not started from here.
            if (isOrcSubscribed(this)) {
                runtimePermissions()
            } else {
                // The dialog's subscribe callback starts a purchase for the OCR subscription
                // product through the shared PaymentSingleton.
                val dialog = OCRDialog(this, object : OCRDialog.OnSubscribe {
                    override fun subscribe() {
                        PaymentSingleton.getInstance(this@MoreFeaturesMenu)
                            .purchase(this@MoreFeaturesMenu, "stu_sub_speakinno_paidocrfeature")
                    }
                })
                // With cancelable set to false, the back key and outside taps do not dismiss the
                // dialog.
                dialog.setCancelable(false)
                // The window background is made transparent so only the dialog's own layout is
                // drawn.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            }

        } else if (item == getString(R.string.speech_to_text)) {
            val intent = Intent(this, SpeechToText::class.java)
            startActivity(intent)
        } else if (item == getString(R.string.real_time)) {
            val intent = Intent(this, RealTime::class.java)
            startActivity(intent)
        } else if (item == getString(R.string.chat)) {
            val intent = Intent(this, TextToSpeech::class.java)
            startActivity(intent)
            finish()
        } else if (item == getString(R.string.translate)) {
            val translateText = Intent(this, TextTranslator::class.java)
            // TextTranslator receives a "type" extra on every path that opens it here: empty for a
            // plain translation, "OCR" after permissions are granted, and "Notification" for
            // hand-written text.
            translateText.putExtra("type", "")
            startActivity(translateText)
            finish()
        }
    }

    /**
     * Back first closes an open drawer. Otherwise it hides the survey layout and shows the exit
     * dialog instead of leaving at once.
     */
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            val layout = findViewById<ConstraintLayout>(R.id.survaylayout)
            layout.visibility = View.INVISIBLE
            showDialogOnBackPress(this, this.layoutInflater, drawer, this)
        }

    }

    /**
     * The adapter is rebuilt on every resume, so the phrase book flag is read again after
     * returning from another screen.
     */
    override fun onResume() {
        findViewById<RecyclerView>(R.id.recyclerMenu).layoutManager =
            GridLayoutManager(this, 3)
        val menuAdaptor = MenuAdaptor(menuItem(), this, this)
        findViewById<RecyclerView>(R.id.recyclerMenu).adapter = menuAdaptor

        // A purchase may have completed while another screen was open, so both ad containers are
        // hidden again here.
        if (isAlreadyPurchased(this)) {
            findViewById<FrameLayout>(R.id.ad_frame).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.constraintAd).visibility = View.GONE
        }
        super.onResume()
    }

    /**
     * The request continues without showing any rationale, letting the system prompt appear again.
     */
    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>?,
        token: PermissionToken?
    ) {
        token!!.continuePermissionRequest()
    }

    /**
     * A single denied permission is enough to show the toast and keep the user on this menu.
     */
    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        if (report!!.areAllPermissionsGranted()) {
            // The drawer is closed before the translator opens in OCR mode, and this menu then
            // finishes.
            drawer.closeDrawer(GravityCompat.START)
            val translateText = Intent(this, TextTranslator::class.java)
            translateText.putExtra("type", "OCR")
            startActivity(translateText)
            finish()

        } else {
            Toast.makeText(this, "Permission Denial", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Dexter checks the whole permission list and reports the combined result to
     * onPermissionsChecked on this activity.
     */
    private fun runtimePermissions() {
        Dexter.withContext(this)
            .withPermissions(permissions)
            .withListener(this)
            .check()
    }

    /**
     * Hides the third entry of the options menu. The menu must therefore hold at least three
     * items, or getItem(2) throws.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu!!.getItem(2).isVisible = false

        return super.onPrepareOptionsMenu(menu)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The text read on the hand-writing pad opens the translator with it in the input field.
        val handwritten = data?.getStringExtra(Intent.EXTRA_TEXT)
        // Text is forwarded only when the request code is 30, the pad returned RESULT_OK and the
        // result carries a non-null EXTRA_TEXT. A cancelled pad starts nothing. Either way, the
        // result still goes on to the payment handling below.
        if (requestCode == 30 && resultCode == RESULT_OK && handwritten != null) {
            startActivity(Intent(this, TextTranslator::class.java).putExtra("type", "Notification")
                .putExtra("notificationData", handwritten))
        }
        // PaymentSingleton gets the first chance at every result, and only results it does not
        // handle reach the superclass.
        if (!PaymentSingleton.getInstance(this).handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        } else {
            PaymentSingleton.getInstance(this).isPurchased("stu_unlock_removeliveads")
            if (true) {
                showBanner(
                    this,
                    findViewById(R.id.ad_view_container),
                    findViewById(R.id.constraintAd)
                )
                findViewById<FrameLayout>(R.id.ad_view_container).removeAllViews()
                showToast(this, "ads has been removed successfully")
            } else {
                PaymentSingleton.getInstance(this).isSubscribed("stu_sub_speakinno")
                if (true) {
                    showToast(this, "successfully Subscribe")
                    showBanner(
                        this,
                        findViewById(R.id.ad_view_container),
                        findViewById(R.id.constraintAd)
                    )
                } else {
                    if (isOrcSubscribed(this)) {
                        runtimePermissions()
                    }
                }
            }
        }
    }

    /**
     * Releases the native ad held by this activity before the activity goes away.
     */
    override fun onDestroy() {
        currentNativeAd?.destroy()
        super.onDestroy()
    }

    /**
     * Builds an ad loader for the configured native ad unit. Once an ad arrives it is inflated
     * into custom_ad, filled in, and swapped in as the only child of ad_frame. The layout is
     * inflated against recyclerMenuLayout for its layout parameters but not attached to it. A
     * failed load only shows a toast with the error code.
     */
    private fun refreshAd() {

        val builder = AdLoader.Builder(this, getString(R.string.admob_native_ad_id))
        builder.forUnifiedNativeAd { unifiedNativeAd ->
            val adView = layoutInflater
                .inflate(
                    R.layout.custom_ad,
                    findViewById<ConstraintLayout>(R.id.recyclerMenuLayout),
                    false
                ) as UnifiedNativeAdView
            populateUnifiedNativeAdView(unifiedNativeAd, adView)
            findViewById<FrameLayout>(R.id.ad_frame).removeAllViews()
            findViewById<FrameLayout>(R.id.ad_frame).addView(adView)
        }

        // Video assets in the native ad start with sound on.
        val videoOptions = VideoOptions.Builder().setStartMuted(false).build()

        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        builder.withNativeAdOptions(adOptions)

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                Toast.makeText(
                    this@MoreFeaturesMenu, "Failed to load native ad:  "
                            + errorCode, Toast.LENGTH_SHORT
                ).show()
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Wires every asset view into the ad view, then fills it from the ad. The headline and media
     * are set without any check. Each optional asset is hidden when null: a missing icon uses GONE
     * and frees its space, while the other missing assets use INVISIBLE and keep theirs.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {
        // The previous ad is destroyed before the new one is kept, so only one native ad is held
        // at a time.
        currentNativeAd?.destroy()
        currentNativeAd = nativeAd

        // The asset views are registered before setNativeAd is called at the end, so the SDK knows
        // which views belong to this ad.
        adView.mediaView = adView.findViewById(R.id.ad_media) as MediaView
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView.setMediaContent(nativeAd.mediaContent)

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }
}
