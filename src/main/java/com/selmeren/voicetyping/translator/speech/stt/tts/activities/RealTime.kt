/*
 * Reads text from the back camera with an on-device text recognizer and passes it to
 * TranslateViewModel for translation. Each frame's text blocks are joined into one source text,
 * and the most frequent supported language among them becomes the source language. The translated
 * result is then shown under it. onCreate gets the view model and then calls startCameraSource,
 * which builds the recognizer and camera source and asks for the camera permission. The camera
 * starts only in onRequestPermissionsResult. The detection callback and the translatedText
 * observer share pendingTranslations: it goes up when text is sent and down when a result arrives,
 * and frames are skipped while it is 1 or more.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.text.TextBlock
import com.google.android.gms.vision.text.TextRecognizer
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.model.TranslateViewModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showToast
import kotlin.properties.Delegates

class RealTime : AppCompatActivity() {
    lateinit var viewModel: TranslateViewModel

    // Balance of OCR results sent for translation versus translations received; throttles new detections
    var pendingTranslations = 0
    /**
     * lateinit throws if read before assignment. It is assigned only when the recognizer
     * is operational.
     */
    private lateinit var mCameraSource: CameraSource
    /**
     * Reading this before its assignment at the top of startCameraSource throws
     * IllegalStateException.
     */
    private var textRecognizer: TextRecognizer by Delegates.notNull()
    /**
     * Tags the camera request so onRequestPermissionsResult can hand results with any other code
     * to super.
     */
    private val requestCode = 100

    /**
     * Scans every language known to FirebaseTranslateLanguage and returns true only when one has
     * this code. A block whose code is not in that list adds nothing to the language vote below.
     */
    fun checkLanguage(language: String): Boolean {

        val languageList = FirebaseTranslateLanguage.getAllLanguages()

        for (langCode in languageList) {
            val languageCode: String = FirebaseTranslateLanguage.languageCodeForLanguage(langCode)
            if (language == languageCode) return true
        }
        return false
    }

    /**
     * Starts as "en", then each processed frame overwrites it, first with each block's language
     * and finally with the voted language or "en".
     */
    var currentLanguage = "en"
    private fun requestForPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), requestCode)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun startCameraSource() {
        // A new recognizer is built on each call. When it is not operational, no camera source is
        // built and no permission is requested, so mCameraSource stays uninitialized and onDestroy
        // skips it.
        textRecognizer = TextRecognizer.Builder(this).build()
        if (!textRecognizer.isOperational) {
            showToast(this, "Dependencies are not loaded yet...please try after few moment!!")
        } else {
            // A requested rate of 0.2 frames per second asks for about one frame every five
            // seconds, with a requested preview size of 1280 by 1024.
            mCameraSource = CameraSource.Builder(applicationContext, textRecognizer)
                .setFacing(CameraSource.CAMERA_FACING_BACK).setRequestedPreviewSize(
                    1280, 1024
                ).setAutoFocusEnabled(true).setRequestedFps(0.2f).build()
            textRecognizer.setProcessor(object :
                Detector.Processor<TextBlock> {
                override fun release() {}
                // This runs off the UI thread, so all view and view model updates below are posted
                // to the UI thread.
                override fun receiveDetections(detections: Detector.Detections<TextBlock>) {

                    val items = detections.detectedItems

                    // A frame with no text blocks does nothing and leaves pendingTranslations unchanged.
                    if (items.size() <= 0) {
                        runOnUiThread {
                        }
                    } else {
                        Log.e("x_ if", pendingTranslations.toString())
                        // The increment happens inside the posted runnable, so the count changes only when
                        // the UI thread runs it, not at this check.
                        if (pendingTranslations < 1 && pendingTranslations > -5) {
                            // The runnable captures this frame's items and does its work later on
                            // the UI thread.
                            findViewById<TextView>(R.id.srcText).post(Runnable {
                                val stringBuilder = StringBuilder()
                                // Maps each supported language code to the number of blocks
                                // detected in it.
                                val languageMap = mutableMapOf<String, Int>()
                                for (i in 0 until items.size()) {
                                    val item = items.valueAt(i)
                                    stringBuilder.append(item.value)
                                    stringBuilder.append("\n")
                                    Log.e("this_", items.get(i).language)

                                    // For example, blocks in en, fr and en give {en=2, fr=1}.
                                    if (checkLanguage(items.get(i).language)) {
                                        if (languageMap.containsKey(items.get(i).language)) {
                                            languageMap[items.get(i).language] =
                                                languageMap.getValue(items.get(i).language) + 1
                                        } else {
                                            languageMap[items.get(i).language] = 1
                                        }
                                        Log.e("language_ " + pendingTranslations, items.get(i).language)
                                    }

                                    currentLanguage = items.get(i).language
                                }
                                // Only a strictly larger count replaces max. mutableMapOf keeps
                                // insertion order, so a tie goes to the language seen first:
                                // {en=2, fr=2} picks en.
                                var max: Map.Entry<String, Int>? = null
                                val itr = languageMap.iterator()
                                if (itr.hasNext()) {
                                    max = itr.next()
                                    while (itr.hasNext()) {
                                        val current = itr.next()
                                        if (max!!.value < current.value) max = current
                                    }
                                }
                                // The map is empty when no block had a supported code, and the
                                // source language then falls back to "en".
                                if (max != null) {
                                    viewModel.sourceLang.value = TranslateViewModel.Language(max.key)
                                    currentLanguage = max.key
                                } else {
                                    viewModel.sourceLang.value = TranslateViewModel.Language("en")
                                    currentLanguage = "en"
                                }
                                // The joined text holds one line per block, each followed by a
                                // newline.
                                viewModel.sourceText.value = stringBuilder.toString()
                                // The translatedText observer hides these indicators again when a
                                // result arrives.
                                findViewById<ProgressBar>(R.id.progressBar).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.progressText).visibility = View.VISIBLE

                                Log.e("x_ +", pendingTranslations.toString())
                                pendingTranslations++
                                findViewById<TextView>(R.id.srcText).text =
                                    stringBuilder.toString()
                            })
                        } else {
                            Log.e("this_", "blocked")
                            // When blocked, the count is moved by one toward the allowed range. At 1 it
                            // stays: the pending translation's result brings it back to 0.
                            if (pendingTranslations > 1)
                                // From 3, blocked frames bring the count to 2 and then 1. From -5,
                                // one blocked frame gives -4, so the next frame with text passes
                                // the gate.
                                pendingTranslations--
                            else if (pendingTranslations < 1)
                                pendingTranslations++
                        }
                    }
                }
            })
            // The camera source exists now; it starts once the camera may be used (onRequestPermissionsResult).
            requestForPermission()
        }
    }

    /**
     * Asks the system for the current grant state instead of relying on the result array.
     */
    fun isCameraPermissionGranted(): Boolean {
        val cameraPermission =
            ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        return cameraPermission == PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tcr)


        showBanner(
            this@RealTime,
            findViewById(R.id.ad_view_container),
            findViewById(R.id.constraintAd)
        )


        // This must happen before startCameraSource, because the detection runnable writes to this
        // view model.
        viewModel = ViewModelProvider(this)[TranslateViewModel::class.java]
        val languages = viewModel.availableLanguages
        val modelAdapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, languages)
        startCameraSource()
        findViewById<Spinner>(R.id.targetLangSelector).adapter = modelAdapter
        // Preselects English as the target by finding the adapter position of an equal Language.
        findViewById<Spinner>(R.id.targetLangSelector).setSelection(
            modelAdapter.getPosition(TranslateViewModel.Language("en"))
        )
        findViewById<Spinner>(R.id.targetLangSelector).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Each selection replaces the target language in the view model.
                    if (position >= 0)
                        viewModel.targetLang.value = modelAdapter.getItem(position)

                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }


        // Observers run on the UI thread. A null result is ignored and does not lower
        // pendingTranslations.
        viewModel.translatedText.observe(this, Observer { result ->
            result?.let {

                Log.e("x_", pendingTranslations.toString())
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                findViewById<TextView>(R.id.progressText).visibility = View.GONE
                // Pairs with the increment made when source text was sent, which reopens the window for
                // new detections.
                pendingTranslations--
                if (it.error != null) {
                    // On error, the message is set as the view's error and the previous translated
                    // text is left in place.
                    findViewById<TextView>(R.id.translatedText).error = it.error?.localizedMessage
                } else {
                    findViewById<TextView>(R.id.translatedText).text = it.result
                }
            }
        })
    }

    override fun onDestroy() {
        // Releasing the camera source stops the camera and releases the recognizer too.
        if (::mCameraSource.isInitialized) mCameraSource.release()
        super.onDestroy()
    }

    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Only this activity's camera request is handled here.
        if (requestCode != this.requestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }
        // When the permission is denied, nothing happens here: the camera never starts and the
        // activity stays open.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isCameraPermissionGranted()) {
                // mCameraSource exists here, because the permission is requested only after it is
                // built. Starting it on the preview surface begins feeding frames to the
                // recognizer.
                mCameraSource.start(findViewById<SurfaceView>(R.id.surface_camera_preview).holder)
            } else {
                showToast(this, "Permission need to grant")
                finish()
            }
        }

    }
}
