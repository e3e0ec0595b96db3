package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.databinding.ActivityHandwritingBinding
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.WritingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import utils.showToast

// The parts of HandwritingActivity. An Int that a caller passes selects nothing here.

/** Told by the pad whether anything is written: clear and save are offered only then. */
class WritingCallback(private val binding: ActivityHandwritingBinding, variant: Int) {
    fun onWritingChanged(written: Boolean) {
        binding.clearButton.isEnabled = written
        binding.saveButton.isEnabled = written
    }
}

/** Clear: wipes the pad. */
class HandwritingClickListener(private val activity: HandwritingActivity, private val binding: ActivityHandwritingBinding) :
    View.OnClickListener {
    override fun onClick(v: View) = binding.writingView.clear()
}

/** Save: the activity's WritingViewModel reads what is written on the pad. */
class SaveWritingClickListener(private val binding: ActivityHandwritingBinding, variant: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = binding.root.context as HandwritingActivity
        activity.getViewModel<WritingViewModel>().recognize(binding.writingView.writing())
    }
}

/**
 * The text read on the pad: it goes back to the screen that started this one as the result's
 * Intent.EXTRA_TEXT, and this screen closes. When nothing was read the user is asked to try again.
 */
class WritingResultHandler(private val activity: HandwritingActivity, variant: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val text = result as String?
        if (text.isNullOrBlank()) {
            activity.showToast(activity.getString(R.string.ix_no_text_found))
            return
        }
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(Intent.EXTRA_TEXT, text))
        activity.finish()
    }
}
