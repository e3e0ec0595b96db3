/*
 * Hosts the phrases screen: onCreate inflates the binding, makes the layout's toolbar the support
 * action bar and passes the activity to setupActivity.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.os.Bundle

import androidx.core.view.WindowCompat

import databinding.ActivityPhrasesBinding

import utils.setupActivity

class PhrasesActivity : BaseActivity() {

    /**
     * Lazy, so inflation waits until onCreate first reads it, when layoutInflater is usable.
     */
    val binding by lazy { ActivityPhrasesBinding.inflate(layoutInflater) }


    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarInclude.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()

        setupActivity(this)

    }

    override fun onSupportNavigateUp(): Boolean {
        //Allowing from back navigation of appbar
        handleBackPressed()
        // Up presses run handleBackPressed first, then still return the default up-navigation
        // result.
        return super.onSupportNavigateUp()
    }

    //Object of static variables
    companion object {
        const val initialValue = 0
    }



}
