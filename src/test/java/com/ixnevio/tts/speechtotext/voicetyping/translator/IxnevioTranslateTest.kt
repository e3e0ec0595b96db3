/*
 * Robolectric tests for the app's translation paths: typed text on the translate tab, text
 * returned from the handwriting pad, text recognised by the camera screen, the camera's permission
 * fallback, and the offline translation screen with its language downloads. Screens are opened by
 * selecting bottom-bar items through open. settle advances the main looper by 100 ms, so frames
 * and layout passes run along with queued tasks. waitFor repeats settle for up to ten seconds
 * while results come from other threads. The camera test registers a back camera through
 * addBackCamera before the main activity starts, so the camera screen has one to bind.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator

import android.Manifest
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.display.DisplayManager
import android.util.Size
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.HandwritingActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SelmeRenActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.WritingView
import com.ixnevio.tts.speechtotext.voicetyping.translator.database.TranslationDataBase
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.WritingViewModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.CameraFragment
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.OfflineTranslation
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.Translate
import gk.OfflineTranslationViewModel.LanguageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IxnevioTranslateTest {
    @Before
    fun startStandInServer() {
        StandInServer.start()
    }

    private fun startMain(): SelmeRenActivity = Robolectric.buildActivity(SelmeRenActivity::class.java).setup().get()

    /**
     * Selecting a bottom-bar item id navigates; settle runs that navigation before screen() reads
     * the new fragment.
     */
    private fun SelmeRenActivity.open(destination: Int): Fragment {
        binding.bottomNavLayout.bottomNavigationView.selectedItemId = destination
        settle()
        return screen()
    }

    private fun SelmeRenActivity.screen(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Runs what the main looper holds, frames and layout passes included. */
    private fun settle() = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Settles until the condition holds, for work that other threads hand back to the main looper. */
    private fun waitFor(condition: () -> Boolean) {
        // Checked before each sleep; otherwise polls every 20 ms with a settle in between and
        // fails after 10 seconds.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            settle()
        }
    }

    /** A back camera that can stream preview and still-capture sizes. */
    private fun addBackCamera(cameraManager: CameraManager) {
        // Robolectric's camera characteristics start empty, so lens facing, hardware level, sensor
        // orientation, capabilities and stream sizes are each set explicitly.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = Shadow.extract<ShadowCameraCharacteristics>(characteristics)
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
            intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        val jpeg = 0x21 // the internal (HAL) format of JPEG
        val sizes = StreamConfigurationMapBuilder.newBuilder()
        // Both sizes in each of the three formats gives six output entries.
        for (size in listOf(Size(640, 480), Size(320, 240))) {
            for (format in listOf(ImageFormat.PRIVATE, ImageFormat.YUV_420_888, jpeg)) sizes.addOutputSize(format, size)
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
        // Registered under camera id '0'; it has to exist before the activity starts for the
        // camera screen to find it.
        shadowOf(cameraManager).addCamera("0", characteristics)
    }

    /**
     * Spinner selection callbacks are posted, so settle runs them before the next step.
     */
    private fun Spinner.choose(position: Int) {
        setSelection(position)
        settle()
    }

    @Test
    fun typedTextIsTranslatedIntoTheResultViewAndStoredInHistory() {
        val main = startMain()
        val translate = main.open(R.id.translate) as Translate
        val view = translate.requireView()
        // Positions 15 and 17 are expected to be English and French, matching the en and fr codes
        // checked in history below.
        view.requireViewById<Spinner>(R.id.sourceLangSelector).choose(15)
        view.requireViewById<Spinner>(R.id.targetLangSelector).choose(17)
        view.requireViewById<EditText>(R.id.userInputTextEt).setText("good morning")
        view.requireViewById<View>(R.id.translateTv).performClick()

        // The result view belongs to the activity's speech layout, not the fragment, hence the
        // lookup on main.
        val result = main.requireViewById<TextView>(R.id.speechToTextResultTv)
        waitFor { result.text.toString() == "bon matin" }
        assertEquals(View.VISIBLE, main.binding.speechLayout.root.visibility)

        // A second Room instance on the same database name reads what the app wrote; polling
        // covers the history write landing after the result is shown.
        val db = Room.databaseBuilder(main, TranslationDataBase::class.java, "translation_database").build()
        waitFor { db.query("SELECT inputText, outputText, inputLangCode, outputLangCode FROM HistoryTable", null).use { it.count == 1 } }
        db.query("SELECT inputText, outputText, inputLangCode, outputLangCode FROM HistoryTable", null).use {
            it.moveToFirst()
            assertEquals(listOf("good morning", "bon matin", "en", "fr"), (0..3).map { i -> it.getString(i) })
        }
    }

    @Test
    fun handwritingResultReachesTranslatesFieldAsText() {
        val main = startMain()
        val translate = main.open(R.id.translate) as Translate
        // The button is expected to start HandwritingActivity for a result; that request intent
        // then builds the pad.
        translate.requireView().requireViewById<View>(R.id.handWritingBtn).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(HandwritingActivity::class.java.name, request.intent.component!!.className)

        val handwriting = Robolectric.buildActivity(HandwritingActivity::class.java, request.intent).setup().get()
        val pad = handwriting.requireViewById<WritingView>(R.id.writingView)
        val save = handwriting.requireViewById<View>(R.id.saveButton)
        // Save stays disabled until a stroke is drawn.
        assertFalse(save.isEnabled)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            // x is 20 plus the action code: DOWN 0, MOVE 2, UP 1 give x 20, 22, 21, so the stroke
            // has some length.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20f + action, 20f, 0))
        }
        save.performClick()
        // this host has no text recognizer: nothing is read, and the pad stays open
        waitFor { ShadowToast.getTextOfLatestToast() == handwriting.getString(R.string.ix_no_text_found) }
        // No text was recognised, so no result is set and the pad does not finish.
        assertFalse(handwriting.isFinishing)

        (handwriting.getViewModel<WritingViewModel>().writingResult as MutableLiveData<String>).value = "hello world"
        // Setting writingResult directly makes the pad finish at once, with that text as its
        // result.
        assertTrue(handwriting.isFinishing)
        val answer = shadowOf(handwriting)
        // The pad's result code and intent are handed to the main activity by hand, which is
        // expected to put the text into the translate field.
        shadowOf(main).receiveResult(request.intent, answer.resultCode, answer.resultIntent)
        settle()

        assertEquals("hello world", translate.requireView().requireViewById<EditText>(R.id.userInputTextEt).text.toString())

        // translated then, its result is shown
        translate.requireView().requireViewById<View>(R.id.translateTv).performClick()
        val result = main.requireViewById<TextView>(R.id.speechToTextResultTv)
        waitFor { result.text.isNotEmpty() }
        // isShown also checks that every parent is visible, not just the result view.
        assertTrue(result.isShown)
    }

    @Test
    fun cameraWithPermissionBindsAndHandsRecognisedTextToTranslate() {
        val app = RuntimeEnvironment.getApplication()
        // Permission and camera both exist before the main activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        addBackCamera(app.getSystemService(CameraManager::class.java)!!)
        val main = startMain()
        // With permission granted, the permissions destination is expected to move on to
        // CameraFragment.
        val camera = main.open(R.id.permissionsFragment) as CameraFragment
        val viewFinder = camera.requireView().requireViewById<ViewGroup>(R.id.view_finder)
        // The preview is added inside view_finder once the camera binds, which finishes off the
        // main thread.
        waitFor { viewFinder.childCount > 0 }

        // Text handed straight to the view model skips real recognition; it is expected to
        // navigate to Translate with recognizedText as an argument.
        camera.translateViewModel.onTextRecognized("good night")
        settle()
        val translate = main.screen() as Translate
        assertEquals("good night", translate.requireArguments().getString("recognizedText"))
        assertEquals("good night", translate.requireView().requireViewById<EditText>(R.id.userInputTextEt).text.toString())
        // Two pops from Translate reach spaceItem only if the back stack holds the camera but no
        // longer the permissions screen.
        main.navController.popBackStack()
        main.navController.popBackStack()
        assertEquals("the permissions screen gave way to the camera once", R.id.spaceItem, main.navController.currentDestination!!.id)
    }

    @Test
    fun cameraWithoutPermissionGivesWayAndLeavesNoDisplayListener() {
        val main = startMain()
        // Reads the process-wide display listener list through reflection on DisplayManager's
        // private fields, so the count can be compared before and after.
        val listeners = ReflectionHelpers.getField<List<*>>(
            ReflectionHelpers.getField(main.getSystemService(DisplayManager::class.java), "mGlobal"), "mDisplayListeners")
        val before = listeners.size
        // Without CAMERA permission, the camera destination is expected to send the user to
        // permissions and leave the listener count unchanged.
        main.navController.navigate(R.id.cameraFragment)
        settle()
        assertEquals(R.id.permissionsFragment, main.navController.currentDestination!!.id)
        assertEquals(before, listeners.size)
    }

    @Test
    fun offlineTranslationTranslatesSourceTextBetweenTheChosenLanguages() {
        val main = startMain()
        val offline = main.open(R.id.offlineTranslation) as OfflineTranslation
        val binding = offline.binding
        // Spinner positions come from the view model's own list, so the test does not depend on
        // its order; indexOf relies on LanguageItem('en') being equal to the listed entry.
        val languages = offline.viewModel.languageItems
        binding.sourceLangSelector.choose(languages.indexOf(LanguageItem("en")))
        binding.targetLangSelector.choose(languages.indexOf(LanguageItem("de")))
        // No button is pressed: the translation is expected to follow the text change on its own.
        binding.sourceTextEt.setText("good morning")
        waitFor { binding.speechToTextResultTv.text.toString() == "gut Morgen" }

        // The target sync toggle downloads the German model; 'de' appearing in languageState marks
        // it done, and the toggle should then be checked.
        binding.buttonSyncTarget.performClick()
        waitFor { offline.viewModel.languageState.value.orEmpty().contains("de") }
        assertTrue(binding.buttonSyncTarget.isChecked)
        assertFalse("English is built in", binding.buttonSyncSource.visibility == View.VISIBLE)
    }
}
