package utils

import android.content.DialogInterface
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate

/** The theme dialog's choice: stored as themeMode and applied to the app. */
class ThemeChoiceListener(private val preferences: SharedPreferences) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        preferences.edit().putInt("themeMode", which).apply()
        dialog.dismiss()
        AppCompatDelegate.setDefaultNightMode(nightMode(which))
    }

    companion object {
        /** Positions of R.array.theme: system default, light, dark. */
        fun nightMode(themeMode: Int): Int = when (themeMode) {
            1 -> AppCompatDelegate.MODE_NIGHT_NO
            2 -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }
}
