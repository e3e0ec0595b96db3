/*
 * Turns the pad's bitmap into text with an ML Kit recognizer held for the view model's lifetime
 * and closed in onCleared. Results arrive through the Task listeners on the main thread and are
 * exposed read-only. A failure posts an empty string, which the handwriting screen treats the same
 * as nothing found.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.mlkit.vision.common.InputImage
import wj.TextRecognizerWrapper

/** Reads what is written on HandwritingActivity's pad: writingResult is the text found, empty when none is. */
class WritingViewModel(context: Context) : ViewModel() {
    private val recognizer = TextRecognizerWrapper(context, object : TextRecognizerWrapper.StringRecognizedCallback {})
    private val result = MutableLiveData<String>()
    val writingResult: LiveData<String> = result

    fun recognize(writing: Bitmap) {
        // A rotation of 0, since the pad's bitmap is drawn upright.
        recognizer.process(InputImage.fromBitmap(writing, 0))
            .addOnSuccessListener { result.value = it }
            .addOnFailureListener { result.value = "" }
    }

    override fun onCleared() = recognizer.close()
}
