/*
 * Stand-in for PremiumHelper's settings screen (not served): a plain list of the app-level actions,
 * each handed to the PremiumHelper stand-in.
 */
package com.zipoapps.premiumhelper.ui.settings

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.zipoapps.premiumhelper.PremiumHelper

class PHSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Settings"
        val helper = PremiumHelper.getInstance()
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        fun row(label: String, action: () -> Unit) =
            list.addView(Button(this).apply { text = label; setOnClickListener { action() } })
        row("Remove ads") { helper.showPremiumOffering(this, "settings") }
        row("Rate us") { helper.showRateDialog(supportFragmentManager) }
        row("Share app") { helper.shareMyApp(this) }
        setContentView(list)
    }
}
