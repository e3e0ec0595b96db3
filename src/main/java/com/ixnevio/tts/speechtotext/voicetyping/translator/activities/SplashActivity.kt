/*
 * Shows the splash layout on top of PHSplashActivity's own startup, passes the activity to
 * setupActivity and logs whether the launch intent carried an isFromNotification flag.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate

import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity

import databinding.ActivitySplashBinding

import utils.setupActivity

@SuppressLint("CustomSplashScreen")
class SplashActivity : PHSplashActivity() {

    val binding by lazy { ActivitySplashBinding.inflate(layoutInflater) }


    @SuppressLint("TimberArgCount")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportActionBar?.hide()
        setupActivity(this)


        val extras = intent.extras
        if (extras != null) {
            // getBoolean gives false when the key is absent, so a launch with extras but no such
            // key logs false.
            val isFromNotification = extras.getBoolean("isFromNotification")
            Log.e("TAG", "is from notification $isFromNotification")
        } else {
            Log.e("TAG", "bundle is null")
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)


    }

    //Object of static variables
    companion object {
        const val initialValue = 0
    }

}
