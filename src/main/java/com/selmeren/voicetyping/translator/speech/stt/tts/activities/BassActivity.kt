/*
 * Base activity that takes its layout id from the saved-state bundle, then installs the toolbar
 * and an AdvanceDrawerLayout side drawer with a toggle. onCreate must run first, because it
 * assigns the protected drawer and registers this activity as click listener for five drawer
 * entries. onClick routes those entries to the notification screen, rating, sharing or the
 * subscription screen, closing the drawer each time. The options menu opens the subscription
 * screen, restarts at TextToSpeech or shows a DialogBox.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import com.infideap.drawerbehavior.AdvanceDrawerLayout
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.DialogBox
import com.selmeren.voicetyping.translator.speech.stt.tts.util.isAlreadyPurchased

open class BassActivity : AppCompatActivity(), View.OnClickListener{

    protected lateinit var drawer : AdvanceDrawerLayout

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The bundle must be non-null and carry an int under "childLayout", because the !! throws
        // on a null bundle.
        setContentView(savedInstanceState!!.getInt("childLayout"))

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The drawer is set up before the listeners are wired, because onClick and closeDrawer use
        // the lateinit drawer.
        drawerInitialization(toolbar)
        clickListenersInitialization()
    }

    private fun drawerInitialization(toolbar:Toolbar){
        drawer = findViewById(R.id.drawer)

        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        drawer.addDrawerListener(toggle)
        // Syncs the toolbar toggle icon with the drawer's current open or closed state.
        toggle.syncState()

        // Configures the content view for the start drawer with a 0.90 scale, a 35 corner radius
        // and a 20 elevation.
        drawer.setViewScale(GravityCompat.START, 0.90f)
        drawer.setRadius(GravityCompat.START, 35f)
        drawer.setViewElevation(GravityCompat.START, 20f)
    }

    private fun clickListenersInitialization(){
        findViewById<TextView>(R.id.home).setOnClickListener(this)
        findViewById<TextView>(R.id.rateUs).setOnClickListener(this)
        findViewById<TextView>(R.id.notificationNav).setOnClickListener(this)
        findViewById<TextView>(R.id.shareApp).setOnClickListener(this)
        findViewById<TextView>(R.id.subscribe).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // The !! throws if a null view is passed in.
        when(view!!.id){

            R.id.notificationNav ->{
                startActivity(
                    Intent(
                        this,
                        Notification::class.java
                    )
                )

                // Unlike the other branches, this one closes the drawer only after a one-second
                // delay, once the new activity has been started.
                closeDrawer()
            }

            R.id.rateUs ->{
                drawer.closeDrawer(GravityCompat.START)
                Constants.rateUs(this)

            }
            R.id.shareApp ->{
                drawer.closeDrawer(GravityCompat.START)
                Constants.shareText(resources.getString(R.string.shareAppFull),this)

            }

            R.id.home, R.id.back->{
                drawer.closeDrawer(GravityCompat.START)
            }
            R.id.adRemoveNav,R.id.subscribe ->{
                drawer.closeDrawer(GravityCompat.START)
                // Either opens SubscriptionMonthly or, if a purchase is already recorded, only
                // shows a toast.
                if (!isAlreadyPurchased(this)) {
                    startActivity(
                        Intent(
                            this,
                            SubscriptionMonthly::class.java
                        )
                    )
                } else {
                    Toast.makeText(this, "Already Subscribed", Toast.LENGTH_SHORT).show()
                }

            }
        }
    }

    private fun closeDrawer(){
        // Posts to the main looper, so the close runs on the UI thread 1000 ms later.
        Handler(Looper.getMainLooper()).postDelayed({
            drawer.closeDrawer(GravityCompat.START)
        }, 1000)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_subscription -> {
                if (!isAlreadyPurchased(this)) {
                    // The item stays disabled for 2000 ms, so taps in that window cannot start a
                    // second SubscriptionMonthly.
                    item.isEnabled = false

                    startActivity(
                        Intent(
                            this,
                            SubscriptionMonthly::class.java
                        )
                    )

                    Handler(Looper.getMainLooper()).postDelayed({
                        item.isEnabled = true
                    }, 2000)
                } else {
                    Toast.makeText(this, "Already Subscribed", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.action_right_home -> {
                startActivity(
                    Intent(
                        this,
                        TextToSpeech::class.java
                    )
                )
                // Finishes this activity and the activities below it in the task that share its
                // affinity, leaving the newly started TextToSpeech.
                finishAffinity()
            }
            R.id.action_right_drawer ->{
                val dialog = DialogBox(this)
                // Clears the window's default background so only the dialog's own layout is drawn.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
                dialog.show()
                // Returns true to consume the event, while the other branches fall through to the
                // superclass result.
                return  true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
