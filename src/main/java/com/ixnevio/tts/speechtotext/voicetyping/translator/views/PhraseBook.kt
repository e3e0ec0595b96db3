/*
 * Shows a phrase list with source and target language spinners, hosted by a PhrasesActivity. Both
 * spinners are filled from the same language list and restored to positions saved in preferences.
 * Only after that are they given selection listeners. The swap button and item taps go to separate
 * listener objects that receive this fragment.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatSpinner
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.PhrasesActivity
import fn.PhraseItemListener
import gk.PhraseBookViewModel
import fragments.BaseTranslateFragment
import hk.SwapLanguagesListener
import hk.PhraseSourceSelectedListener
import hk.PhraseTargetSelectedListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import sj.PhraseBookAdapter
import vj.PhraseBookBinding
import utils.preferences
import utils.setupSpinner

class PhraseBook : BaseTranslateFragment() {
    private var _binding: PhraseBookBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    val viewModel: PhraseBookViewModel by viewModel()
    private lateinit var myActivity: PhrasesActivity
    /**
     * Built when the fragment is constructed, so it outlives each view and is attached again in
     * onViewCreated.
     */
    private val adapter = PhraseBookAdapter(PhraseItemListener(this, 1))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a PhrasesActivity; any other activity makes this cast throw
        // ClassCastException.
        myActivity = context as PhrasesActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PhraseBookBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.phraseBookRv.adapter = adapter

        binding.spinnerContainer.phraseLangSwipIv.setOnClickListener(
            SwapLanguagesListener(this)
        )
        val langList = languageProvider().languages
        val targetLanguageSpinner: AppCompatSpinner =
            binding.spinnerContainer.targetLangSelector
        setupSpinner(targetLanguageSpinner, myActivity, langList)
        val sourceLanguageSpinner: AppCompatSpinner =
            binding.spinnerContainer.sourceLangSelector
        setupSpinner(sourceLanguageSpinner, myActivity, langList)
        context?.let {
            val preferences = it.preferences
            // 2 and 3 are the fallback positions used when nothing is stored.
            val phraseLangInputPref =
                preferences.getInt("phraseLangInputKey", 2)
            val phraseLangOutputPref =
                preferences.getInt("phraseLangOutputKey", 3)
            binding.spinnerContainer.sourceLangSelector
                .setSelection(phraseLangInputPref)
            binding.spinnerContainer.targetLangSelector
                .setSelection(phraseLangOutputPref)
        }
        // These listeners are set after the saved positions are applied, so the restore happens
        // before they are attached.
        binding.spinnerContainer.targetLangSelector.onItemSelectedListener =
            PhraseTargetSelectedListener(this)
        binding.spinnerContainer.sourceLangSelector.onItemSelectedListener =
            PhraseSourceSelectedListener(this)
    }

}
