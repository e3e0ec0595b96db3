/*
 * Shows the saved push notification's title and body and loads a native ad beside them. onCreate
 * reads the stored strings, and onCreateView inflates the layout and binds each view by id.
 * onViewCreated fills in the text, starts the ad load with a listener that hides the shimmer, and
 * registers a callback on the ads manager that removes the ad. onDestroyView destroys the ad,
 * drops the binding and clears that callback, so the binding exists only between onCreateView and
 * onDestroyView.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.views;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.textview.MaterialTextView;
import com.ixnevio.tts.speechtotext.voicetyping.translator.R;
import com.ixnevio.tts.speechtotext.voicetyping.translator.databinding.NotificationDetailFragmentBinding;
import com.ixnevio.tts.speechtotext.voicetyping.translator.ui.ReadMoreClickListener;

import fragments.BaseFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import utils.ViewUtils;

public final class NotificationDetail extends BaseFragment {
	/**
	 * Both title and body stay empty when preferences are unavailable, which keeps the placeholder
	 * text showing.
	 */
	public String title = "";
	public String body = "";
	public NotificationDetailFragmentBinding binding;
	public static final int defaultCode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// preferences is inherited from BaseFragment; if it is null here, title and body keep
		// their empty defaults.
		SharedPreferences sharedPrefs = this.preferences;
		if (sharedPrefs != null) {
			// The keys match the ones the broadcast receiver writes, and an absent key yields the
			// empty default.
			this.title = String.valueOf(sharedPrefs.getString("firebaseTitle", ""));
			this.body = String.valueOf(sharedPrefs.getString("firebaseBody", ""));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves attaching the returned root to the fragment
		// machinery.
		View rootView = getLayoutInflater().inflate(R.layout.notification_detail_fragment, container, false);
		// missingId always holds the id being looked up, so the exception at the end names the first view
		// the layout lacks.
		int missingId = R.id.adContainer;
		// Each lookup runs only if the previous view was found, so the first missing view falls
		// through to the throw below.
		CardView cardView = (CardView) rootView.findViewById(R.id.adContainer);
		if (cardView != null) {
			missingId = R.id.adContainerBoth;
			FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.adContainerBoth);
			if (frameLayout != null) {
				missingId = R.id.constraintLayout4;
				ConstraintLayout constraintLayout4 = (ConstraintLayout) rootView.findViewById(R.id.constraintLayout4);
				if (constraintLayout4 != null) {
					missingId = R.id.constraintLayout6;
					ConstraintLayout constraintLayout6 = (ConstraintLayout) rootView.findViewById(R.id.constraintLayout6);
					if (constraintLayout6 != null) {
						missingId = R.id.notificationContainer;
						CardView notificationContainer = (CardView) rootView.findViewById(R.id.notificationContainer);
						if (notificationContainer != null) {
							missingId = R.id.notificationPlaceHolder;
							TextView textView = (TextView) rootView.findViewById(R.id.notificationPlaceHolder);
							if (textView != null) {
								missingId = R.id.notificationTitleContainer;
								ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.notificationTitleContainer);
								if (constraintLayout != null) {
									missingId = R.id.notificationTitleTv;
									TextView notificationTitleTv = (TextView) rootView.findViewById(R.id.notificationTitleTv);
									if (notificationTitleTv != null) {
										missingId = R.id.notificationTv;
										MaterialTextView materialTextView = (MaterialTextView) rootView.findViewById(R.id.notificationTv);
										if (materialTextView != null) {
											missingId = R.id.readMoreBtn;
											TextView readMoreBtn = (TextView) rootView.findViewById(R.id.readMoreBtn);
											if (readMoreBtn != null) {
												missingId = R.id.scrollView2;
												NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView2);
												if (nestedScrollView != null) {
													missingId = R.id.shimmer_view_container;
													ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);
													if (shimmerFrameLayout != null) {
														missingId = R.id.view;
														View view = rootView.findViewById(R.id.view);
														if (view != null) {
															// The layout's root must itself be a
															// ConstraintLayout, or this cast throws
															// ClassCastException.
															ConstraintLayout root = (ConstraintLayout) rootView;
															NotificationDetailFragmentBinding binding = new NotificationDetailFragmentBinding(root, cardView, frameLayout, constraintLayout4, constraintLayout6, notificationContainer, textView, constraintLayout, notificationTitleTv, materialTextView, readMoreBtn, nestedScrollView, shimmerFrameLayout, view);
															this.binding = binding;
															return root;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when some lookup returned null. For example, if readMoreBtn is absent,
		// missingId holds R.id.readMoreBtn and the message names that resource.
		throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// nativeAd is inherited; it is destroyed here because the view that showed it is going
		// away.
		UnifiedNativeAd nativeAd = this.nativeAd;
		if (nativeAd != null) nativeAd.destroy();
		// binding is non-null only between onCreateView and this point, so the callback that
		// touches it goes with it.
		this.binding = null;
		getAdsManager().removeAdsCallback = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		NotificationDetailFragmentBinding binding = this.binding;
		// binding was set in onCreateView, which runs before this method, so the check passes in
		// the normal lifecycle.
		Intrinsics.checkNotNull(binding);
		FrameLayout frameLayout = binding.adContainerBoth;
		ShimmerVisibilityListener shimmerVisibilityListener = new ShimmerVisibilityListener(binding);
		String nativeAdUnitId = getString(R.string.notification_nativeAd);
		// The ad is loaded into adContainerBoth, and the listener receives a Boolean from the load
		// that it uses to hide the shimmer.
		loadNativeAd(frameLayout, shimmerVisibilityListener, nativeAdUnitId);
		// Either string being non-empty is enough. A title "Hi" with an empty body still shows the
		// card with blank body text and hides the placeholder, while two empty strings leave the
		// layout's default visibilities.
		if (this.title.length() > 0 || this.body.length() > 0) {
			binding.notificationTitleTv.setText(this.title);
			binding.notificationTv.setText(this.body);
			TextView textView = binding.notificationPlaceHolder;
			ViewUtils.setVisible(textView, false);
			CardView cardView = binding.notificationContainer;
			ViewUtils.setVisible(cardView, true);
		}
		binding.readMoreBtn.setOnClickListener(new ReadMoreClickListener(this));
		// Replaces any callback set earlier, so the most recently created view owns it; onDestroyView
		// clears it.
		getAdsManager().removeAdsCallback = new HideAdAction();
	}

	// Destroys the native ad and hides its container.
	private final class HideAdAction extends Lambda implements Function0 {
		public HideAdAction() {
			// Arity 0 matches Function0, whose invoke takes no arguments.
			super(0);
		}

		@Override
		public Object invoke() {
			// nativeAd and binding are read when the callback runs, not when it is created, so it
			// acts on the fragment's current values.
			UnifiedNativeAd nativeAd = NotificationDetail.this.nativeAd;
			if (nativeAd != null) nativeAd.destroy();
			NotificationDetailFragmentBinding binding = NotificationDetail.this.binding;
			// Relies on onDestroyView clearing the callback; if it ran after that, binding would
			// be null and this check would throw.
			Intrinsics.checkNotNull(binding);
			CardView cardView = binding.adContainer;
			// Hides the outer adContainer card rather than the adContainerBoth frame the ad was
			// loaded into.
			ViewUtils.setVisible(cardView, false);
			return Unit.INSTANCE;
		}
	}
}
