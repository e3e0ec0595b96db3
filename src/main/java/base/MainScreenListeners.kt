package base

import android.app.Activity
import android.content.Context
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SelmeRenActivity
import com.selmeren.voicetyping.translator.speech.stt.tts.database.SharedPreferenceData

/** A bottom-bar tap opens that item's destination and leaves history mode; the shown item stays. */
class BottomNavItemSelectedListener(private val activity: SelmeRenActivity, private val bar: BottomNavigationView) :
    NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (item.itemId == bar.selectedItemId) return true
        activity.viewModel.isHistoryMode.value = false
        return NavigationUI.onNavDestinationSelected(item, activity.navController)
    }
}

/** The keyboard goes away when the drawer opens. */
class DrawerStateListener(private val activity: SelmeRenActivity) : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerOpened(drawerView: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(drawerView.windowToken, 0)
    }
}

/** In history mode the toolbar offers delete-all instead of the history button. */
class HistoryModeChangeHandler(private val activity: SelmeRenActivity) : Observer<Boolean> {
    override fun onChanged(historyMode: Boolean) {
        val toolbar = activity.binding.toolbarLayout
        toolbar.deleteAllBtn.visibility = if (historyMode) View.VISIBLE else View.GONE
        toolbar.historyBtn.visibility = if (historyMode) View.GONE else View.VISIBLE
    }
}

/** The chosen speech pitch is kept where the program's speech settings keep it. */
class PitchSelectionCallback {
    fun onPitchSelected(activity: Activity, pitch: Float) = SharedPreferenceData.setPitch(activity, pitch)
}
