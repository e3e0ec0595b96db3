/*
 * The steps run in a chain: onCreate starts the camera, onActivityResult decodes the saved file,
 * recognise extracts text and starts a translation, and the translation callback sets the result
 * and finishes. The picture file is the state they share. Every failure along the way finishes
 * without calling setResult, so the caller receives RESULT_CANCELED and no extras.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.text.TextRecognizer
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.Translation
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showToast
import java.io.File

/**
 * Camera text translation: a picture from the camera, its text recognised with Mobile Vision's
 * TextRecognizer (as RealTime does) and translated with helper.Translation from the translator's
 * input language into its output language. The text and its translation go back to the caller
 * (TextTranslator, request code 12) as the extras "inputText" and "translation".
 */
class OCR : AppCompatActivity() {
    /**
     * A fixed path, "ocr.jpg" in the app's external Pictures folder, so each capture overwrites
     * the previous one.
     */
    private lateinit var picture: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr)
        // This is set on every onCreate, including after recreation, so a camera result delivered
        // to a recreated activity reads the same file.
        picture = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ocr.jpg")
        // After recreation the camera request is already pending and its result still arrives in
        // onActivityResult, so launching again would open a second camera.
        if (savedInstanceState == null) takePicture()
    }

    /** The camera app writes the picture into [picture], shared through the app's FileProvider. */
    private fun takePicture() {
        picture.parentFile?.mkdirs()
        // The authority must match a FileProvider declared for this app, or getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(this, "com.ixnevio.tts.speechtotext.voicetyping.translator.provider", picture)
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // If no app handles ACTION_IMAGE_CAPTURE, the user sees a toast and the screen closes.
        try {
            startActivityForResult(camera, cameraRequestCode)
        } catch (e: ActivityNotFoundException) {
            showToast(this, "No camera app found")
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != cameraRequestCode) return
        // A cancelled capture, or a file that is missing or cannot be decoded, yields null and
        // closes the screen.
        val bitmap = if (resultCode == Activity.RESULT_OK) BitmapFactory.decodeFile(picture.path) else null
        if (bitmap == null) {
            finish()
            return
        }
        findViewById<ImageView>(R.id.ocrImage).setImageBitmap(bitmap)
        recognise(bitmap)
    }

    private fun recognise(bitmap: Bitmap) {
        // A new recognizer is built on each call and released straight after the single detect.
        val textRecognizer = TextRecognizer.Builder(this).build()
        // isOperational stays false until the recognizer's on-device dependencies are available.
        if (!textRecognizer.isOperational) {
            showToast(this, "Dependencies are not loaded yet...please try after few moment!!")
            finish()
            return
        }
        // detect runs synchronously on this thread and returns a SparseArray of blocks, which is
        // walked by index through valueAt.
        val blocks = textRecognizer.detect(Frame.Builder().setBitmap(bitmap).build())
        textRecognizer.release()
        // Example: blocks "Hello" and "World" become "Hello\nWorld"; no blocks give "", which the
        // blank check catches.
        val text = (0 until blocks.size()).joinToString("\n") { blocks.valueAt(it).value }
        if (text.isBlank()) {
            showToast(this, getString(R.string.no_result_found))
            finish()
            return
        }
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val translation = Translation(this)
        // The detected language is ignored; the recognised text is returned alongside its
        // translation.
        translation.translationComplete = Translation.TranslationComplete { translatedText, _ ->
            setResult(
                Activity.RESULT_OK, Intent()
                    .putExtra(Constants.resultTranslation, translatedText)
                    .putExtra(Constants.resultInputText, text)
            )
            finish()
        }
        // The arguments are the text, then the target code, then the source code.
        translation.runTranslation(text, Constants.outputLanguageCode, Constants.inputLanguageCode)
    }

    private companion object {
        const val cameraRequestCode = 13
    }
}
