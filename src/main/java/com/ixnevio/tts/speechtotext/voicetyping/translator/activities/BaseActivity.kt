/*
 * Holds the shared pieces the ixnevio screens reach through their base class. These are the
 * preferences, a search view model, a phrase book repository and a screen tracker, all created on
 * first use. The small helpers forward to the functions in utils. Back handling is split into two
 * overridable steps.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.ixnevio.tts.speechtotext.voicetyping.translator.repository.PhraseBookRepository
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.SearchViewModel
import helpers.ScreenTracker
import org.koin.androidx.viewmodel.ext.android.viewModel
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
    /**
     * Lazy, but onCreate reads it before super.onCreate, so it is opened during the first
     * onCreate.
     */
    val preferences: SharedPreferences by lazy { appPreferences(this) }
    /**
     * Resolved from Koin on first access and scoped to this activity.
     */
    val searchViewModel: SearchViewModel by viewModel()
    val phraseBookRepository by lazy { PhraseBookRepository(this) }
    val speechRequestCode = 1
    private val screenTracker by lazy { ScreenTracker(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the activity is created in the stored mode. A missing
        // "themeMode" reads as 0.
        AppCompatDelegate.setDefaultNightMode(ThemeChoiceListener.nightMode(preferences.getInt("themeMode", 0)))
        super.onCreate(savedInstanceState)
        // Tied to this activity's lifecycle, so it is removed on destroy. Being enabled, it takes
        // every back press in place of the default finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBackPressed()
        })
    }

    /**
     * Overriding this replaces the whole back behaviour. Overriding navigateBack keeps the route
     * and changes only the last step.
     */
    open fun handleBackPressed() = navigateBack()

    open fun navigateBack() = finish()

    fun applyWindowInsets() = setupActivity(this)

    fun hasInternet() = isNetworkAvailable(this)

    fun preferences() = preferences

    fun screenTracker() = screenTracker

    fun showToast(message: String) = utils.showToast(this, message)

    fun hideKeyboard(view: View) {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
