/*
 * Gives subclasses preferences, speech, back handling, the phrase book repository and native ad
 * loading. Most helpers are made lazily on first use, preferences is set in onAttach, and
 * onDestroy releases the kept native ad and the speaker.
 */
package fragments

import android.content.Context
import android.content.SharedPreferences
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import ads.AdsManager
import ads.NetworkUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.ixnevio.tts.speechtotext.voicetyping.translator.repository.PhraseBookRepository
import com.zipoapps.premiumhelper.PremiumHelper
import helpers.BackPressHandler
import helpers.NativeAdListener
import helpers.SpeakerHelper
import utils.appPreferences

/** Base of the ixnevio fragments: preferences, speech, the phrase book, and the screen's native ad. */
abstract class BaseFragment : Fragment() {
    val prefs: SharedPreferences by lazy { appPreferences(requireContext()) }
    /**
     * Set in onAttach, so reading it earlier throws, unlike prefs, which loads on first use.
     */
    lateinit var preferences: SharedPreferences
    @JvmField
    var nativeAd: UnifiedNativeAd? = null
    val adsManager = AdsManager()
    /**
     * Another name for adsManager; both give the same instance.
     */
    val adHelper get() = adsManager
    val backPressHandler by lazy { BackPressHandler(this) }
    val phraseBookRepository by lazy { PhraseBookRepository(requireContext()) }
    val speakerHelper by lazy { SpeakerHelper(requireActivity()) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        preferences = appPreferences(context)
    }

    /** Once ads are removed (a purchase), the screen takes its ad away. */
    override fun onResume() {
        super.onResume()
        // Runs on every resume while the purchase is active, not just once.
        if (PremiumHelper.getInstance().hasActivePurchase()) adsManager.removeAdsCallback?.invoke()
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.destroy()
        // If the screen never spoke, this access first creates the speaker and then shuts it down.
        speakerHelper.shutdown()
    }

    /** Loads a native ad into container when ads are on; onLoaded tells whether one came. */
    fun loadNativeAd(container: FrameLayout, onLoaded: (Boolean) -> Unit, adUnitId: String) {
        val context = requireContext()
        // No request is made when ads are removed, the device is offline, or the network is
        // metered; the caller hears false at once.
        if (PremiumHelper.getInstance().hasActivePurchase() || !NetworkUtils.isOnline(context) || NetworkUtils.isMetered(context)) {
            onLoaded(false)
            return
        }
        // replace is true, so whatever the container held is removed when the ad arrives.
        val show = NativeAdListener(this, true, container)
        AdLoader.Builder(context, adUnitId)
            .forUnifiedNativeAd { ad -> show.onUnifiedNativeAdLoaded(ad); onLoaded(true) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) = onLoaded(false)
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
