package com.selmeren.voicetyping.translator.speech.stt.tts.appopenad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.selmeren.voicetyping.translator.speech.stt.tts.activities.App;
import com.selmeren.voicetyping.translator.speech.stt.tts.ads.AppOpenCallback;
import com.selmeren.voicetyping.translator.speech.stt.tts.ads.LoadingDialog;
import com.selmeren.voicetyping.translator.speech.stt.tts.utils.PremiumChecker;
import com.ixnevio.tts.speechtotext.voicetyping.translator.R;

import d.f.b.b.a.m_2;
import d.f.b.b.a.u.a;
import d.f.b.b.j.a.ck2;
import d.f.b.b.j.a.fl2;
import d.f.b.b.j.a.ik2;
import d.f.b.b.j.a.ok2;
import d.f.b.b.j.a.qa;
import d.f.b.b.j.a.qf2;
import d.f.b.b.j.a.qj2;
import d.f.b.b.j.a.sj2;
import d.f.b.b.j.a.wm2;
import d.f.b.b.j.a.xj2;
import d.f.b.b.j.a.zm2;

import m.q.k_2;
import m.q.u;
import m.q.v;

/**
 * Watches activity callbacks to keep the current activity and observes foreground events, so an
 * app open ad can be shown over whichever activity is on screen.
 */
public final class OpenApp implements Application.ActivityLifecycleCallbacks, k_2 {

    public App appContext;
    public Activity currentActivity;
    public final App globalApp;
    public final String logTag = "AppOpenManager";
    public a appOpenAd;
    public LoadingDialog loadingDialog;
    public boolean isShowingAd;
    public d.f.b.b.a.k_2 fullScreenCallback;
    /**
     * Static and starting at 1, so the first foreground event raises it to 2 and may show the ad;
     * the following ones alternate: 3 skips, 4 shows.
     */
    public static int foregroundCount = 1;
    public OpenApp(App globalClass) {
        this.globalApp = globalClass;
        this.appContext = globalClass;
        globalClass.registerActivityLifecycleCallbacks(this);
        m.q.v processLifecycleOwner = v.m_3;
        m.q.v lifecycleOwner = processLifecycleOwner;
        lifecycleOwner.j.a(this);
    }

    @u(m.q.g.a.ON_START)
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
            Boolean bool = null;
            if (activity != null) {
                bool = Boolean.valueOf(activity.isFinishing());
            }

            // The loading dialog is only attached to an activity that is not finishing.
            if (!bool) {
                Activity activity2 = this.currentActivity;
                LoadingDialog loadingDialog = new LoadingDialog(activity2);
                this.loadingDialog = loadingDialog;
                loadingDialog.show();
            }

            a appOpenAd = this.appOpenAd;
            appOpenAd.a(this.currentActivity, this.fullScreenCallback);

        } else {
            dismissAd();
        }
    }

    @u(m.q.g.a.ON_STOP)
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
        a.a_2 loadCallback = new a.a_2() {
            @Override
            public void a(m_2 loadAdError) {
                Log.d(logTag, "error");
            }

            @Override
            public void b(a ad) {
                appOpenAd = ad;
                Log.d(logTag, "loaded");
            }
        };

        zm2 builder = new zm2();
        builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        wm2 request = new wm2(builder);
        App appContext = this.appContext;
        String adUnitId = globalApp.getString(R.string.admob_app_open_id);

        d.f.b.b.c.a.p(appContext, "Context cannot be null.");
        d.f.b.b.c.a.p(adUnitId, "adUnitId cannot be null.");

        qa adapterCreator = new qa();

        try {
            sj2 adSize = sj2.T0();
            ck2 adManagerCreator = ok2.j.b;
            ik2 adManagerCreatorImpl = new ik2(adManagerCreator, appContext, adSize, adUnitId, adapterCreator);
            fl2 adManager = (fl2) adManagerCreatorImpl.b(appContext, false);
            adManager.J3(new xj2(1));
            adManager.u1(new qf2(loadCallback));
            qj2 adRequestImpl = qj2.a(appContext, request);
            adManager.L0(adRequestImpl);

        } catch (RemoteException e) {
            // On a remote failure nothing is stored, leaving isAdLoaded false for the next
            // attempt.
            d.f.b.b.c.a.p3("#007 Could not call remote method.", e);
        }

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
    }

}
