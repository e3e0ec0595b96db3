/*
 * Stand-in for PremiumHelper's premium offering screen (not served). There is no billing here, so
 * the purchase always fails and the user stays unpaid.
 */
package com.zipoapps.premiumhelper.ui.premium

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class PremiumOfferingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val status = TextView(this).apply { text = "Go premium: no ads" }
        val buy = Button(this).apply {
            text = "Buy"
            setOnClickListener { status.text = "Purchase failed: billing is not available" }
        }
        val close = Button(this).apply { text = "Close"; setOnClickListener { finish() } }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(status); addView(buy); addView(close)
        })
    }
}
