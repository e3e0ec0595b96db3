/*
 * Displays one saved translation: the fragment takes a TranslationModel from its arguments, fills
 * the inflated layout with both flags, language names and texts, and wires buttons that speak,
 * copy or share either side. Speech goes through a per-fragment Constants instance, which is set
 * up with the output language code before any click handler is attached. Copy and share go through
 * calls on the Constants class itself. The back button swaps a new FragmentTabViewPager into
 * frameLayout.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.setImage

/**
 * Shows one stored translation; every field displayed and every button action reads from the
 * translationModel given at construction, which the arguments keep for the fragment manager.
 */
class TranslationViewFragment() : Fragment() {

    constructor(translationModel: TranslationModel) : this() {
        arguments = bundleOf("translationModel" to translationModel)
    }

    /**
     * This is lazy so the arguments are read on first use, after they are attached.
     * requireArguments throws for an instance built without them, and the cast throws if the key
     * is absent.
     */
    private val translationModel by lazy { requireArguments().getSerializable("translationModel") as TranslationModel }
    private val constants = Constants()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_translation_view, container, false)
    }

    /**
     * This runs after onCreateView, so requireView returns the inflated layout. Every findViewById
     * below depends on it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = requireActivity()
        // This is set up with the output code only. The input speak button still passes
        // inputLanguageCode itself.
        constants.forSpeakSaveInitialization(translationModel.outputLanguageCode, context)
        setImage(
            context,
            translationModel.inputLanguage, requireView().findViewById(R.id.inputLanguageFlag)
        )

        setImage(
            context,
            translationModel.outputLanguage,
            requireView().findViewById(R.id.outputLanguageFlag)
        )

        requireView().findViewById<TextView>(R.id.inputLanguageName)
            .setText(translationModel.inputLanguage)

        requireView().findViewById<TextView>(R.id.inputText).setText(translationModel.inputText)

        requireView().findViewById<TextView>(R.id.outputLanguageName)
            .setText(translationModel.outputLanguage)

        requireView().findViewById<TextView>(R.id.outputText).setText(translationModel.translatedText)


        requireView().findViewById<ImageView>(R.id.speakInput).setOnClickListener {
            constants.forSpeakAndSaveSpeak(
                translationModel.inputText,
                translationModel.inputLanguageCode,
                false
            )
        }
        requireView().findViewById<ImageView>(R.id.speakOutput).setOnClickListener {
            constants.forSpeakAndSaveSpeak(
                translationModel.translatedText,
                translationModel.outputLanguageCode,
                false
            )
        }
        requireView().findViewById<ImageView>(R.id.copyInput).setOnClickListener {
            Constants.copyText(translationModel.inputText, requireContext())
        }
        requireView().findViewById<ImageView>(R.id.copyOutput).setOnClickListener {
            Constants.copyText(translationModel.translatedText, requireContext())
        }
        requireView().findViewById<ImageView>(R.id.shareInput).setOnClickListener {
            Constants.shareText(translationModel.inputText, requireContext())
        }
        requireView().findViewById<ImageView>(R.id.shareOutput).setOnClickListener {
            Constants.shareText(translationModel.translatedText, requireContext())
        }
        // This replaces the fragment rather than popping the back stack, so the tab pager is
        // rebuilt from scratch. commit schedules the change instead of applying it immediately.
        requireView().findViewById<ImageView>(R.id.backFragment).setOnClickListener {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(R.id.frameLayout, FragmentTabViewPager())
                .commit()
        }


    }

}
