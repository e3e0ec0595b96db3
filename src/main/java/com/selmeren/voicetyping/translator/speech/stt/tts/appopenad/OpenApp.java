package com.selmeren.voicetyping.translator.speech.stt.tts.appopenad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.google.android.gms.ads.appopen.AppOpenAdView;

import com.selmeren.voicetyping.translator.speech.stt.tts.activities.App;
import com.selmeren.voicetyping.translator.speech.stt.tts.ads.AppOpenCallback;
import com.selmeren.voicetyping.translator.speech.stt.tts.ads.LoadingDialog;
import com.selmeren.voicetyping.translator.speech.stt.tts.utils.PremiumChecker;
import com.ixnevio.tts.speechtotext.voicetyping.translator.R;

/**
 * Watches activity callbacks to keep the current activity and observes foreground events, so an
 * app open ad can be shown over whichever activity is on screen.
 */
public final class OpenApp implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public App appContext;
    public Activity currentActivity;
    public final App globalApp;
    public final String logTag = "AppOpenManager";
    public AppOpenAd appOpenAd;
    public LoadingDialog loadingDialog;
    public boolean isShowingAd;
    public AppOpenAdPresentationCallback fullScreenCallback;
    /**
     * Static and starting at 1, so the first foreground event raises it to 2 and may show the ad;
     * the following ones alternate: 3 skips, 4 shows.
     */
    public static int foregroundCount = 1;
    public OpenApp(App globalClass) {
        this.globalApp = globalClass;
        this.appContext = globalClass;
        globalClass.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private final void onAppForegrounded() {
        // Premium users return before the counter moves, so they leave the alternation unchanged.
        if (PremiumChecker.instance.isPremium(globalApp)) {
            return;
        }
        // Counted even when no ad is loaded; if count 2 only triggers a fetch, count 3 is skipped
        // even if the ad has arrived by then.
        foregroundCount++;
        if (isShowingAd || !isAdLoaded()) {
            Log.d(logTag, "Can not show ad.");
            // fetchAd returns at once when an ad is already held, so this branch only requests
            // when nothing is loaded.
            dismissAd();
            fetchAd();
            return;
        }
        Log.d(logTag, "Will show ad.");
        fullScreenCallback = new AppOpenCallback(this);
        // The ad is only shown on every second return to the foreground
        if (foregroundCount % 2 == 0) {
            Activity activity = this.currentActivity;
            Boolean isFinishing = null;
            if (activity != null) {
                isFinishing = activity.isFinishing();
            }

            // The loading dialog is only attached to an activity that is not finishing.
            if (!isFinishing) {
                loadingDialog = new LoadingDialog(this.currentActivity);
                loadingDialog.show();
            }

            // The ad covers the activity in its own view; AppOpenCallback takes it away when it closes.
            AppOpenAdView appOpenAdView = new AppOpenAdView(this.currentActivity);
            appOpenAdView.setAppOpenAdPresentationCallback(this.fullScreenCallback);
            appOpenAdView.setAppOpenAd(this.appOpenAd);
            this.currentActivity.addContentView(appOpenAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            isShowingAd = true;

        } else {
            dismissAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private final void onAppBackgrounded() {
    }
    public final void dismissAd() {
        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final void fetchAd() {
        Log.d(this.logTag, "fetchAd " + isAdLoaded());
        // appOpenAd is only set on a successful load and never cleared in this class, so a failed
        // load is retried on a later foreground event.
        if (isAdLoaded()) {
            return;
        }
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdFailedToLoad(int loadAdError) {
                Log.d(logTag, "error");
            }

            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                Log.d(logTag, "loaded");
            }
        };

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest request = builder.build();
        String adUnitId = globalApp.getString(R.string.admob_app_open_id);

        // A failed load stores nothing, leaving isAdLoaded false for the next attempt.
        AppOpenAd.load(appContext, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

    }

    public final boolean isAdLoaded() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
            currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

}
