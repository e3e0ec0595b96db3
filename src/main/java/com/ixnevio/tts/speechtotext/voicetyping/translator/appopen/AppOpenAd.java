/*
 * Tracks the app's current activity through activity lifecycle callbacks and, when the process
 * comes to the foreground, shows a loaded app-open ad on that activity. State is shared through
 * currentActivity, the loaded ad, its loadTime and the static isShowingAd flag. isAdAvailable
 * reports true only once both appOpenAd and loadTime are set, and until the ad expires. When no ad
 * can be shown, the foreground handler calls fetchAd instead.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.appopen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import adstate.AdSuppressionFlags;

import adcallback.AppOpenAdCallback;

import com.google.android.gms.ads.AdActivity;
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SplashActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import openad.LoadedAppOpenAd;

public class AppOpenAd implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static boolean isShowingAd = false;
    public Activity currentActivity;
    public LoadedAppOpenAd appOpenAd;
    public long loadTime;

    public void fetchAd() {
        // An unexpired loaded ad is kept, so a foreground event never requests a second one while
        // the first is still usable.
        if (isAdAvailable()) {
            return;
        }
        Log.e("AppOpenManager", "fetchAd: Send Load Request");
        HashSet keywords = new HashSet();
        new Bundle();
        HashMap networkExtras = new HashMap();
        HashSet testDeviceIds = new HashSet();
        new Bundle();
        HashSet neighboringContentUrls = new HashSet();
        new ArrayList();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        Collections.unmodifiableSet(keywords);
        Collections.unmodifiableMap(networkExtras);
        Collections.unmodifiableSet(testDeviceIds);
        Collections.unmodifiableSet(neighboringContentUrls);
        throw null;
    }

    /* A loaded ad counts as available for four hours after loading. */
    public boolean isAdAvailable() {
        boolean available = true;
        // loadTime is compared in epoch milliseconds. For an ad loaded at t, t+14399999 is still
        // available, while t+14400000 is not because the test is >=.
        if (this.appOpenAd == null || new Date().getTime() - this.loadTime >= 14400000) {
            available = false;
        }
        return available;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared whenever any activity is destroyed, so a later onStart does
        // nothing until another activity starts or resumes.
        this.currentActivity = null;
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
        // Both started and resumed set the reference, so the most recently shown activity is the
        // one used.
        this.currentActivity = activity;
    }

    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The check runs on the main thread 500 ms after the start event, using whatever activity
        // is current at that moment.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                Activity activity = AppOpenAd.this.currentActivity;
                // A null, ad, or splash activity, or the suppression flag, skips everything,
                // including the fetch.
                if (activity != null && !(activity instanceof AdActivity) && !(activity instanceof SplashActivity) && !AdSuppressionFlags.suppressAppOpenAd) {
                    if (!AppOpenAd.isShowingAd && AppOpenAd.this.isAdAvailable()) {
                        AppOpenAd appOpenAd = AppOpenAd.this;
                        // The callback is attached to the ad before show is called, and it
                        // receives this manager.
                        appOpenAd.appOpenAd.setCallback(new AppOpenAdCallback(appOpenAd));
                        AppOpenAd appOpenAd2 = AppOpenAd.this;
                        appOpenAd2.appOpenAd.show(appOpenAd2.currentActivity);
                        return;
                    }
                    Log.e("AppOpenManager", "Can not show ad.");
                    AppOpenAd.this.fetchAd();
                }
            }
        }, 500);
    }
}
