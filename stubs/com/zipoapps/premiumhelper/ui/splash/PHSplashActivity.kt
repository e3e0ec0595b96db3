/*
 * Stand-in for PremiumHelper's splash screen (not served). Once the subclass has built its screen,
 * it opens the intro activity on the first run and the main activity on every later run.
 */
package com.zipoapps.premiumhelper.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zipoapps.premiumhelper.PremiumHelper

open class PHSplashActivity : AppCompatActivity() {
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val helper = PremiumHelper.getInstance()
        val prefs = getSharedPreferences("premium_helper", MODE_PRIVATE)
        val firstRun = !prefs.getBoolean("introShown", false)
        prefs.edit().putBoolean("introShown", true).apply()
        val next = if (firstRun) helper.introActivityClass else helper.mainActivityClass
        startActivity(Intent(this, next).putExtra("isFromSplash", true))
        finish()
    }
}
