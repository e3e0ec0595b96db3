package com.selmeren.voicetyping.translator.speech.stt.tts

import android.util.SparseArray
import android.view.SurfaceHolder
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.text.TextBlock
import com.google.android.gms.vision.text.TextRecognizer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/*
 * Play services' OCR module in place for a test (the host has no Play services, so Mobile Vision's
 * recognizer is never operational and there is no camera). Use with
 * @Config(shadows = [OperationalTextRecognizer::class, SeenTextBlock::class, CameraPreview::class],
 *         instrumentedPackages = ["com.google.android.gms.vision"]).
 */

/** An operational recognizer that sees [text] in every frame. */
@Implements(TextRecognizer::class)
class OperationalTextRecognizer {
    @RealObject
    private lateinit var recognizer: TextRecognizer

    @Implementation
    protected fun isOperational(): Boolean {
        latest = recognizer
        return true
    }

    @Implementation
    protected fun detect(frame: Frame): SparseArray<TextBlock> = SparseArray<TextBlock>().apply {
        text.forEachIndexed { i, (value, language) -> put(i, textBlock(value, language)) }
    }

    @Implementation
    protected fun release() {}

    companion object {
        /** (value, language) of each text block a frame holds. */
        var text = listOf<Pair<String, String>>()
        lateinit var latest: TextRecognizer

        private fun textBlock(value: String, language: String): TextBlock {
            val block = ReflectionHelpers.callConstructor(
                TextBlock::class.java, ClassParameter.from(SparseArray::class.java, SparseArray<Any>())
            )
            Shadow.extract<SeenTextBlock>(block).let { it.seenValue = value; it.seenLanguage = language }
            return block
        }
    }
}

@Implements(TextBlock::class)
class SeenTextBlock {
    var seenValue = ""
    var seenLanguage = ""

    @Implementation
    protected fun getValue() = seenValue

    @Implementation
    protected fun getLanguage() = seenLanguage
}

/** The camera preview starts (there is no camera to open). */
@Implements(CameraSource::class)
class CameraPreview {
    @RealObject
    private lateinit var source: CameraSource

    @Implementation
    protected fun start(holder: SurfaceHolder): CameraSource {
        started = true
        return source
    }

    companion object {
        var started = false
    }
}
