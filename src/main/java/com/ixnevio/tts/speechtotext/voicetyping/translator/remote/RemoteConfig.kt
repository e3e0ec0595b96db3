/*
 * Holds the per-placement ad settings that Gson reads from JSON, with each key mapped by
 * @SerializedName to a RemoteDefaultVal wrapper. Every parameter has a default, so Kotlin emits a
 * no-argument constructor. As a result, a key missing from the JSON keeps RemoteDefaultVal(1). The
 * JSON keys mix snake_case and camelCase and must match exactly.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RemoteConfig(
    @SerializedName("admob_app_open_id")
    val admobAppOpenId: RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("banner_ad")
    val bannerAd: RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("admob_interstitial")
    val admobInterstitial: RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("admob_interstitial_splash")
    val admobInterstitialSplash: RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("splash_nativeAd")
    val splashNativeAd: RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("conversation_nativeAd")
    val conversationNativeAd: RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("history_nativeAd")
    val historyNativeAd: RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("translate_nativeAd")
    val translateNativeAd: RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("phrase_cat_nativeAd")
    val phraseCatNativeAd: RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("dictionaryNativeAd")
    val dictionaryNativeAd : RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("phrase_detail_nativeAd")
    val phraseDetailNativeAd: RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("notification_NativeAd")
    val notificationNativeAd : RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("nativeAdHandwriting")
    val nativeAdHandwriting : RemoteDefaultVal = RemoteDefaultVal(1),

    @SerializedName("nativeAdExit")
    val nativeAdExit : RemoteDefaultVal = RemoteDefaultVal(1),

)
