/*
 * An activity that translates typed text between two languages picked from spinners, and opens
 * only for subscribed users. Edits in the input field go to TranslateViewModel.sourceText, and
 * spinner picks go to sourceLang and targetLang. The activity observes translatedText and puts
 * either the result or an error into the output field. Copy, share, speak and clear act on that
 * output; speech runs through a Constants instance that is set up in onCreate and onRestart,
 * paused in onPause and destroyed in onStop. onActivityResult passes billing results to
 * PaymentSingleton.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.model.TranslateViewModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isSubscribe
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showToast
import com.selmeren.voicetyping.translator.speech.stt.tts.util.PaymentSingleton
import com.selmeren.voicetyping.translator.speech.stt.tts.widget.InputText

/**
 * Click ids that onClick does not match are forwarded to BassActivity's onClick, and the
 * navigation drawer used in onBackPressed comes from that base class.
 */
class OfflineMode : BassActivity(), View.OnClickListener {
    /**
     * Holds the speech helper used by speak, onPause and shutDownTTS; forSpeakSaveInitialization
     * runs in onCreate and again in onRestart before forSpeakAndSave is used.
     */
    private val constants = Constants()
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_offline)
        // The base activity receives the child layout through this bundle
        super.onCreate(Bundle().apply {
            putInt("childLayout", R.layout.activity_offline)
        })

        // Speech is set up for the current output language; onStop shuts it down and onRestart
        // sets it up again.
        constants.forSpeakSaveInitialization(Constants.outputLanguageCode, this)
        // Non-subscribers are sent to the monthly subscription screen, tagged "openOffline", and
        // this activity finishes.
        if (!isSubscribe(this)) {
            startActivity(Intent(this, SubscriptionMonthly::class.java).apply {
                putExtra("subscriptionView", "openOffline")
            })
            finish()
        }

        // This assignment must come before the calls below, because initializationSpinner reads
        // availableLanguages and the text watcher writes sourceText.
        viewModel = ViewModelProvider(this)[TranslateViewModel::class.java]
        clickListenersInitialization()
        initializationSpinner()
        // A null result is ignored, so the progress views stay visible. An error is shown as the
        // output field's error marker; otherwise the result text replaces the output.
        viewModel.translatedText.observe(this) { result ->
            if (result != null) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                findViewById<TextView>(R.id.progressText).visibility = View.GONE
                if (result.error != null) {
                    findViewById<TextView>(R.id.outputText).error = result.error?.localizedMessage
                } else {
                    findViewById<TextView>(R.id.outputText).text = result.result
                }
            }
        }
        findViewById<InputText>(R.id.inputText).addTextChangedListener(object : TextWatcher {
            // Each non-blank edit shows the delete button and progress views and sends the text to
            // sourceText. Blank text hides the delete button and empties the output but leaves
            // sourceText unchanged.
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrBlank()) {
                    findViewById<ImageView>(R.id.deleteAll).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.progressText).visibility = View.VISIBLE
                    viewModel.sourceText.value = s.toString()
                } else {
                    findViewById<ImageView>(R.id.deleteAll).visibility = View.GONE
                    findViewById<TextView>(R.id.outputText).text = ""
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Keep the parent from stealing touch events while the input field is focused
        findViewById<InputText>(R.id.inputText).setOnTouchListener { v, event ->
            if (findViewById<InputText>(R.id.inputText).hasFocus()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                // The action is masked with ACTION_MASK before comparing, so a scroll action lets
                // the parent intercept touches again.
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves the event unconsumed, so the field still does its own touch
            // handling.
            return@setOnTouchListener false
        }
    }

    /**
     * All eight views share this activity as their listener, so their ids are told apart in
     * onClick.
     */
    private fun clickListenersInitialization() {
        findViewById<TextView>(R.id.adRemoveNav).setOnClickListener(this@OfflineMode)
        findViewById<TextView>(R.id.rateUs).setOnClickListener(this@OfflineMode)
        findViewById<ConstraintLayout>(R.id.inputLanguage).setOnClickListener(this@OfflineMode)
        findViewById<ConstraintLayout>(R.id.outputLanguage).setOnClickListener(this@OfflineMode)
        findViewById<ImageView>(R.id.copy).setOnClickListener(this@OfflineMode)
        findViewById<ImageView>(R.id.share).setOnClickListener(this@OfflineMode)
        findViewById<ImageView>(R.id.speak).setOnClickListener(this@OfflineMode)
        findViewById<ImageView>(R.id.deleteAll).setOnClickListener(this@OfflineMode)
    }

    private fun initializationSpinner() {
        // Both spinners share one adapter, so a position means the same Language in either
        // spinner.
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            viewModel.availableLanguages
        )
        val inputLanguageSpinner = findViewById<Spinner>(R.id.inputLanguageSpinner)
        val outputLanguageSpinner = findViewById<Spinner>(R.id.outputLanguageSpinner)
        inputLanguageSpinner.adapter = adapter
        outputLanguageSpinner.adapter = adapter
        // The output spinner starts at "fr" and the input spinner at "en". Each position comes
        // from getPosition, which matches list items by equals.
        outputLanguageSpinner.setSelection(adapter.getPosition(TranslateViewModel.Language("fr")))
        inputLanguageSpinner.setSelection(adapter.getPosition(TranslateViewModel.Language("en")))
        // Each pick copies the chosen Language into sourceLang for input or targetLang for output.
        inputLanguageSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Only valid positions (zero or more) reach the view model.
                if (position >= 0) {
                    viewModel.sourceLang.value = adapter.getItem(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        outputLanguageSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (position >= 0) {
                    viewModel.targetLang.value = adapter.getItem(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            // Tapping either language box opens its spinner's dropdown through performClick.
            R.id.outputLanguage -> {
                findViewById<Spinner>(R.id.outputLanguageSpinner).performClick()
            }

            R.id.inputLanguage -> {
                findViewById<Spinner>(R.id.inputLanguageSpinner).performClick()
            }

            R.id.copy -> {
                // Copy, speak and share each need non-empty output text; otherwise they show the
                // textEmpty toast.
                if (findViewById<TextView>(R.id.outputText).length() > 0) {
                    Constants.copyText(findViewById<TextView>(R.id.outputText).text.toString(), this)
                } else {
                    showToast(this, getString(R.string.textEmpty))
                }
            }

            R.id.speak -> {
                // targetLang is read with !!, so speaking requires a target language to have been
                // selected.
                Log.e("lang_", viewModel.targetLang.value.toString())
                if (findViewById<TextView>(R.id.outputText).length() > 0) {
                    // The language passed is the code of the target language the view model holds.
                    constants.forSpeakAndSaveSpeak(
                        findViewById<TextView>(R.id.outputText).text.toString(),
                        viewModel.targetLang.value!!.code, false
                    )

                } else {
                    showToast(this, getString(R.string.textEmpty))
                }
            }

            R.id.share -> {
                if (findViewById<TextView>(R.id.outputText).length() > 0) {
                    Constants.shareText(findViewById<TextView>(R.id.outputText).text.toString(), this)
                } else {
                    showToast(this, getString(R.string.textEmpty))
                }
            }

            R.id.deleteAll -> {
                // Setting the input to empty fires afterTextChanged with blank text, which also
                // hides deleteAll and clears the output.
                findViewById<TextView>(R.id.outputText).text = ""
                findViewById<InputText>(R.id.inputText).setText("")
                findViewById<ImageView>(R.id.deleteAll).visibility = View.GONE
            }

            R.id.home -> {
                // Speech is shut down before MoreFeaturesMenu opens and this activity finishes.
                shutDownTTS()
                startActivity(Intent(this, MoreFeaturesMenu::class.java))
                finish()
            }

            else -> {
                // Ids not matched above, such as adRemoveNav and rateUs, go to the base class.
                super.onClick(v)
            }
        }
    }


    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Hides the options item at index 1, so the menu must hold at least two items.
        menu!!.getItem(1).apply {
            isVisible = false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onPause() {
        // Pausing stops any current speech but keeps the engine; onStop is where it is destroyed.
        constants.forSpeakAndSave().onStop()
        super.onPause()
    }

    override fun onStop() {
        shutDownTTS()
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // onStop destroyed the engine, so returning to the activity sets it up again with
        // Constants.outputLanguageCode.
        constants.forSpeakSaveInitialization(Constants.outputLanguageCode, this)
    }


    private fun shutDownTTS() {

        // When speech is playing it is stopped first; the engine is destroyed in both branches.
        if (constants.forSpeakAndSave().tts().isSpeaking) {
            constants.forSpeakAndSave().onStop()
            constants.forSpeakAndSave().destroy()
        } else {
            constants.forSpeakAndSave().destroy()
        }
    }

    override fun onBackPressed() {
        // Back closes the drawer if it is open at the start edge; otherwise it finishes the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            finish()
        }
    }

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: TranslateViewModel
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val billingHelper = PaymentSingleton.getInstance(this)
        // Only results that PaymentSingleton handles are checked for products. Buying
        // "stu_unlock_removeliveads" leads to showBanner with the ad containers; otherwise an
        // active "stu_sub_speakinno" subscription shows a success toast.
        if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            val isPurchased =
                PaymentSingleton.getInstance(this)
                    .isPurchased("stu_unlock_removeliveads")
            if (isPurchased) {
                showBanner(
                    this@OfflineMode,
                    findViewById<FrameLayout>(R.id.ad_view_container),
                    findViewById<ConstraintLayout>(R.id.constraintAd)
                )
            } else {
                val isSubscribed = PaymentSingleton.getInstance(this)
                    .isSubscribed("stu_sub_speakinno")
                if (isSubscribed) {
                    showToast(
                        this@OfflineMode,
                        "successfully Subscribe"
                    )
                }
            }
        } else {
            // Results that PaymentSingleton does not handle are passed to the superclass here.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
