/*
 * Shows saved history in a list by observing HistoryViewModel's historyResult and passing each
 * value to HistoryObserverHandler, which holds the binding. Item taps and deletions go to handler
 * objects that hold the activity. The delete hook is set after the list and observer are attached.
 * Screen tracking starts in onCreate and stops both in onStop and in navigateBack.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import adapters.HistoryAdapter
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import com.ixnevio.tts.speechtotext.voicetyping.translator.databinding.ActivityHistoryBinding
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.HistoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class HistoryActivity : BaseActivity() {

    private val viewModel: HistoryViewModel by viewModel()
    /**
     * Created when the activity object is constructed, before onCreate, so the click listener
     * holds the activity before its views exist.
     */
    private val adapter = HistoryAdapter(HistoryItemClickListener(this@HistoryActivity))
    private val binding: ActivityHistoryBinding by lazy { ActivityHistoryBinding.inflate(layoutInflater) }

    companion object {
        const val defaultRequestCode = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.root)
        screenTracker().start()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()
        applyWindowInsets()

        //setting up recyclerview with adapter
        binding.historyList.adapter = adapter
        viewModel.historyResult.observe(this, HistoryResultObserver(HistoryObserverHandler(binding, this@HistoryActivity)))

        //on history item delete
        adapter.onItemDeleted = HistoryDeleteHandler(this@HistoryActivity)
    }

    override fun onStop() {
        super.onStop()
        screenTracker().stop()
    }

    override fun onSupportNavigateUp(): Boolean {
        navigateBack()
        return super.onSupportNavigateUp()
    }

    class HistoryResultObserver(private val callback: (Any?) -> Unit) : Observer<Any?> {
        override fun onChanged(value: Any?) { callback(value) }
    }

    /**
     * Stops tracking right after the base back handling, in addition to the stop in onStop.
     */
    override fun navigateBack() {
        super.navigateBack()
        screenTracker().stop()
    }
}
