/*
 * Sets up the handwriting screen by giving callback objects that share the view binding to the
 * writing view and to the clear and save buttons. The activity-scoped WritingViewModel's
 * writingResult is sent through WritingResultObserver to a result handler that holds the activity.
 * This screen starts no screen tracking.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import com.ixnevio.tts.speechtotext.voicetyping.translator.databinding.ActivityHandwritingBinding
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.WritingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class HandwritingActivity : BaseActivity() {

    /**
     * Resolved by Koin on first access and kept like any ViewModel across configuration changes,
     * so writingResult outlives a recreated activity.
     */
    private val viewModel: WritingViewModel by viewModel()
    private val binding: ActivityHandwritingBinding by lazy { ActivityHandwritingBinding.inflate(layoutInflater) }

    companion object {
        const val defaultRequestCode = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // setting toolbar
        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()
        applyWindowInsets()

       // writingView
        binding.writingView.setWritingCallback(WritingCallback(binding, defaultRequestCode + 1))

        // clear writing button
        binding.clearButton.setOnClickListener(HandwritingClickListener(this@HandwritingActivity, binding))

        // save writing button
        binding.saveButton.setOnClickListener(SaveWritingClickListener(binding, defaultRequestCode + 1))

        // getting result
        viewModel.writingResult.observe(this,WritingResultObserver(WritingResultHandler(this@HandwritingActivity,defaultRequestCode + 2)))
    }

    override fun onSupportNavigateUp(): Boolean { navigateBack(); return super.onSupportNavigateUp() }

    /**
     * Wraps a function as an Observer so WritingResultHandler can be passed directly, and each
     * emitted value, null included, goes straight to it.
     */
    class WritingResultObserver(private val callback: (Any?) -> Unit) : Observer<Any?> {
        override fun onChanged(value: Any?) { callback(value) }
    }
}
