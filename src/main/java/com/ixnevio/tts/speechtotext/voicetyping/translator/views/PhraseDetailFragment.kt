/*
 * Shows one phrase-book category as a list of rows. Each row pairs a phrase in the input language
 * with the same phrase in the target language picked in a spinner, and a native ad is loaded below
 * the list. onCreate builds the adapter over the phraseDetails list, and loadPhrase later refills
 * that same list in place instead of replacing the adapter. onViewCreated reads the navigation
 * arguments first, so the spinner listener, the speak callback and the first loadPhrase all see
 * the chosen category and languages. Loads run in a scope whose job is cancelled in onDestroy.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookDetailsModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.phrasebookutils.PhraseBookLanguages

import fragments.BaseFragment
import fragments.PhraseDetailFragmentArgs

import helpers.NativeAdListener
import ads.NetworkUtils.isMetered as isMobileData
import ads.NetworkUtils.isOnline

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import adapters.PhraseDetailAdapter

import databinding.FragmentPhraseBookDetailBinding

import utils.getPrefs
import utils.setVisible
import utils.setupRecyclerView
import utils.setupSpinner

class PhraseDetailFragment : BaseFragment() {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * The binding is created once per fragment instance, so onCreateView returns the same root
     * view each time it is called.
     */
    private val binding by lazy { FragmentPhraseBookDetailBinding.inflate(layoutInflater) }
    /**
     * These defaults stay in use only when the fragment has no arguments; otherwise onViewCreated
     * overwrites them.
     */
    private var inputLang = "English"
    /**
     * outputLang is read only by the first loadPhrase call in onViewCreated; later loads take the
     * spinner item's text instead.
     */
    private var outputLang = "French"
    private var category = ""
    /**
     * This is the language code passed to speakerHelper.speak. It starts from the arguments and is
     * replaced by the code at the spinner position on each selection.
     */
    private var speakPhraseCode = ""
    /**
     * With a SupervisorJob, one failing load does not cancel the parent job, so later loads can
     * still start in this scope.
     */
    private val job = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)
    private var languages: List<PhraseBookLanguages> = emptyList()
    /**
     * The adapter shares this list. It is changed only inside loadPhrase, on the main dispatcher.
     */
    private val phraseDetails = mutableListOf<PhraseBookDetailsModel>()
    private lateinit var phraseDetailAdapter: PhraseDetailAdapter
    /**
     * This holds the most recent load, so the next loadPhrase call can cancel it.
     */
    private var loadJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phraseDetailAdapter = PhraseDetailAdapter(phraseDetails)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the parent job stops any load that is still running, and any coroutine
        // launched in this scope afterwards starts already cancelled.
        job.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            val args = PhraseDetailFragmentArgs.fromBundle(it)
            category = args.phraseArgs.category
            inputLang = args.phraseArgs.inputLang
            outputLang = args.phraseArgs.outputLang
            speakPhraseCode = args.phraseArgs.speakPhraseCode
        }
        backPressHandler.register(requireActivity())
        binding.rvPhraseDetail.setupRecyclerView(
            requireContext(),
            phraseDetailAdapter
        )
        binding.spinnerLayout.targetLangSelector.setupSpinner(
            requireContext(),
            phraseBookRepository.spinnerItems,
        )
        binding.spinnerLayout.inputLangName.text = inputLang
        // Restores the target index saved under phraseLangOutputKey, or the first item
        // (DEFAULT_INDEX, 0) when nothing was saved.
        binding.spinnerLayout.targetLangSelector.setSelection(
            requireContext().getPrefs().getInt("phraseLangOutputKey", DEFAULT_INDEX)
        )
        binding.spinnerLayout.targetLangSelector.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    parent?.getItemAtPosition(position)?.let {
                        // The spinner position also indexes phraseBookRepository.languages, so
                        // spinnerItems and languages must be in the same order. For example,
                        // position 3 takes the code of languages[3], and the item's text is passed
                        // on as the language name.
                        speakPhraseCode = phraseBookRepository.languages[position].code
                        loadPhrase(it.toString())
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

            }
        // speakPhraseCode is read when the click happens, so speech follows the latest spinner
        // choice.
        phraseDetailAdapter.onSpeakClick = { text ->
            speakerHelper.speak(text, speakPhraseCode)
        }
        // The spinner listener may also call loadPhrase for its restored selection; the later call
        // replaces this one.
        loadPhrase(outputLang)

        //Load Native Ad
        loadNativeAd()

        // Every call to this callback requests a fresh ad; loadNativeAd returns early if the
        // fragment is no longer added.
        adHelper.reloadAdCallback = {
            loadNativeAd()
        }

    }


    private fun loadPhrase(language: String) {

        // A newer load replaces the one still running, so only the last language chosen is shown.
        loadJob?.cancel()
        loadJob = coroutineScope.launch(Dispatchers.IO) {
            val phraseBookData =
                phraseBookRepository.getPhraseBookData(category)
            languages = phraseBookRepository.languages
            // Each data entry becomes one row. If the category data or its data list is null, rows
            // is empty and the shown list is cleared.
            val rows = phraseBookData?.data?.map {

                // The input text is chosen by matching inputLang against the names in languages[0]
                // to languages[14], each tied to one field. For example, if languages[4].language
                // equals inputLang, the german field is used. A name that matches none of them
                // falls back to english.
                val selectedInputText = when (inputLang) {
                    languages[0].language -> it.arabic
                    languages[1].language -> it.dutch
                    languages[2].language -> it.english
                    languages[3].language -> it.french
                    languages[4].language -> it.german
                    languages[5].language -> it.hindi
                    languages[6].language -> it.spanish
                    languages[7].language -> it.turkish
                    languages[8].language -> it.persian
                    languages[9].language -> it.russian
                    languages[10].language -> it.italian
                    languages[11].language -> it.thai
                    languages[12].language -> it.swedish
                    languages[13].language -> it.portuguese
                    languages[14].language -> it.korean
                    else -> it.english
                }

                // The same lookup is used for the target language name, but a name that matches
                // none falls back to the french field.
                val selectedOutputText = when (language) {
                    languages[0].language -> it.arabic
                    languages[1].language -> it.dutch
                    languages[2].language -> it.english
                    languages[3].language -> it.french
                    languages[4].language -> it.german
                    languages[5].language -> it.hindi
                    languages[6].language -> it.spanish
                    languages[7].language -> it.turkish
                    languages[8].language -> it.persian
                    languages[9].language -> it.russian
                    languages[10].language -> it.italian
                    languages[11].language -> it.thai
                    languages[12].language -> it.swedish
                    languages[13].language -> it.portuguese
                    languages[14].language -> it.korean
                    else -> it.french
                }

                PhraseBookDetailsModel(selectedInputText, selectedOutputText)
            }.orEmpty()
            withContext(Dispatchers.Main) {
                // The rows were read on the IO dispatcher; the list the adapter shows is replaced
                // on the main thread, so switching languages replaces the rows.
                phraseDetails.clear()
                phraseDetails.addAll(rows)
                phraseDetailAdapter.notifyDataSetChanged()
            }
        }

    }

    private fun loadNativeAd() {
        // reloadAdCallback can fire after the fragment is detached. getString and requireContext()
        // would throw then, so nothing is requested.
        if (!isAdded) {
            return
        }
        val adContainer = binding.nativeAdLiveContainer
        val adUnitId = getString(R.string.phrase_detail_nativeAd)
        // Ads are requested only when the device is online and not on a metered connection.
        // Otherwise the placeholder is hidden straight away.
        if (isOnline(requireContext()) && !isMobileData(requireContext())) {

            val builder = AdLoader.Builder(requireContext(), adUnitId)

            // NativeAdListener receives this fragment and the container view for the loaded ad.
            builder.forUnifiedNativeAd(NativeAdListener(this, true, adContainer))

            val adListener = object : AdListener() {

                // Both a failed load and a successful one hide the placeholder, so it never stays
                // on screen after a request finishes.
                override fun onAdFailedToLoad(errorCode: Int) {

                    binding.placeHolderSmallAd.placeholderAd.setVisible(false)
                }

                override fun onAdLoaded() {

                    binding.placeHolderSmallAd.placeholderAd.setVisible(false)

                }

            }

            // Video content in the native ad starts muted.
            val videoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .build()

            val adOptions = NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build()

            builder.withNativeAdOptions(adOptions)

            builder.withAdListener(adListener)

            val adLoader = builder.build()

            val adRequest = AdRequest.Builder().also {
                it.addTestDevice("YOUR_TEST_DEVICE_ID")
            }.build()

            adLoader.loadAd(adRequest)

        } else {
            binding.placeHolderSmallAd.placeholderAd.setVisible(false)
        }


    }

}
