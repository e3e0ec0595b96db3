/*
 * Toggles the notification text between three lines and no limit and swaps the button label to
 * match. The expand decision depends on the view's current maxLines, so the layout must start at
 * three lines for the first tap to expand.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.ui

import android.view.View
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.NotificationDetail

/** Shows the whole push text, or its first lines again. */
class ReadMoreClickListener(private val fragment: NotificationDetail) : View.OnClickListener {
    override fun onClick(v: View?) {
        // After the fragment's view is gone the binding is null and the tap does nothing.
        val binding = fragment.binding ?: return
        // Any limit other than 3, including the unlimited one, counts as expanded, so the tap
        // collapses it.
        val expand = binding.notificationTv.maxLines == COLLAPSED_LINES
        binding.notificationTv.maxLines = if (expand) Int.MAX_VALUE else COLLAPSED_LINES
        binding.readMoreBtn.setText(if (expand) R.string.ix_read_less else R.string.ix_read_more)
    }

    private companion object {
        const val COLLAPSED_LINES = 3
    }
}
