package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import utils.ThemeChoiceListener
import utils.appPreferences
import utils.isNetworkAvailable
import utils.setupActivity

/**
 * Base of the ixnevio activities: the preferences, the stored theme, and back presses routed to
 * handleBackPressed, which by default goes to navigateBack and finishes. Each screen declares its
 * own view model (SelmeRenActivity the main one).
 */
abstract class BaseActivity : AppCompatActivity() {
    val preferences: SharedPreferences by lazy { appPreferences(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setDefaultNightMode(ThemeChoiceListener.nightMode(preferences.getInt("themeMode", 0)))
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBackPressed()
        })
    }

    open fun handleBackPressed() = navigateBack()

    open fun navigateBack() = finish()

    fun applyWindowInsets() = setupActivity(this)

    fun hasInternet() = isNetworkAvailable(this)
}
