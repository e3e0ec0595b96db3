/*
 * Hosted by SelmeRenActivity, this fragment takes typed text, recognised speech or a
 * handwriting result and sends it to the shared translate view model with the chosen source and
 * target language codes. onViewCreated wires the spinners, buttons and text watcher, then collects
 * the view model's translation state. Loading, Success and Error from that state drive the loading
 * dialog, the translate button's enabled flag and the activity's speech result view. Spinner
 * positions are saved to preferences on every selection and restored when the view is built, and
 * each selection writes the matching language code into the view model. onAttach must run before
 * the speech binding is first read, because that binding comes from the stored host activity.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.lifecycle.lifecycleScope

import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.HandwritingActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SelmeRenActivity
import com.zipoapps.premiumhelper.PremiumHelper

import databinding.SpeechBinding
import databinding.TranslateFragmentBinding

import dialogs.LoadingDialogHolder

import events.TranslationEvents

import fragments.BaseTranslateFragment
import fragments.TranslateArgs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import utils.hide
import utils.isInternetAvailable
import utils.setLanguageAdapter
import utils.showError
import utils.showToast
import utils.visible

import viewmodels.TranslateViewModel.UiState

/**
 * Uses controller, preferences, languageLoader, tts and the two view models from
 * BaseTranslateFragment.
 */
class Translate : BaseTranslateFragment() {
    lateinit var binding: TranslateFragmentBinding
    /**
     * Built on first use, so requireContext() is only called once the fragment is attached; every
     * state and click path reuses this one dialog holder.
     */
    private val loadingDialogHolder by lazy { LoadingDialogHolder(requireContext()) }
    /**
     * Reads activity.binding lazily; touching it before onAttach assigns activity throws because
     * that lateinit is still unset.
     */
    private val speechBindingHolder by lazy { activity.binding.speechLayout }
    val defaultLanguageCode = "ur"

    lateinit var activity: SelmeRenActivity

    /**
     * resetUi sets this to 5 and skips its work while it stays 5.
     */
    var state = 0

    fun getLoadingDialog(): LoadingDialogHolder {
        return loadingDialogHolder
    }

