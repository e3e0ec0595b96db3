/*
 * Sets the source and target languages and then the source text on a TranslateViewModel, and waits
 * until translatedText holds the Spanish result with no error.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model

import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranslateViewModelTest {
    @Test
    fun sourceTextIsTranslatedIntoTheTargetLanguage() {
        val viewModel = TranslateViewModel()
        // An empty observer keeps translatedText active for the whole test.
        viewModel.translatedText.observeForever { }
        viewModel.sourceLang.value = TranslateViewModel.Language("en")
        viewModel.targetLang.value = TranslateViewModel.Language("es")

        viewModel.sourceText.value = "good morning friend"

        awaitOnMainLooper { viewModel.translatedText.value?.result == "bueno mañana amigo" }
        assertEquals(null, viewModel.translatedText.value!!.error)
    }
}
