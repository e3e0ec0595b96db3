/*
 * Fills a UnifiedNativeAdView from a UnifiedNativeAd in three steps. First the asset views are
 * looked up by id and registered on the ad view. Then each view is filled from the ad, and a view
 * whose asset is missing is hidden. Last, the ad itself is attached to the view.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.utils.ads

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.selmeren.voicetyping.translator.speech.stt.tts.R

object AdUtils {
    /**
     * Puts a native ad's assets into its view (layout custom_nativead_conversation) and hands the
     * ad to it; a view whose asset the ad lacks is hidden.
     */
    fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Registering the views tells the ad SDK which view shows which asset. Each id must exist
        // in the inflated layout, or the casts and calls further down fail on a null view.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.mediaView = adView.findViewById(R.id.ad_media)

        // showText casts each of these views to TextView, so each id here must be a TextView or a
        // subclass of it, as a Button is.
        showText(adView.headlineView, nativeAd.headline)
        showText(adView.bodyView, nativeAd.body)
        showText(adView.callToActionView, nativeAd.callToAction)
        showText(adView.priceView, nativeAd.price)
        showText(adView.storeView, nativeAd.store)
        showText(adView.advertiserView, nativeAd.advertiser)
        (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
        // A missing icon takes no space (GONE), while missing text assets and a missing star
        // rating keep their space (INVISIBLE).
        adView.iconView.visibility = if (nativeAd.icon == null) View.GONE else View.VISIBLE
        // The rating is set only when the ad has one. Without one, the RatingBar keeps whatever it
        // showed before but is made invisible on the next line.
        nativeAd.starRating?.let { (adView.starRatingView as RatingBar).rating = it.toFloat() }
        adView.starRatingView.visibility = if (nativeAd.starRating == null) View.INVISIBLE else View.VISIBLE
        adView.mediaView.setMediaContent(nativeAd.mediaContent)
        // This runs after every view is filled, so the ad is attached to a fully populated view.
        adView.setNativeAd(nativeAd)
    }

    private fun showText(view: View, text: String?) {
        (view as TextView).text = text
        // Only null hides the view, and it keeps the layout's spacing; an empty string leaves the
        // view visible.
        view.visibility = if (text == null) View.INVISIBLE else View.VISIBLE
    }
}
