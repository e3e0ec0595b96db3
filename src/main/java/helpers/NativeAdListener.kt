package helpers

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import fragments.BaseFragment

/**
 * Shows a loaded native ad in the fragment's container (replacing what it held when replace is set);
 * the fragment keeps the ad to destroy it. An ad that comes after the screen is gone is destroyed.
 */
class NativeAdListener(private val fragment: Fragment, private val replace: Boolean, private val container: ViewGroup) :
    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
        if (fragment.view == null) {
            ad.destroy()
            return
        }
        (fragment as? BaseFragment)?.let { it.nativeAd?.destroy(); it.nativeAd = ad }
        val adView = LayoutInflater.from(container.context).inflate(R.layout.ix_native_ad, container, false) as UnifiedNativeAdView
        adView.headlineView = ViewCompat.requireViewById<TextView>(adView, R.id.adHeadline).apply { text = ad.headline }
        adView.bodyView = ViewCompat.requireViewById<TextView>(adView, R.id.adBody).apply { text = ad.body }
        adView.callToActionView = ViewCompat.requireViewById<Button>(adView, R.id.adCallToAction).apply { text = ad.callToAction }
        adView.setNativeAd(ad)
        if (replace) container.removeAllViews()
        container.addView(adView)
    }
}
