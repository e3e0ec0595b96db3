package wj

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.text.TextRecognizer
import com.google.mlkit.common.internal.CommonComponentRegistrar
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar
import java.util.concurrent.Executors

/**
 * Reads the text in a picture with the Mobile Vision text recognizer of play-services-vision (ML
 * Kit's text-recognition needs play-services-base 18, newer than this build's Play services 17).
 * Recognition runs off the main thread; the callback hears of each start and outcome, and the Task
 * answers on the main thread with the text blocks top to bottom, one per line.
 */
class TextRecognizerWrapper(context: Context, private val callback: StringRecognizedCallback) {
    interface StringRecognizedCallback {
        fun onRecognitionStarted() {}

        fun onStringRecognized(text: String) {}

        fun onRecognitionFailed(e: Exception) {}
    }

    private val context = context.applicationContext
    /** Made on the first picture, on the worker thread, which alone uses it. */
    private var recognizer: TextRecognizer? = null

    init {
        startMlKit(this.context)
    }

    fun process(image: InputImage): Task<String> {
        callback.onRecognitionStarted()
        return Tasks.call(WORKER) { read(image) }
            .addOnSuccessListener { callback.onStringRecognized(it) }
            .addOnFailureListener { callback.onRecognitionFailed(it) }
    }

    private fun read(image: InputImage): String {
        val bitmap = image.bitmapInternal ?: throw IllegalArgumentException("only pictures made from a bitmap are read")
        val detector = recognizer ?: TextRecognizer.Builder(context).build().also { recognizer = it }
        check(detector.isOperational) { "the text recognizer isn't available on this device" }
        val blocks = detector.detect(Frame.Builder().setBitmap(bitmap).build())
        return (0 until blocks.size()).map { blocks.valueAt(it) }
            .sortedBy { it.boundingBox.top }
            .joinToString("\n") { it.value }
    }

    /** Lets the recognizer go once the pictures already handed in are read. */
    fun close() = WORKER.execute {
        recognizer?.release()
        recognizer = null
    }

    private companion object {
        val WORKER = Executors.newSingleThreadExecutor { Thread(it, "text recognizer").apply { isDaemon = true } }

        /**
         * ML Kit's start-up, which InputImage needs. ML Kit's own start-up provider can't do it here:
         * it finds its parts through a firebase-components newer than this build's 16.0.0.
         */
        fun startMlKit(context: Context) = synchronized(MlKitContext::class.java) {
            runCatching { MlKitContext.getInstance() }.getOrElse {
                MlKitContext.initialize(context, listOf(CommonComponentRegistrar(), VisionCommonRegistrar()))
            }
        }
    }
}
