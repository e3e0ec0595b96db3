/*
 * Shows the splash layout, loads the saved pitch and speed into Constants and, on a first-time
 * launch, copies old history rows into the translation, history and favourites tables before the
 * delay is posted. After splashTime milliseconds a runnable on the main looper sends the user to
 * Intro, SubscriptionMonthly or TextToSpeech, based on the first-time flag, the sub-show flag and
 * the purchase state. onDestroy clears that runnable, so routing only fires while the activity is
 * alive. onActivityResult closes the splash once the subscription screen started for a result
 * returns.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.database.DataBase
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.FavoritesModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.HistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isAlreadyPurchased
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showInterstitial

class Splash : AppCompatActivity() {

    /**
     * Delay in milliseconds between onCreate and the routing runnable, so 4500 gives 4.5 seconds.
     */
    private val splashTime: Long = 4500
    /**
     * Bound to the main looper, so the routing runs on the UI thread; it holds the only pending
     * callback, which onDestroy removes.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Neither the request code nor the result is checked, so any returning child screen ends the
     * splash, including the one started with request code 20.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The !! throws a NullPointerException if the saved value is null, so both preferences
        // must yield a value before the splash can continue.
        Constants.pitch =
            SharedPreferenceData.getPitch(this)!!

        Constants.speed =
            SharedPreferenceData.getSpeed(this)!!

        if (SharedPreferenceData.isFirstTime(this)) {
            // The copy runs synchronously inside onCreate, so the splash delay only starts after
            // all rows are written.
            val database = DataBase.getDatabase(this)
            val databaseDao = database.getDatabaseDao()
            // The flag stays set until the intro's end, so a later launch may come here again: rows
            // copied by an earlier one are in the translation table already and are not copied twice.
            val oldHistoryList =
                if (databaseDao.getAllTranslation().isEmpty()) databaseDao.getAllOldHistory() else emptyList()
            // Copy every old history entry into the new translation table
            for (oldHistory in oldHistoryList) {
                Log.e("history_", "Old History $oldHistory")
                val translationModel = TranslationModel()
                translationModel.inputLanguage = oldHistory.languageFrom.toString()
                translationModel.outputLanguage = oldHistory.languageTo.toString()
                translationModel.inputLanguageCode = oldHistory.inputLangCode.toString()
                translationModel.outputLanguageCode = oldHistory.outputLangCode.toString()
                translationModel.inputText = oldHistory.translationFrom.toString()
                translationModel.translatedText = oldHistory.translationTo.toString()
                databaseDao.insertTranslation(translationModel)
            }
            // Each translation just copied (they come back in the order they went in) gets a history
            // row, and its favourite state is looked up in the old row it was copied from.
            val translationList = databaseDao.getAllTranslation()
            // zip stops at the shorter list. Three copied rows against three translations give
            // three pairs, and when nothing was copied oldHistoryList is empty and no history row
            // is made.
            for ((translation, old) in translationList.zip(oldHistoryList)) {
                val historyModel = HistoryModel()
                historyModel.translationId = translation.id
                // The favourite state is looked up by the old row's id turned into a string; only
                // the first match is read, and an empty result counts as not favourite.
                val favoritesList = databaseDao.getFavoriteFromOldDataBase(old.id.toString())!!
                val isFavorite =
                    if (favoritesList.isNotEmpty()) {
                        val favorite = favoritesList[0]!!.isFavorite
                        Log.e("history_", " checking Favor " + favoritesList[0]!!.isFavorite)
                        favorite
                    } else {
                        false
                    }
                historyModel.isFavorite = isFavorite
                // A favourites row is written only for favourites, but the history row below is
                // inserted either way.
                if (isFavorite) {
                    val favoritesModel = FavoritesModel()
                    favoritesModel.translationId = translation.id
                    favoritesModel.isFavorite = true
                    databaseDao.insertFavorites(favoritesModel)
                }
                databaseDao.insertHistory(historyModel)
            }
        }

        handler.postDelayed({
            // The first-time flag is read again when the runnable fires, 4.5 s later, not reused
            // from onCreate.
            if (SharedPreferenceData.isFirstTime(this)) {
                startActivity(Intent(this, Intro::class.java))
                finish()
            } else if (SharedPreferenceData.isSubShow(this)) {
                if (!isAlreadyPurchased(this)) {
                    val subscription = Intent(this, SubscriptionMonthly::class.java)
                    subscription.putExtra("subscriptionView", "yes")
                    subscription.putExtra("comingfromintro", true)
                    // The splash is not finished here; it waits for the request-code-20 result,
                    // which onActivityResult turns into finish. Clearing sub-show sends later
                    // launches to the last branch.
                    startActivityForResult(subscription, 20)
                    SharedPreferenceData.setSubShow(this, false)
                } else {
                    val intent = Intent(this, TextToSpeech::class.java)
                    // The ad counter on TextToSpeech is reset before that screen opens.
                    TextToSpeech.adCont = 0
                    startActivity(intent)
                    if (!isAlreadyPurchased(this)) {
                        showInterstitial(
                            this,
                        )
                    }
                    finish()
                }

            } else {
                // Non-purchasers get the plain subscription screen with no extras, and purchasers
                // get the main screen; the splash then finishes in both cases.
                if (!isAlreadyPurchased(this)) {
                    val intent = Intent(this, SubscriptionMonthly::class.java)
                    TextToSpeech.adCont = 0
                    startActivity(intent)
                } else {
                    val intent = Intent(this, TextToSpeech::class.java)
                    TextToSpeech.adCont = 0
                    startActivity(intent)
                }
                if (!isAlreadyPurchased(this))
                    showInterstitial(this)
                finish()
            }

        }, splashTime)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Leaving during the delay (back) cancels the routing.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
