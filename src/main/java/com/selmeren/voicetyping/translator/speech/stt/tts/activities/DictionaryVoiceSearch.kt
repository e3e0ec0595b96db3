/*
 * Looks up a word and lists its meanings, taking the word from the typed field or from the system
 * speech recognizer. The word goes to Dictionary.response with this activity as the
 * ReturningResponse, and onSuccess shows the first result's meanings in a RecyclerView. All speech
 * goes through the one text-to-speech helper in constants, which is set up in onCreate and
 * onRestart and shut down in onStop or on back. Tapping either heading, or a call to speaknow,
 * stops current speech or else reads text aloud. Interstitial ads are paced by two counters:
 * adCont counts screen openings across instances, and adMicCont counts voice lookups.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.adaptor.Speak
import com.selmeren.voicetyping.translator.speech.stt.tts.ads.SingletonAds
import com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface.Dictionary
import com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface.DictionaryMainModel
import com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface.Meanings
import com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface.ReturningResponse
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.DialogBox
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showInterstitial
import com.selmeren.voicetyping.translator.speech.stt.tts.widget.InputText

/**
 * Implements ReturningResponse to receive dictionary answers and Speak so the meanings adapter can
 * ask this screen to read text aloud.
 */
class DictionaryVoiceSearch : AppCompatActivity(), ReturningResponse, Speak {

	/**
	 * Every speak, stop and destroy call in this screen goes through this one instance, so
	 * shutting it down silences all of them.
	 */
	private val constants = Constants()
	private var dictionaryModel: DictionaryMainModel? = null
	var meaningsAdapter: DiscoveryAdapter? = null
	
	var back: ImageView? = null
		private set
	private var synO: TextView? = null
	/**
	 * Checked before it is incremented, so the third, sixth and later multiples of three voice
	 * lookups try an ad: values 1 and 2 skip it, and 3 shows it.
	 */
	private var adMicCont = 1

	override fun onSuccess(response: List<DictionaryMainModel?>?) {
		super.onSuccess(response)
		findViewById<ProgressBar>(R.id.progressBars).visibility = View.INVISIBLE
		// Only the first model's meanings are shown, and an empty list leaves any earlier results
		// on screen.
		if (!response?.isEmpty()!!) {
			println("rsp////$response")
			showMeanings(response[0]?.meanings)
		}

	}

	/**
	 * Hides the spinner shown by a search and reports the failure text to the user.
	 */
	override fun onFail(message: String?) {
		findViewById<ProgressBar>(R.id.progressBars).visibility = View.INVISIBLE
		Toast.makeText(applicationContext, message, Toast.LENGTH_LONG)
			.show()
	}

	@SuppressLint("NotifyDataSetChanged")
	private fun showMeanings(meanings: List<Meanings?>?) {

		
		// A new adapter replaces the old one on every result, so the list shows only the latest
		// word; this activity is passed as its Speak.
		meaningsAdapter = DiscoveryAdapter(applicationContext, meanings, this@DictionaryVoiceSearch)
		findViewById<RecyclerView>(
			R.id.rvresultsd
		).layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
		findViewById<RecyclerView>(R.id.rvresultsd).adapter = meaningsAdapter
		meaningsAdapter?.notifyDataSetChanged()
		
	}

	/**
	 * The answer comes back later through onSuccess or onFail, which both hide the progress bar
	 * shown before this call.
	 */
	private fun runDictionary(inputText: String) {
		// The first parameter keeps its default value
		Dictionary.response(word = inputText, returningResponse = this)
	}

	private fun showAd() {
		// An ad that exists but has not finished loading is skipped
		if (SingletonAds.instance?.ad?.isLoaded == false) {
			return
		}
		// A missing ad instance gets past the check above, because null is not equal to false, so
		// the only gate left is the shouldShowAd flag.
		if (Constants.shouldShowAd) {
			TextTranslator.counter = 1
			this.showInterstitial()
		}

	}

	/**
	 * Finishes directly without calling super, after stopping speech.
	 */
	override fun onBackPressed() {
		shutDownTTS()
		finish()
	}

	override fun onStop() {
		shutDownTTS()
		super.onStop()
	}

	// The engine shut down in onStop is set up again when the screen comes back.
	override fun onRestart() {
		super.onRestart()
		constants.forSpeakSaveInitialization(Constants.outputLanguageCode, this)
	}

