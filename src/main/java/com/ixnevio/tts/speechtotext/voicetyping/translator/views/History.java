/*
 * Shows the saved history list in a RecyclerView, builds its view binding by hand and may load a
 * native ad above it. onCreateView finds each required child view and fails with the first one it
 * cannot find. It then either requests an ad or hides the ad placeholder, attaches the adapter and
 * observes the view model's history LiveData through HistoryObserver. Row callbacks send taps to a
 * coroutine on the lifecycle scope, speak requests to the speaker helper and deletes to the view
 * model. onResume sets the host activity's history-mode flag to true and stops any speech.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import adapters.HistoryAdapter;

import helpers.NativeAdListener;
import ads.NetworkUtils;

import base.BaseFragment;
import base.HistoryAdListener;
import base.HistoryChatSaveBlock;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.ixnevio.tts.speechtotext.voicetyping.translator.R;
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SelmeRenActivity;
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.HistoryModel;

import databinding.AdPlaceholderBinding;
import databinding.HistoryBinding;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import observers.HistoryObserver;

import utils.ViewUtils;

public final class History extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Set only in onCreateView and null before that; each later read checks for null and throws an
     * UninitializedPropertyAccessException naming "historyBinding".
     */
    public HistoryBinding historyBinding;

    /**
     * Row-tap callback: hands the tapped entry and this fragment to HistoryChatSaveBlock on the
     * fragment's lifecycle scope.
     */
    public final HistoryAdapter historyAdapter = new HistoryAdapter(new Function1<HistoryModel, Unit>() {
        @Override
        public Unit invoke(HistoryModel chatHistory) {
            History history = History.this;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(history), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HistoryChatSaveBlock(history, chatHistory, null));
            return Unit.INSTANCE;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        View rootView = inflater.inflate(R.layout.history_fragment, container, false);
        // missingId always holds the ID being looked up, so falling out of the nested checks
        // reports the first absent view; e.g. if hisDadCv is found but historyPlaceHolder is not,
        // missingId is historyPlaceHolder when the throw at the end runs.
        int missingId = R.id.hisDadCv;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, R.id.hisDadCv);
        if (cardView != null) {
            missingId = R.id.historyPlaceHolder;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.historyPlaceHolder);
            if (textView != null) {
                missingId = R.id.historyRv;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.historyRv);
                if (recyclerView != null) {
                    missingId = R.id.nativeAdLiveContainer;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.nativeAdLiveContainer);
                    if (frameLayout != null) {
                        missingId = R.id.placeHolderSmallAd;
                        View placeholderView = ViewBindings.findChildViewById(rootView, R.id.placeHolderSmallAd);
                        if (placeholderView != null) {
                            // The placeholder is an included layout, so it is wrapped in its own
                            // binding, which supplies the placeholderAd view hidden further down.
                            AdPlaceholderBinding placeholderBinding = AdPlaceholderBinding.bind(placeholderView);
                            // The cast requires the layout's root to be a ConstraintLayout; any
                            // other root type throws ClassCastException here.
                            historyBinding = new HistoryBinding((ConstraintLayout) rootView, cardView, textView, recyclerView, frameLayout, placeholderBinding);
                            String adUnitId = getString(R.string.history_nativeAd);
                            // requireContext throws when the fragment is not attached, so the ad
                            // step is skipped in that case and the placeholder keeps its layout
                            // visibility.
                            if (isAdded()) {
                                // An ad is requested only on an online, unmetered connection;
                                // otherwise the small placeholder is hidden so no empty ad slot is
                                // shown.
                                if (NetworkUtils.isOnline(requireContext()) && !NetworkUtils.isMetered(requireContext())) {
                                    // Build the native ad loader for this screen and request an ad
                                    AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(requireContext(), adUnitId);
                                    // The listener gets the FrameLayout that the loaded ad is
                                    // shown in.
                                    NativeAdListener nativeAdListener = new NativeAdListener(this, true, frameLayout);
                                    adLoaderBuilder.forUnifiedNativeAd(nativeAdListener);
                                    // Video ads start muted.
                                    VideoOptions mediaOptions = new VideoOptions.Builder().setStartMuted(true).build();
                                    adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(mediaOptions).build());
                                    // Ad load events go to a separate HistoryAdListener bound to
                                    // this fragment.
                                    HistoryAdListener historyAdListener = new HistoryAdListener(this);
                                    adLoaderBuilder.withAdListener(historyAdListener);
                                    AdLoader adLoader = adLoaderBuilder.build();
                                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                                    adLoader.loadAd(adRequest);
                                } else {
                                    HistoryBinding historyBinding2 = this.historyBinding;
                                    if (historyBinding2 != null) {
                                        ConstraintLayout constraintLayout = historyBinding2.placeHolderSmallAd.placeholderAd;
                                        ViewUtils.setVisible(constraintLayout, false);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("historyBinding");
                                        throw null;
                                    }
                                }
                            }
                            // The adapter is attached before the observer is registered, so
                            // history values the observer handles arrive with the adapter already
                            // on the list.
                            HistoryBinding historyBinding3 = this.historyBinding;
                            if (historyBinding3 != null) {
                                historyBinding3.historyRv.setAdapter(this.historyAdapter);
                                HistoryBinding historyBinding4 = this.historyBinding;
                                if (historyBinding4 != null) {
                                    // Observing with the view's lifecycle owner stops delivery
                                    // once this view is destroyed, so the observer never writes
                                    // into a binding from an earlier view.
                                    getViewModel().historyLiveData.observe(getViewLifecycleOwner(), new HistoryObserver(historyBinding4, this));
                                    // Each row's speak action passes its text and language code to
                                    // the shared speaker helper.
                                    this.historyAdapter.speakListener = new Function2<String, String, Unit>() {
                                        @Override
                                        public Unit invoke(String speakText, String langCode) {
                                            History.this.getSpeakerHelper().speak(speakText, langCode);
                                            return Unit.INSTANCE;
                                        }
                                    };
                                    // The delete button of a row removes it from the history.
                                    this.historyAdapter.setOnItemDeleted(new Function1<HistoryModel, Unit>() {
                                        @Override
                                        public Unit invoke(HistoryModel item) {
                                            // The adapter is not changed here; the row only
                                            // disappears once historyLiveData emits a list without
                                            // it.
                                            History.this.getViewModel().delete(item);
                                            return Unit.INSTANCE;
                                        }
                                    });
                                    HistoryBinding historyBinding5 = this.historyBinding;
                                    if (historyBinding5 != null) {
                                        // The binding's root is the view handed back to the
                                        // fragment manager.
                                        ConstraintLayout constraintLayout2 = historyBinding5.getRoot();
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
        // getResourceName gives the full "package:type/name" form, so the message names the exact
        // layout ID that was missing.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onPause() {
        // Only the superclass behaviour runs here; this screen keeps no extra state to release on
        // pause.
        super.onPause();
    }

    @Override
    public void onResume() {
        // The host activity must be a SelmeRenActivity, or the cast below throws
        // ClassCastException.
        super.onResume();
        // This screen is the main screen's history mode, whose delete-all clears what it lists.
        ((SelmeRenActivity) requireActivity()).getViewModel().isHistoryMode().setValue(true);
        // Stopping the speaker on each resume means speech started before the screen was left does
        // not keep playing over this list.
        getSpeakerHelper().stop();
    }
}
