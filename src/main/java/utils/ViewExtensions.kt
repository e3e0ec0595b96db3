/*
 * Extension forms of the AppUtils helpers; each delegates to the top-level function in this
 * package, so the behaviour stays in one place.
 */
package utils

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import databinding.TranslateFragmentBinding

/** The extension forms of the helpers in AppUtils.kt, as the translation screens call them. */
fun View.visible(visible: Boolean) = setVisible(this, visible)

/**
 * Uses GONE, so the hidden view also gives up its layout space.
 */
fun View.hide() = setVisible(this, false)

fun Context.isInternetAvailable() = isNetworkAvailable(this)

fun Context.showToast(message: String) = showToast(this, message)

/**
 * Replaces any earlier adapter; rows use R.layout.spinner_item.
 */
fun Spinner.setLanguageAdapter(context: Context, languageNames: List<String>) {
    adapter = ArrayAdapter(context, R.layout.spinner_item, languageNames)
}

fun TranslateFragmentBinding.showError(message: String) = root.context.showToast(message)
