/*
 * Stand-in for PremiumHelper (com.zipoapps.premiumhelper), which no registry serves. Only the members
 * the app calls. There is never an active purchase and the premium offering fails as unpaid; rating
 * and sharing hand on to the Play Store intent and the share sheet. There are no ads or relaunch
 * offers here, so ignoreNextAppStart and the happy moment have nothing to hold back or show.
 */
package com.zipoapps.premiumhelper

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.zipoapps.premiumhelper.ui.premium.PremiumOfferingActivity

class PremiumHelper private constructor(
    private val application: Application,
    val mainActivityClass: Class<out Activity>,
    val introActivityClass: Class<out Activity>
) {
    fun hasActivePurchase(): Boolean = false

    fun showPremiumOffering(activity: Activity, source: String) {
        activity.startActivity(Intent(activity, PremiumOfferingActivity::class.java).putExtra("source", source))
    }

    /** The rate step goes straight to the app's Play Store page. */
    fun showRateDialog(fragmentManager: FragmentManager) {
        val pkg = application.packageName
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            application.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            application.startActivity(market.setData(Uri.parse("https://play.google.com/store/apps/details?id=$pkg")))
        }
    }

    fun shareMyApp(activity: Activity) {
        val text = "https://play.google.com/store/apps/details?id=${activity.packageName}"
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, null))
    }

    fun ignoreNextAppStart() {}

    fun onHappyMoment(activity: AppCompatActivity) {}

    companion object {
        private var instance: PremiumHelper? = null

        @JvmStatic
        fun getInstance(): PremiumHelper =
            instance ?: throw IllegalStateException("PremiumHelper.initialize was not called")

        /** Called by the Application: the screens the splash leads to. */
        @JvmStatic
        fun initialize(application: Application, mainActivityClass: Class<out Activity>, introActivityClass: Class<out Activity>) {
            instance = PremiumHelper(application, mainActivityClass, introActivityClass)
        }
    }
}