    fun getSpeechBinding(): SpeechBinding {
        return speechBindingHolder
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = TranslateFragmentBinding.inflate(inflater, container, false)
        // Keeps the activity's result area hidden until a translation succeeds.
        getSpeechBinding().root.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        languageViewModel.translateScreenActive.value = true

        controller.start()
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emitted state toggles the translate button and shows or dismisses the shared
            // loading dialog.
            translateViewModel.translationState.collect { value ->
                when (value) {
                    is UiState.Success -> {
                        TranslationEvents.onTranslated(activity)
                        getSpeechBinding().root.visibility = View.VISIBLE
                        getSpeechBinding().speechToTextResultTv.visibility = View.VISIBLE
                        binding.translateTv.isEnabled = true

                        // The result text is set from a coroutine on the main dispatcher, so it is
                        // applied after this branch returns rather than inline.
                        CoroutineScope(Dispatchers.Main).launch {
                            getSpeechBinding().speechToTextResultTv.text = value.text
                        }
                        getLoadingDialog().dismiss()
                    }

                    is UiState.Error -> {
                        binding.translateTv.isEnabled = true
                        getLoadingDialog().dismiss()
                        binding.showError(value.message)
                    }

                    is UiState.Loading -> {
                        binding.translateTv.isEnabled = false
                        val loadingDialog = getLoadingDialog()
                        // Any exception from show() is printed and swallowed so the collector
                        // keeps receiving states.
                        try {
                            loadingDialog.dialog?.show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        resetUi()
        val languageSpinners = listOf(
            binding.targetLangSelector,
            binding.sourceLangSelector
        )
        // Both spinners get the same name list, so a position indexes languagesList identically in
        // either listener.
        languageSpinners.forEach { spinner ->
            context?.let { spinner.setLanguageAdapter(it, languageLoader.languageNames) }
        }
        binding.micButton.setOnClickListener {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                // The recogniser listens in the current source language code; its result comes
                // back to onActivityResult under request code 1.
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, translateViewModel.userInputLanguage)
            }
            startActivityForResult(intent, 1)
        }

        binding.translateTv.setOnClickListener {
            translateText(
                binding.userInputTextEt.text.toString())
        }

        binding.handWritingBtn.setOnClickListener {
            binding.translateButtonTv.visible(true)
            // Request code 546 routes the handwriting result to its branch in onActivityResult.
            startActivityForResult(Intent(requireContext(), HandwritingActivity::class.java), 546)
        }

        binding.translateLangSwap.setOnClickListener {
            // The source position is saved first because the next line overwrites it; for example
            // source 3 and target 7 become source 7 and target 3, and each listener then stores
            // its new position and language code.
            val sourcePosition = binding.sourceLangSelector.selectedItemPosition
            binding.sourceLangSelector.setSelection(binding.targetLangSelector.selectedItemPosition)
            binding.targetLangSelector.setSelection(sourcePosition)
        }

        binding.targetLangSelector.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                preferences?.let {
                    val editor = it.edit()
                    // Read back by the setSelection calls further down to restore this spinner.
                    editor.putInt("lastOutputLanguageTranslationTts", position)
                    editor.apply()
                }
                // The position maps straight into languagesList; the !! throws if that list or its
                // entry is null.
                translateViewModel.translationLanguage =
                    languageLoader.languagesList?.get(position)!!.languagecode
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.sourceLangSelector.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                preferences?.let {
                    val editor = it.edit()
                    editor.putInt("lastInputLanguageTranslationTts", position)
                    editor.apply()
                }
                // The source code is only updated when the adapter has an item at this position.
                val selectedItem = parent?.getItemAtPosition(position)
                if (selectedItem != null) {
                    translateViewModel.userInputLanguage =
                        languageLoader.languagesList?.get(position)!!.languagecode
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Restores the last saved positions, falling back to 16 and 18 when nothing is stored or
        // preferences is null; the listeners are already set, so the restore also fills in the
        // view model's language codes.
        binding.sourceLangSelector.setSelection(preferences?.getInt("lastInputLanguageTranslationTts", 16) ?: 16,
            false)
        binding.targetLangSelector.setSelection(preferences?.getInt("lastOutputLanguageTranslationTts", 18) ?: 18,
            false)

        // setText("") fires the text watcher, which shows translateButtonTv and hides the clear
        // button; the next line then hides translateButtonTv again.
        binding.clearBtn.setOnClickListener {
            binding.userInputTextEt.setText("")
            binding.translateButtonTv.visible(false)
            binding.clearBtn.visible(false)
        }

        binding.userInputTextEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit, insertion or deletion, shows the translate button.
                binding.translateButtonTv.visible(true)
                // The clear button shows while the field holds any text.
                if (!s.isNullOrEmpty()) {
                    binding.clearBtn.visible(true)
                } else {
                    binding.clearBtn.visible(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Given a language code, makes it the source language and immediately translates the
        // current input with it.
        languageViewModel.callback = { term ->
            translateViewModel.userInputLanguage = term
            translateText(
                binding.userInputTextEt.text.toString())
        }
    }

    // Puts the input area back into typing mode; runs only once per state change
    private fun resetUi() {
        if (state != 5) {
            // Runs only when state is not yet 5, so repeated calls leave the controller and field
            // untouched.
            controller.reset()

            state = 5
            binding.spinnerLayout.visible(true)

            val micButton = binding.micButton
            val userTextEt = binding.userInputTextEt
            binding.translateButtonTv.visible(true)
            micButton.visible(true)

            userTextEt.isEnabled = true
            // Clears any earlier text so the field starts empty under the typing hint.
            userTextEt.text?.clear()

            userTextEt.hint = getString(
                R.string._type_text_here
            )
            binding.translateTv.text = getString(R.string._translate)
        }
    }

    /**
     * Empty input only sets an error on the field; otherwise a context and a connection are
     * required, and the result arrives through translationState collected in onViewCreated.
     */
    private fun translateText(input: String) {
        if (input.isNotEmpty()) {

            // Returns silently if the fragment is no longer attached.
            val context = context ?: return
            if (context.isInternetAvailable()) {

                // The button is disabled and the dialog shown here as well as on Loading, so a
                // second tap is blocked before the first state is emitted.
                binding.translateTv.isEnabled = false
                val loadingDialog = getLoadingDialog()
                try {
                    loadingDialog.dialog?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // These codes are whatever the spinner listeners or the language callback last
                // wrote.
                val userInputLanguage = translateViewModel.userInputLanguage
                val translationLanguage = translateViewModel.translationLanguage
                translateViewModel.translate(input, userInputLanguage, translationLanguage)

                PremiumHelper.getInstance().onHappyMoment(activity)

            } else {
                // Without a connection the dialog is closed and the button re-enabled, so the user
                // can retry.
                getLoadingDialog().dismiss()
                binding.translateTv.isEnabled = true
                context.showToast(
                    getString(R.string.internet_connection_problem))
            }
        } else {
            binding.userInputTextEt.error = getString(R.string.please_write_some_word_to_translate)
        }
    }

    override fun onStart() {
        super.onStart()
        // On each start a non-empty recognizedText argument is put into the field without
        // translating it; a key that is present but holds null throws IllegalArgumentException.
        val bundle = arguments
        if (bundle != null) {
            bundle.classLoader = TranslateArgs::class.java.classLoader
            val inputText: String = if (bundle.containsKey("recognizedText")) {
                bundle.getString("recognizedText")
                    ?: throw IllegalArgumentException("Argument \"recognizedText\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            // offlineLang is only checked for a null value; its contents are never used.
            if (bundle.containsKey("offlineLang") && bundle.getString("offlineLang") == null) {
                throw IllegalArgumentException("Argument \"offlineLang\" is marked as non-null but was passed a null value.")
            }

            if (inputText.isNotEmpty()) {
                binding.userInputTextEt.setText(inputText)
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode,
            resultCode,
            data)
        // Clearing the arguments stops onStart from writing recognizedText back over the field
        // when the fragment starts again after the launched activity closes.
        arguments = null

        val resultTextView = getSpeechBinding().speechToTextResultTv
        // The earlier result view is hidden before the new input is handled.
        resultTextView.hide()

        when (requestCode) {
            // Speech recognition result
            1 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val results = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS)
                    if (results != null && results.isNotEmpty()) {
                        // Only the first hypothesis in EXTRA_RESULTS is used; empty lists or empty
                        // strings are ignored.
                        val text = results[0]
                        if (text.isNotEmpty()) {
                            // setText fires the text watcher, which shows translateButtonTv, so it
                            // is hidden again after translateText.
                            binding.userInputTextEt.setText(text)
                            translateText(text)
                            binding.translateButtonTv.visible(false)
                        }
                    }
                }
            }

            // Handwriting input result
            546 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val writtenText = data.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
                    // The text read from the handwriting is put into the field with the cursor at
                    // its end; nothing is translated until the user taps translate.
                    binding.userInputTextEt.setText(writtenText)
                    binding.userInputTextEt.setSelection(writtenText.length)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is any other activity, and every later use of
        // activity depends on this assignment.
        activity = context as SelmeRenActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new TextToSpeech engine is created on each onCreate with an empty init listener.
        tts = TextToSpeech(context) { }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The result area is the activity's: it goes when this screen does.
        getSpeechBinding().root.visibility = View.GONE
    }
}
