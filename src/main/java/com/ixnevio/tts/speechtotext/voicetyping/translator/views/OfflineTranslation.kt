/*
 * Runs an offline translation screen. It fills two language spinners from one shared adapter built
 * on the view model's language list. Every button, spinner, toggle and text change is handed to a
 * separate listener object that receives this fragment and the binding. View model state comes
 * back through two LiveData observers and an update callback. A translation helper is started once
 * the view exists and stopped in onStop.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import dialogs.LoadingDialogHolder
import fragments.BaseTranslateFragment
import gk.OfflineTranslationViewModel
import hk.ClearTextListener
import hk.CopyListener
import hk.LanguageVisibilityObserver
import hk.OnSourceTextWatcher
import hk.ShareListener
import hk.SourceLanguageSelectedListener
import hk.SourceSyncListener
import hk.SpeakListener
import hk.SwapLanguageListener
import hk.TargetLanguageSelectedListener
import hk.TargetSyncListener
import hk.StateObserver
import hk.UpdateCallback
import org.koin.androidx.viewmodel.ext.android.viewModel
import vj.OfflineTranslationBinding

class OfflineTranslation : BaseTranslateFragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: OfflineTranslationBinding

    internal var loadingDialog: LoadingDialogHolder? = null

    val viewModel: OfflineTranslationViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OfflineTranslationBinding.inflate(inflater, container, false)
        return binding.root
    }

    // Hides the sync toggle of a side whose selected language is English
    fun updateLanguageVisibility(adapter: ArrayAdapter<OfflineTranslationViewModel.LanguageItem>) {
        // Both spinners share the adapter, so each selected position is looked up in the same
        // list. A null item gives a null code, which is not "en", so that toggle stays visible.
        // Example: source en and target es hide only buttonSyncSource.
        binding.run {
            val sourceItem = adapter.getItem(sourceLangSelector.selectedItemPosition)
            val targetItem = adapter.getItem(targetLangSelector.selectedItemPosition)
            buttonSyncSource.isVisible = sourceItem?.code != "en"
            buttonSyncTarget.isVisible = targetItem?.code != "en"
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the helper that onViewCreated started.
        controller.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Kept in an internal field so other code in the module can reach this holder.
        loadingDialog = LoadingDialogHolder(requireContext(), "")
        controller.start()

        val adapter: ArrayAdapter<OfflineTranslationViewModel.LanguageItem> =
            ArrayAdapter(requireContext(), R.layout.spinner_item, viewModel.languageItems)
        binding.run {
            val sourceLanguageSpinner: Spinner =
                sourceLangSelector

            val srcText: AppCompatEditText = sourceTextEt
            speechToTextResultTv.text = ""
            srcText.requestFocus()

            // Each listener gets the fragment and the binding, so it can act on views and fragment
            // state without its own lookups.
            delBtn.setOnClickListener(ClearTextListener(this@OfflineTranslation, this@run))

            copyBtn.setOnClickListener(CopyListener(this@OfflineTranslation, this@run))

            shareBtn.setOnClickListener(ShareListener(this@OfflineTranslation, this@run))

            speakBtn.setOnClickListener(SpeakListener(this@OfflineTranslation, this@run))

            sourceLanguageSpinner.adapter = adapter
            // getPosition looks for an item equal to LanguageItem("en") and returns -1 if none
            // matches.
            sourceLanguageSpinner.setSelection(adapter.getPosition(OfflineTranslationViewModel.LanguageItem("en")))
            sourceLanguageSpinner.onItemSelectedListener =
                SourceLanguageSelectedListener(adapter, this@OfflineTranslation, this@run)


            val targetLanguageSpinner: Spinner = targetLangSelector
            targetLanguageSpinner.adapter = adapter
            targetLanguageSpinner.setSelection(adapter.getPosition(OfflineTranslationViewModel.LanguageItem("es")))
            targetLanguageSpinner.onItemSelectedListener =
                TargetLanguageSelectedListener(adapter, this@OfflineTranslation, this@run)

            translateLangSwap.setOnClickListener(SwapLanguageListener(this@run, 0))

            // This later setSelection replaces the en/es choice above, so stored positions win,
            // with 12 and 47 used when nothing is stored. The !! throws if preferences is null.
            sourceLanguageSpinner.setSelection(
                preferences?.getInt("inputOfflinePos", 12)!!
            )
            targetLanguageSpinner.setSelection(
                preferences?.getInt("outputOfflinePos", 47)!!
            )

            buttonSyncSource.setOnCheckedChangeListener(
                SourceSyncListener(adapter, this@OfflineTranslation, this@run)
            )
            buttonSyncTarget.setOnCheckedChangeListener(
                TargetSyncListener(adapter, this@OfflineTranslation, this@run)
            )

            srcText.addTextChangedListener(OnSourceTextWatcher(this@OfflineTranslation, this@run))
        }
        // Both observers are bound to viewLifecycleOwner, so they detach when the view is
        // destroyed, not when the fragment is.
        viewModel.translationState.observe(viewLifecycleOwner, StateObserver(this, 0))
        viewModel.languageState.observe(
            viewLifecycleOwner,
            LanguageVisibilityObserver(this, adapter)
        )
        // Assignment replaces any earlier callback, so only the current view receives updates.
        viewModel.onUpdate = UpdateCallback(this, 0)
    }
}
