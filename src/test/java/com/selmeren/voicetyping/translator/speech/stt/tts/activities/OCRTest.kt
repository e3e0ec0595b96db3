/*
 * Covers camera text translation started from TextTranslator. With the three permissions granted,
 * its OCR tile starts OCR for request code 12. OCR asks the camera app to write to an EXTRA_OUTPUT
 * URI; the test writes a small PNG to the file behind that URI and returns RESULT_OK. OCR then
 * finishes with "inputText" and "translation" extras, which are handed back to the translator, and
 * both must appear in its boxes. The other tests check that without the OCR purchase a dialog
 * offers it, and that without the recognizer shadows OCR shows a toast and finishes cancelled.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selmeren.voicetyping.translator.speech.stt.tts.CameraPreview
import com.selmeren.voicetyping.translator.speech.stt.tts.OperationalTextRecognizer
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.SeenTextBlock
import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import com.selmeren.voicetyping.translator.speech.stt.tts.billingWith
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File

/** Camera text translation: TextTranslator's OCR tile → OCR → back with the text and its translation. */
@RunWith(RobolectricTestRunner::class)
class OCRTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The "type" extra is present but empty, unlike the "Notification" value the notification
     * screen sends.
     */
    private fun translator() = Robolectric.buildActivity(
        TextTranslator::class.java, Intent(app, TextTranslator::class.java).putExtra("type", "")
    ).setup().get()

    /** The OCR tile with the permissions granted: what TextTranslator starts for request 12. */
    private fun ocrFrom(translator: TextTranslator): Intent {
        // Granted before the click, so the tile is expected to start OCR at once, which the
        // request-code and class checks below require.
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        translator.findViewById<View>(R.id.orcLayout).performClick()
        val started = shadowOf(translator).nextStartedActivityForResult
        assertEquals(12, started.requestCode)
        assertEquals(OCR::class.java.name, started.intent.component!!.className)
        return started.intent
    }

    /** OCR asks the camera app for a picture; this one is taken. */
    private fun takePicture(ocr: OCR) {
        // OCR's first activity started for result must be the image capture; its EXTRA_OUTPUT URI
        // names where the picture has to be written.
        val camera = shadowOf(ocr).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val picture = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // the app's FileProvider shares its external files folder under the URI's first segment
        val file = File(app.getExternalFilesDir(null), picture.pathSegments.drop(1).joinToString("/"))
        file.outputStream().use {
            // A blank 40x20 bitmap is enough, since the text this test expects is the one set on
            // OperationalTextRecognizer.text.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The camera result is delivered only after the file exists, so OCR finds an image; the
        // data intent is null, as with a capture written to EXTRA_OUTPUT.
        shadowOf(ocr).receiveResult(camera.intent, Activity.RESULT_OK, null)
    }

    @Test
    @Config(
        shadows = [OperationalTextRecognizer::class, SeenTextBlock::class, CameraPreview::class],
        instrumentedPackages = ["com.google.android.gms.vision"]
    )
    fun textOfAPictureComesBackTranslated() {
        StandInServer.start()
        // Billing must report the OCR subscription; without it the tile offers the purchase, as
        // the second test shows.
        billingWith(Constants.OCRSubscriptionId)
        // Each pair is a recognized text and its language code.
        OperationalTextRecognizer.text = listOf("hello world" to "en")
        val translator = translator()
        val ocrIntent = ocrFrom(translator)

        val ocr = Robolectric.buildActivity(OCR::class.java, ocrIntent).setup().get()
        takePicture(ocr)
        // OCR translates asynchronously; the wait ends once it calls finish.
        awaitOnMainLooper { ocr.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(ocr).resultCode)
        val result = shadowOf(ocr).resultIntent
        assertEquals("hello world", result.getStringExtra("inputText"))
        assertEquals("bonjour monde", result.getStringExtra("translation"))
        // Returns OCR's result under the original request intent, as the framework would for
        // request 12.
        shadowOf(translator).receiveResult(ocrIntent, Activity.RESULT_OK, result)
        assertEquals("hello world", translator.findViewById<TextView>(R.id.inputText).text.toString())
        assertEquals("bonjour monde", translator.findViewById<TextView>(R.id.outputText).text.toString())
    }

    @Test
    fun withoutTheOcrPurchaseTheTileOffersIt() {
        // No product ids, so billing reports nothing bought; the returned object records every
        // purchase flow launched.
        val billing = billingWith()
        val translator = translator()

        translator.findViewById<View>(R.id.orcLayout).performClick()
        // Accepting the dialog must launch exactly one flow, the OCR purchase, and start no OCR
        // screen.
        ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.yes).performClick()

        assertEquals(listOf("purchase ${Constants.OCRSubscriptionId}"), billing.flows)
        assertNull(shadowOf(translator).nextStartedActivityForResult)
    }

    @Test
    fun withoutPlayServicesThePictureGivesNothingBack() {
        // The purchase is present but no recognizer shadows are configured, so after the picture
        // OCR takes its not-loaded branch.
        billingWith(Constants.OCRSubscriptionId)
        val ocr = Robolectric.buildActivity(OCR::class.java, ocrFrom(translator())).setup().get()

        takePicture(ocr)

        assertEquals("Dependencies are not loaded yet...please try after few moment!!", ShadowToast.getTextOfLatestToast())
        assertTrue(ocr.isFinishing)
        // OCR finishes without an OK result, so the translator gets no text.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ocr).resultCode)
    }
}
