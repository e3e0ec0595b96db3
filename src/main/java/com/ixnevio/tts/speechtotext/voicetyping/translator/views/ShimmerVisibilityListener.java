/*
 * Callback handed to NotificationDetail's native ad load: it takes a Boolean and hides the shimmer
 * loading container. It keeps the binding it was built with, so it always acts on that view
 * hierarchy, even after the fragment creates new views.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.views;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixnevio.tts.speechtotext.voicetyping.translator.databinding.NotificationDetailFragmentBinding;

import utils.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShimmerVisibilityListener extends Lambda implements Function1 {
	//=============================================== fields ===============================================================================

	private final NotificationDetailFragmentBinding binding;

	//=============================================== constructor ==============================================================================

	public ShimmerVisibilityListener(NotificationDetailFragmentBinding binding) {
		// Arity 1 matches Function1, whose invoke takes one argument.
		super(1);
		this.binding = binding;
	}

	//=============================================== methods ==============================================================================

	@Override
	public Object invoke(Object o) {
		// The argument must be a Boolean: null throws NullPointerException on unboxing, and any
		// other type throws ClassCastException.
		boolean visibility = (Boolean) o;
		// Whatever the argument, setVisible receives false here: the first branch passes it literally and
		// the second passes visibility, which is false there.
		if (visibility) {
			ShimmerFrameLayout shimmerViewContainer = binding.shimmerViewContainer;

			ViewUtils.setVisible(shimmerViewContainer, false);
		} else if (!visibility) {
			ShimmerFrameLayout shimmerViewContainer = binding.shimmerViewContainer;

			ViewUtils.setVisible(shimmerViewContainer, visibility);
		}
		// Kotlin callers of a Function1 expect a result, and Unit.INSTANCE stands for "no value".
		return Unit.INSTANCE;
	}
}