	/**
	 * Speech in progress is stopped before the engine is destroyed, and the engine is destroyed in
	 * both branches.
	 */
	private fun shutDownTTS() {
		if (constants.forSpeakAndSave().tts()!!.isSpeaking) {
			constants.forSpeakAndSave().onStop()
			constants.forSpeakAndSave().destroy()

		} else
			constants.forSpeakAndSave().destroy()

	}





	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.responselayout)


		// The engine must be set up before any heading tap or speaknow call reaches tts(), which
		// is used with a non-null assertion.
		constants.forSpeakSaveInitialization(Constants.outputLanguageCode,this)
		val adContainer = findViewById<FrameLayout>(R.id.ad_view_container)
		val constraintAd = findViewById<ConstraintLayout>(R.id.constraintAd)
		this.showBanner(adContainer, constraintAd)
		Log.e("ad_", adCont.toString());
		// adCont lives in the companion, so it counts across openings: the first opening (1) shows
		// no ad, the second (2) tries one, and so on for every even count.
		if (adCont % 2 == 0) {
			showAd()
		}
		adCont += 1;
		// A tap while speaking only stops, so a second tap is needed to read the example; the
		// characters *, ^, ! and ~ are stripped, and English is always used.
		findViewById<TextView>(R.id.example_heading).setOnClickListener {
			if (constants.forSpeakAndSave().tts()!!.isSpeaking) {
				constants.forSpeakAndSave().tts()!!.stop()
			} else {
				constants.forSpeakAndSaveSpeak(
					 findViewById<TextView>(R.id.example).text.toString().replace("*", "").replace("^", "").replace("!", "").replace("~", ""),
						"eng",
					    false
				)
			}

		}
		// Same toggle as the example heading, but it reads the definition text.
		findViewById<TextView>(R.id.definition_heading).setOnClickListener {
			if (constants.forSpeakAndSave().tts()!!.isSpeaking) {
				constants.forSpeakAndSave().tts()!!.stop()
			} else {
				constants.forSpeakAndSaveSpeak(
					 findViewById<TextView>(R.id.definition).text.toString().replace("*", "").replace("^", "").replace("!", "").replace("~", ""),
						"eng",
						false
				)
			}

		}

		findViewById<ImageView>(R.id.backs)?.setOnClickListener {
			onBackPressed()
		}
		findViewById<ImageView>(R.id.pitchs).setOnClickListener {
			val dialog = DialogBox(this)
			dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			dialog.show()
		}

		findViewById<InputText>(
			R.id.inputTexts
		).addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(
				s: CharSequence?,
				start: Int,
				count: Int,
				after: Int
			) {

			}

			override fun onTextChanged(
				s: CharSequence?,
				start: Int,
				before: Int,
				count: Int
			) {
				// The search icon shows for any text, including spaces, and hides again only when
				// the field becomes empty.
				findViewById<ImageView>(R.id.searchs).visibility =
					View.VISIBLE
				// The icon is hidden only when the field is left empty.
				if (s.isNullOrEmpty()) {
					findViewById<ImageView>(R.id.searchs).visibility =
						View.INVISIBLE
				}

			}

			override fun afterTextChanged(s: Editable?) {
			}

		})

		findViewById<ImageView>(R.id.searchs)?.setOnClickListener {
			val inputText = findViewById<InputText>(
				R.id.inputTexts
			).text.toString()
			// Input made only of whitespace gets the empty-text toast instead of a search.
			if (!inputText.trim().isBlank()) {
				val imm =
					this@DictionaryVoiceSearch.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				imm.hideSoftInputFromWindow(findViewById<InputText>(
					R.id.inputTexts
				).windowToken, 0)

				findViewById<ProgressBar>(R.id.progressBars).visibility = View.VISIBLE
				dictionaryModel = null
				// The field is read again and trimmed, so "  cat " is looked up as "cat".
				runDictionary(findViewById<InputText>(
					R.id.inputTexts
				).text.toString().trim())
			} else Toast.makeText(
				this@DictionaryVoiceSearch,
				R.string.textEmpty,
				Toast.LENGTH_SHORT
			).show()
		}
		// Clears the held model and hands off to the speech recognizer; the lookup happens in
		// onActivityResult.
		findViewById<ImageView>(R.id.micButtons).setOnClickListener {
			dictionaryModel = null
			voice()
		}

	}

	override fun speaknow(text: String) {
		// Check if TextToSpeech is already speaking
		if (constants.forSpeakAndSave().tts()!!.isSpeaking) {
			// If speaking, stop the speech
			constants.forSpeakAndSave().tts()!!.stop()
		} else {
			// If not speaking, start speaking the provided text
			constants.forSpeakAndSaveSpeak(
				text.replace("*", "") // Remove asterisks
					.replace("^", "") // Remove caret symbols
					.replace("!", "") // Remove exclamation marks
					.replace("~", ""), // Remove tilde symbols
				"eng", // Specify the language (e.g., English)
				false
			)
		}
	}


	/**
	 * Asks for free-form English recognition under request code 15, which onActivityResult
	 * matches; if the intent cannot be started, the exception shows a not-supported toast.
	 */
	private fun voice() {
		val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
		intent.putExtra(
			RecognizerIntent.EXTRA_LANGUAGE_MODEL,
			RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
		)

		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en")
		intent.putExtra(
			RecognizerIntent.EXTRA_PROMPT,
			getString(R.string.speech_prompt)
		)
		try {
			startActivityForResult(intent, 15)
		} catch (e: java.lang.Exception) {
			Toast.makeText(
				this,
				getText(R.string.speech_not_supported),
				Toast.LENGTH_SHORT
			).show()
		}
	}

	override fun onActivityResult(
		requestCode: Int,
		resultCode: Int,
		data: Intent?
	) {

		// Cancelled recognitions and other request codes skip this block and go only to super.
		if (requestCode == 15 && resultCode == RESULT_OK) {
			val results = data!!.getStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS
			)!!
			// Only the recognizer's top result is used.
			val spokenText = results[0]
			if (spokenText.isNotEmpty()) {

				// Only the first word is looked up: "red apple" puts "red" in the field, places
				// the cursor after it, and searches for "red".
				val words = spokenText.split(" ")
				findViewById<InputText>(R.id.inputTexts).setText(words[0])
				findViewById<InputText>(R.id.inputTexts).setSelection(words[0].length)

				findViewById<ProgressBar>(R.id.progressBars).visibility =
					View.VISIBLE
				runDictionary(words[0])
				
				if (adMicCont % 3 == 0)
					showAd()
				adMicCont++
			} else {
				findViewById<InputText>(R.id.inputTexts).setText(getString(R.string.sorry))
				// spokenText is empty here, so the cursor goes to position 0, not after the sorry text.
				findViewById<InputText>(R.id.inputTexts).setSelection(spokenText.length)
				Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show()
			}

		}
		super.onActivityResult(requestCode, resultCode, data)

	}





	companion object {
		/**
		 * Shared by all instances of this screen and starts at 1, so the ad check in onCreate
		 * skips the very first opening.
		 */
		var adCont = 1;

	}

}
