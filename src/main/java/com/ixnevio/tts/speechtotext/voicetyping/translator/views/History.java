package com.ixnevio.tts.speechtotext.voicetyping.translator.views;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import adapters.HistoryAdapter;

import ads.NativeAdListener;
import ads.NetworkUtils;

import b5.d_2;
import b5.p_2;

import base.BaseFragment;
import base.HistoryAdListener;
import base.HistoryChatSaveBlock;

import com.ixnevio.tts.speechtotext.voicetyping.translator.R;
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel;

import databinding.AdPlaceholderBinding;
import databinding.HistoryBinding;

import e6.a0_2;
import e6.b1_2;
import e6.h7_2;
import e6.i2_2;
import e6.j2_2;
import e6.j8_2;
import e6.k0_2;
import e6.l0_2;
import e6.n0_2;
import e6.o2_2;
import e6.p2_2;
import e6.t_2;
import e6.u5_2;
import e6.x3_2;
import e6.z2_2;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import observers.HistoryObserver;

import utils.ViewUtils;

/**
 * Fragment listing saved translation history, with a native ad slot above the list. The adapter is
 * a field, so the same instance is reattached each time the view is recreated.
 */
public final class History extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;
    public HistoryBinding historyBinding;

    /**
     * Row-tap callback: hands the tapped entry and this fragment to HistoryChatSaveBlock through
     * gb.c_2.c; the trailing nulls and 3 are passed as given.
     */
    public final HistoryAdapter historyAdapter = new HistoryAdapter(new Function1<HistoryModel, Unit>() {
        @Override
        public Unit invoke(HistoryModel chatHistory) {
            Intrinsics.checkNotNullParameter(chatHistory, "chatHistory");
            History history = History.this;
            int defaultIndex = History.DEFAULT_INDEX;
            Objects.requireNonNull(history);
            gb.c_2.c(fa.i_2.c(history), null, null, new HistoryChatSaveBlock(history, chatHistory, null), 3, null);
            return Unit.INSTANCE;
        }
    });

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.history_fragment, viewGroup, false);
        // missingId is updated before every lookup, so the exception at the end names the first
        // view that was not found.
        int missingId = R.id.hisDadCv;
        CardView cardView = (CardView) ViewBindings.findChildViewById(inflate, R.id.hisDadCv);
        if (cardView != null) {
            missingId = R.id.historyPlaceHolder;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.historyPlaceHolder);
            if (textView != null) {
                missingId = R.id.historyRv;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.historyRv);
                if (recyclerView != null) {
                    missingId = R.id.nativeAdLiveContainer;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.nativeAdLiveContainer);
                    if (frameLayout != null) {
                        missingId = R.id.placeHolderSmallAd;
                        View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.placeHolderSmallAd);
                        if (findChildViewById != null) {
                            AdPlaceholderBinding bind = AdPlaceholderBinding.bind(findChildViewById);
                            // The binding is stored before any ad or list setup, because every
                            // later step reads this.historyBinding rather than the locals.
                            historyBinding = new HistoryBinding((ConstraintLayout) inflate, cardView, textView, recyclerView, frameLayout, bind);
                            // This resource string is the ad unit passed to the loader builder
                            // below.
                            String string = getString(R.string.history_nativeAd);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.history_nativeAd)");
                            // requireContext() throws once the fragment is detached, so all ad
                            // work is skipped in that case.
                            if (isAdded()) {
                                if (!NetworkUtils.isOnline(requireContext()) && !NetworkUtils.isMetered(requireContext())) {
                                    // Build the native ad loader for this screen and request an ad
                                    Context requireContext = requireContext();
                                    l0_2 adService = n0_2.e.b;
                                    u5_2 nativeAdOptions = new u5_2();
                                    Objects.requireNonNull(adService);
                                    b1_2 adLoaderBuilder = (b1_2) new k0_2(adService, requireContext, string, nativeAdOptions).d(requireContext, false);
                                    // The listener is given the frame layout found above as the
                                    // container for the loaded ad.
                                    NativeAdListener nativeAdListener = new NativeAdListener(this, true, frameLayout);
                                    try {
                                        if (false) {
                                            throw (RemoteException) null;
                                        }
                                        // Each builder step catches its own RemoteException and
                                        // only logs it, so a failed step leaves the rest of the
                                        // setup and the load request running.
                                        adLoaderBuilder.N1(new h7_2(nativeAdListener));
                                    } catch (RemoteException e) {
                                        j8_2.e("Failed to add google native ad listener", e);
                                    }
                                    p_2.a_2 builder = new p_2.a_2();
                                    builder.a = true;
                                    p_2 mediaOptions = new p_2(builder);
                                    try {
                                        if (false) {
                                            throw (RemoteException) null;
                                        }
                                        adLoaderBuilder.o1(new x3_2(4, false, -1, false, 1, new z2_2(mediaOptions), false, 0));
                                    } catch (RemoteException e) {
                                        j8_2.e("Failed to specify native ad options", e);
                                    }
                                    HistoryAdListener historyAdListener = new HistoryAdListener(this);
                                    try {
                                        if (false) {
                                            throw (RemoteException) null;
                                        }
                                        adLoaderBuilder.d0(new t_2(historyAdListener));
                                    } catch (RemoteException e) {
                                        j8_2.e("Failed to set AdListener.", e);
                                    }
                                    d_2 adLoader;
                                    try {
                                        if (false) {
                                            throw (RemoteException) null;
                                        }
                                        // If building fails, a loader is made from an empty
                                        // fallback builder so the load step below still has a
                                        // non-null loader.
                                        adLoader = new d_2(requireContext, adLoaderBuilder.b(), a0_2.a);
                                    } catch (RemoteException e) {
                                        j8_2.c("Failed to build AdLoader.", e);
                                        p2_2 fallbackBuilder = new p2_2();
                                        adLoader = new d_2(requireContext, new o2_2(fallbackBuilder), a0_2.a);
                                    }
                                    i2_2 adRequestBuilder = new i2_2();
                                    adRequestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                                    j2_2 adRequest = new j2_2(adRequestBuilder);
                                    try {
                                        if (false) {
                                            throw (RemoteException) null;
                                        }
                                        adLoader.c.z1(adLoader.a.a(adLoader.b, adRequest));
                                    } catch (RemoteException e) {
                                        j8_2.c("Failed to load ad.", e);
                                    }
                                } else {
                                    // When no ad is requested, the small ad placeholder is hidden
                                    // so no empty slot remains.
                                    HistoryBinding historyBinding2 = this.historyBinding;
                                    if (historyBinding2 != null) {
                                        ConstraintLayout constraintLayout = historyBinding2.placeHolderSmallAd.placeholderAd;
                                        Intrinsics.checkNotNullExpressionValue(constraintLayout, "historyBinding.placeHolderSmallAd.placeholderAd");
                                        ViewUtils.setVisible(constraintLayout, false);
                                    } else {
                                        // These null branches cannot be reached once the binding
                                        // is assigned above; they throw Kotlin's
                                        // uninitialized-property exception.
                                        Intrinsics.throwUninitializedPropertyAccessException("historyBinding");
                                        throw null;
                                    }
                                }
                            }
                            HistoryBinding historyBinding3 = this.historyBinding;
                            if (historyBinding3 != null) {
                                // The adapter is attached before the LiveData observer is
                                // registered, so the first history delivery already has an adapter
                                // to fill.
                                historyBinding3.historyRv.setAdapter(this.historyAdapter);
                                HistoryBinding historyBinding4 = this.historyBinding;
                                if (historyBinding4 != null) {
                                    // Observing with the view lifecycle owner removes the observer
                                    // when the view is destroyed, so recreating the view does not
                                    // stack duplicate observers.
                                    getViewModel().historyLiveData.observe(getViewLifecycleOwner(), new HistoryObserver(historyBinding4, this));
                                    // Speak requests from rows are forwarded to the shared speech
                                    // view model with the row's text and language code.
                                    this.historyAdapter.speakListener = new Function2<String, String, Unit>() {
                                        @Override
                                        public Unit invoke(String speakText, String langCode) {
                                            Intrinsics.checkNotNullParameter(speakText, "speakText");
                                            Intrinsics.checkNotNullParameter(langCode, "langCode");
                                            History.this.getSpeechViewModel().speak(speakText, langCode);
                                            return Unit.INSTANCE;
                                        }
                                    };
                                    HistoryBinding historyBinding5 = this.historyBinding;
                                    if (historyBinding5 != null) {
                                        ConstraintLayout constraintLayout2 = historyBinding5.getRoot();
                                        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "historyBinding.root");
                                        return constraintLayout2;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("historyBinding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("historyBinding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("historyBinding");
                            throw null;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; the resource name makes the message
        // identify the view.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onPause() {
        // No work is done on pause beyond the base class.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any speech still playing is stopped every time this screen resumes, including playback
        // started before it was paused.
        getSpeechViewModel().stop();
    }
}
