/*
 * Tests RealTime, which asks for the camera, starts the preview once the permission is granted,
 * and shows each recognized frame as source text and translated text. With the vision shadows, a
 * frame given to OperationalTextRecognizer.latest yields the texts set on
 * OperationalTextRecognizer.text, and their results reach the views through the main looper. One
 * test sends frames faster than they are translated and checks that the last text and a later one
 * still come through. Others check that target position 0 is stored in the view model, and that
 * without the shadows a toast appears and no permission is requested.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import android.widget.Spinner
import android.widget.TextView
import com.google.android.gms.vision.Frame
import com.selmeren.voicetyping.translator.speech.stt.tts.CameraPreview
import com.selmeren.voicetyping.translator.speech.stt.tts.OperationalTextRecognizer
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.SeenTextBlock
import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** Live camera translation: camera frames → Mobile Vision text → on-device translation. */
@RunWith(RobolectricTestRunner::class)
class RealTimeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    @Config(
        shadows = [OperationalTextRecognizer::class, SeenTextBlock::class, CameraPreview::class],
        instrumentedPackages = ["com.google.android.gms.vision"]
    )
    fun textSeenByTheCameraIsTranslated() {
        StandInServer.start()
        // CameraPreview.started is static and may still be true from an earlier test, so it is
        // reset before the screen is built.
        CameraPreview.started = false
        OperationalTextRecognizer.text = listOf("bonjour monde" to "fr")
        val realTime = Robolectric.buildActivity(RealTime::class.java).setup().get()

        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(realTime).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric does not call this back on a grant, so the result is delivered by hand with
        // request code 100.
        realTime.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(CameraPreview.started)

        // a camera frame, as the camera source hands it to the recognizer
        OperationalTextRecognizer.latest.receiveFrame(Frame.Builder().setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).build())

        // Each recognized block ends in a newline, so one block shows as "hello world\n".
        awaitOnMainLooper { realTime.findViewById<TextView>(R.id.translatedText).text.toString() == "hello world\n" }
        assertEquals("bonjour monde\n", realTime.findViewById<TextView>(R.id.srcText).text.toString())
    }

    @Test
    @Config(
        shadows = [OperationalTextRecognizer::class, SeenTextBlock::class, CameraPreview::class],
        instrumentedPackages = ["com.google.android.gms.vision"]
    )
    fun aFrameSeenWhileATranslationIsPendingHoldsUpNoLaterText() {
        StandInServer.start()
        val realTime = Robolectric.buildActivity(RealTime::class.java).setup().get()
        // One frame is reused; the recognizer answers with whatever text was set just before each
        // call.
        val frame = Frame.Builder().setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).build()
        val translated = realTime.findViewById<TextView>(R.id.translatedText)

        // the camera passes over new text faster than it is translated
        for (text in listOf("oui", "non", "merci", "bon", "bonjour monde")) {
            OperationalTextRecognizer.text = listOf(text to "fr")
            OperationalTextRecognizer.latest.receiveFrame(frame)
        }
        // the screen takes up each text in turn, before any answer has come back
        val seen = realTime.findViewById<TextView>(R.id.srcText)
        // Stepping one task at a time stops as soon as the last text is on screen, with its
        // translation still pending.
        while (seen.text.toString() != "bonjour monde\n") shadowOf(Looper.getMainLooper()).runOneTask()
        OperationalTextRecognizer.latest.receiveFrame(frame) // while the last text is translated
        // The pending translation of the last text must still land although another frame arrived
        // meanwhile.
        awaitOnMainLooper { translated.text.toString() == "hello world\n" }

        OperationalTextRecognizer.text = listOf("bon matin" to "fr")
        OperationalTextRecognizer.latest.receiveFrame(frame)
        // A text seen afterwards must also be translated; the wait would not end if the earlier
        // frames had left translation blocked.
        awaitOnMainLooper { translated.text.toString() == "good morning\n" }
    }

    @Test
    fun theFirstTargetLanguageCanBeChosen() {
        val realTime = Robolectric.buildActivity(RealTime::class.java).setup().get()
        val targets = realTime.findViewById<Spinner>(R.id.targetLangSelector)

        // The selection listener runs through the main looper, hence the idle.
        targets.setSelection(0)
        shadowOf(Looper.getMainLooper()).idle()

        // The view model's targetLang must hold the adapter's item at position 0.
        assertEquals(targets.adapter.getItem(0), realTime.viewModel.targetLang.value)
    }

    @Test
    fun withoutPlayServicesTheUserIsToldAndNoCameraIsAskedFor() {
        // No Config shadows here, so the recognizer is not operational.
        val realTime = Robolectric.buildActivity(RealTime::class.java).setup().get()

        assertEquals("Dependencies are not loaded yet...please try after few moment!!", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(realTime).lastRequestedPermission)
        // RealTime stays open after the toast.
        assertFalse(realTime.isFinishing)
    }
}
