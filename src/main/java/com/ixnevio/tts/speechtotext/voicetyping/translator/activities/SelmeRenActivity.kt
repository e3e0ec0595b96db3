/*
 * Runs the main screen, which combines a side drawer, a toolbar, a bottom navigation bar and a
 * navigation host. onCreate wires these in a fixed order: content view, window-inset listeners,
 * drawer toggle, header views and their click listeners, drawer width, then the navigation
 * controller that the bottom bar and back handling both rely on. Clicks from the drawer header,
 * the toolbar and the drawer menu all come back to this activity, which routes them by view or
 * item id. Back presses close an open drawer first; otherwise they finish on the home or language
 * selector screen, or return to spaceItem from anywhere else.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment

import base.BaseActivity
import base.BottomNavItemSelectedListener
import base.DrawerStateListener
import base.HistoryModeChangeHandler
import base.PitchSelectionCallback

import com.google.android.material.navigation.NavigationView
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.Home
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.LanguageSelectorFragment
import com.zipoapps.premiumhelper.ui.settings.PHSettingsActivity

import databinding.ActivitySpeakAndTranslateBinding

import dialogs.PitchBottomSheet

import extensions.getAppPreferences
import extensions.setViewVisible

import f5.w0_2

import java.lang.ref.WeakReference

import s2.o_2

import utils.MainInsetsListener
import utils.PaddingInsetsListener
import utils.ThemeChoiceListener

import v8.v_2

/**
 * Registered both as the drawer menu's item listener and as the click listener for header and
 * toolbar views, so the two callbacks below each serve several sources.
 */
class SelmeRenActivity() : BaseActivity(), NavigationView.b_2, View.OnClickListener {
    //Navigation controller of the host fragment
    lateinit var navController: v_2


    /**
     * Inflated on first access in onCreate; later callbacks reuse the same instance.
     */
    val binding by lazy { ActivitySpeakAndTranslateBinding.inflate(layoutInflater) }


    /**
     * Dispatches on the item id; an id outside the three cases only reaches the closing step at
     * the end, which runs for every item.
     */
    override fun a(item: MenuItem) {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            R.id.nav_rate -> {
                com.zipoapps.premiumhelper.b_2.j(
                    com.zipoapps.premiumhelper.b_2.a_2.a(),
                    this.supportFragmentManager,
                    14
                )
            }

            R.id.nav_share -> {
                com.zipoapps.premiumhelper.b_2.a_2.a().H.a(this)
            }

            R.id.nav_settings -> {
                val builder = com.zipoapps.premiumhelper.ui.settings.b_2.a_2().a()
                com.zipoapps.premiumhelper.b_2.a_2.a().L
                val intent = Intent(this, PHSettingsActivity::class.java)
                // The Bundle produced by the settings builder travels as intent extras to
                // PHSettingsActivity.
                intent.putExtras(builder.a())
                startActivity(intent)
            }
        }


        //closing the drawer
        binding.drawerLayout.d()
    }

    /**
     * Branches compare v?.id, so a null view matches none of them and the click is ignored.
     */
    override fun onClick(v: View?) {

        if (v?.id == R.id.themeContainer) {

            // Each header action dismisses the drawer before opening its dialog or activity.
            binding.drawerLayout.d()

            val sharedPreferences: SharedPreferences = getAppPreferences(this)
            val cardDialog = te.b_2(this)
            // The stored index, or 0 when no theme has been saved yet, is given to the dialog
            // along with the entries of R.array.theme.
            val selectedTheme = sharedPreferences.getInt("themeMode", 0)
            // ThemeChoiceListener gets the same preferences instance the current value was read
            // from.
            val themeDialogFragment = ThemeChoiceListener(sharedPreferences)
            val abstractDialog = cardDialog.a
            abstractDialog.l = abstractDialog.a.resources.getTextArray(R.array.theme)
            abstractDialog.n = themeDialogFragment

            abstractDialog.s = selectedTheme
            abstractDialog.r = true
            val materialDialog = cardDialog.a()
            materialDialog.show()

        } else if (v?.id == R.id.dictionaryContainer) {
            binding.drawerLayout.d()
            startActivity(Intent(this, DictionaryActivity::class.java))
        } else if (v?.id == R.id.phrasesContainer) {
            binding.drawerLayout.d()

            startActivity(Intent(this, PhrasesActivity::class.java))
        } else if (v?.id == R.id.deleteAllBtn) {
            viewModel
        } else if (v?.id == R.id.pitchBtn) {

            // A new sheet with a fresh PitchSelectionCallback is created on every tap; the tag
            // names it in the fragment manager.
            val pitchBottomSheet = PitchBottomSheet()
            pitchBottomSheet.callback = PitchSelectionCallback()
            pitchBottomSheet.show(supportFragmentManager, "PitchBottomSheet")
        } else if (v?.id == R.id.historyBtn) {
            startActivity(
                Intent(
                    this,
                    HistoryActivity::class.java
                )
            )

        } else if (v?.id == R.id.subscribeBtn) {
            com.zipoapps.premiumhelper.b_2.a_2.a()
                .J.b(this, "main-toolbar-remove-ads")
        } else if (v?.id == R.id.navIcon) {


            //Drawer Function
            val navigationView = binding.drawerLayout
            // This lock mode gates both branches: a drawer locked open is never closed here, and
            // one locked closed is never opened.
            val leftDrawer = binding.drawerLayout.h(GravityCompat.START)

            if (navigationView.f(GravityCompat.START)
                    ?.let { DrawerLayout.p(it) } == true && leftDrawer != DrawerLayout.LOCK_MODE_LOCKED_OPEN
            ) {

                //close the drawer if it's open
                navigationView.d()
            } else if (leftDrawer != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {

                //open the drawer if it's closed
                val view = navigationView.f(GravityCompat.START)
                    ?: throw IllegalArgumentException(
                        "No drawer view found with gravity " + DrawerLayout.k(GravityCompat.START)
                    )
                // Reached only when a start drawer view exists; without one, the lookup above
                // throws IllegalArgumentException naming the gravity.
                navigationView.q(view)
            }
        }
    }


    /**
     * navController is assigned only near the end, so handleBackPressed depends on onCreate having
     * completed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, ahead of the framework's own creation steps.
        c.v_2.a(this, null, 3)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        var bottomNavView = binding.bottomNavLayout.bottomNavigationView


        //.......... Applying Edge To Edge .....


        //.....................MainContainer With Window Insets
        val mainContainer = binding.mainContainer
        val navView = binding.navigationView
        val contentGroup = findViewById<ViewGroup>(android.R.id.content)
        // With no content group or first child, no listener is attached and the main container
        // keeps its inflated layout.
        if (contentGroup != null) {
            val contentChild = contentGroup.getChildAt(0)
            if (contentChild != null) {
                w0_2.d_2.n(contentChild, MainInsetsListener(mainContainer, mainContainer, navView))
            }
        }



        //...........Bottom Navigation Bar Container With Window Insets
        val paddingStart = bottomNavView.paddingStart
        // The original paddings are read once, before any insets arrive, and become
        // PaddingInsetsListener's base values.
        val paddingTop = bottomNavView.paddingTop
        val paddingEnd = bottomNavView.paddingEnd
        val paddingBottom = bottomNavView.paddingBottom
        // Arguments go in as start, end, top, bottom, not in the order they were read.
        w0_2.d_2.n(
            bottomNavView,
            PaddingInsetsListener(paddingStart, paddingEnd, paddingTop, paddingBottom)
        )



        //Marking that the app has been opened before
        val sharedPrefs = preferences
        // Written on every creation, not only the first; a null preferences simply skips the
        // write.
        if (sharedPrefs != null) {
            val editor = sharedPrefs.edit()
            editor.putBoolean("isFirstTime", false)
            editor.apply()
        }

        intent.getBooleanExtra("isFromSplash", false)


        //Drawer Function Start
        val toggle = androidx.appcompat.app.b_2(this, binding.drawerLayout)

        val drawer = toggle.b
        val startDrawer = drawer.f(8388611)
        if (startDrawer != null && DrawerLayout.n(startDrawer)) toggle.e(1.0f) else toggle.e(0.0f)
        val view = drawer.f(8388611)
        val currentState =
            if (view != null && DrawerLayout.n(view)) toggle.e else toggle.d

        val warned: Boolean = toggle.f

        // Setting toggle.f after logging makes the warning one-time.
        if (!warned && !toggle.a.b()) {
            Log.w(
                "ActionBarDrawerToggle",
                "DrawerToggle may not show up because NavigationIcon"
                        + " is not visible. You may need to call"
                        + " actionbar.setDisplayHomeAsUpEnabled(true);"
            )
            toggle.f = true
        }

        toggle.a.c(toggle.c, currentState)




        // The drawer layout receives both the toggle and a DrawerStateListener bound to this
        // activity.
        binding.drawerLayout.a(toggle)
        binding.drawerLayout.a(DrawerStateListener(this))


        // The header root is the first child of the navigation view's header container; every
        // lookup below runs against it.
        val sideMenuLayout = binding.navigationView.j_3.c
        val navMenuRoot = sideMenuLayout.getChildAt(0)

        //Nav Menu Bindings, every required view of the menu header has to be present
        fun missingView(id: Int): Nothing {
            // Because the helper returns Nothing, each elvis yields a non-null view; a header
            // missing any listed id makes onCreate fail at once, with the resource name in the
            // message.
            val resourceName = navMenuRoot.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Lookups whose results are discarded exist only to enforce presence; the three containers
        // are kept for click listeners.
        li.b_2.d<ImageView>(R.id.appCompatImageView4, navMenuRoot)
            ?: missingView(R.id.appCompatImageView4)
        li.b_2.d<TextView>(R.id.darkMode, navMenuRoot) ?: missingView(R.id.darkMode)
        li.b_2.d<ImageView>(R.id.darkModeArrow, navMenuRoot) ?: missingView(R.id.darkModeArrow)
        val dictionaryContainer = li.b_2.d<LinearLayout>(R.id.dictionaryContainer, navMenuRoot)
            ?: missingView(R.id.dictionaryContainer)
        li.b_2.d<ImageView>(R.id.dictionaryIcon, navMenuRoot) ?: missingView(R.id.dictionaryIcon)
        li.b_2.d<TextView>(R.id.dictionaryItem, navMenuRoot) ?: missingView(R.id.dictionaryItem)
        li.b_2.d<ImageView>(R.id.dictionaryItemArrow, navMenuRoot)
            ?: missingView(R.id.dictionaryItemArrow)
        li.b_2.d<ImageView>(R.id.imageView, navMenuRoot) ?: missingView(R.id.imageView)
        val phrasesContainer = li.b_2.d<LinearLayout>(R.id.phrasesContainer, navMenuRoot)
            ?: missingView(R.id.phrasesContainer)
        li.b_2.d<ImageView>(R.id.phrasesIcon, navMenuRoot) ?: missingView(R.id.phrasesIcon)
        li.b_2.d<TextView>(R.id.phrasesItem, navMenuRoot) ?: missingView(R.id.phrasesItem)
        li.b_2.d<ImageView>(R.id.phrasesItemArrow, navMenuRoot)
            ?: missingView(R.id.phrasesItemArrow)
        val themeContainer = li.b_2.d<LinearLayout>(R.id.themeContainer, navMenuRoot)
            ?: missingView(R.id.themeContainer)
        li.b_2.d<View>(R.id.view, navMenuRoot) ?: missingView(R.id.view)

        //handling Click listeners
        themeContainer.setOnClickListener(this)
        phrasesContainer.setOnClickListener(this)
        dictionaryContainer.setOnClickListener(this)


        //Toolbar Bindings
        val navDivSideMenu = binding.toolbarLayout

        //Setting Toolbar Click Listeners
        navDivSideMenu.navIcon.setOnClickListener(this)
        navDivSideMenu.subscribeBtn.setOnClickListener(this)
        navDivSideMenu.historyBtn.setOnClickListener(this)
        navDivSideMenu.pitchBtn.setOnClickListener(this)
        navDivSideMenu.deleteAllBtn.setOnClickListener(this)


        //Handling Navigation menu listeners
        val differentSizesForNavDrawerBinding = binding
        val navigationView = differentSizesForNavDrawerBinding.navigationView
        // Menu selections reach the item handler above.
        navigationView.setNavigationItemSelectedListener(this)


        val displayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val groupParams = navigationView.layoutParams
        // The drawer takes the full display width in pixels; on a 1080-pixel-wide display it
        // becomes 1080 px wide.
        groupParams.width = displayMetrics.widthPixels
        navigationView.layoutParams = groupParams
        //Drawer Function End





    //Bottom Navigation start Function

        //get host fragment container
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        //Initializing nav controller
        navController = ca.e_2.e(navHostFragment)

        //Getting bottom navigation from activity layout xml
        val bottomNavBarLayout = differentSizesForNavDrawerBinding.bottomNavLayout.bottomNavigationView

        bottomNavBarLayout.setOnItemSelectedListener(o_2(navController))

        //Keeping the bottom navigation in sync with the current destination
        val reference = WeakReference(bottomNavBarLayout)
        // The listener holds the bar only weakly, so staying registered on the controller does not
        // keep the view alive.
        val destinationListener = z8.a_2(reference, navController)
        val controllerImpl = navController.b
        controllerImpl.o.add(destinationListener)
        val backQueue = controllerImpl.f
        // When entries already exist, the listener is called once right away with the last entry's
        // destination, so the bar matches the screen already shown; with an empty back queue,
        // nothing is reported until the first navigation.
        if (!backQueue.isEmpty()) {
            val lastEntry = backQueue.last()
            val controller = controllerImpl.a
            val destination = lastEntry.c
            lastEntry.i.a()
            destinationListener.a(controller, destination)
        }

        // From here on, bar item taps go to BottomNavItemSelectedListener with the activity and
        // the bar.
        bottomNavBarLayout.setOnItemSelectedListener(BottomNavItemSelectedListener(this, bottomNavBarLayout))
        viewModel.isHistoryMode.e(this, HistoryModeChangeHandler(this))

        //Bottom Navigation start Function end

    }

    override fun onResume() {
        super.onResume()
        //Showing or hiding the subscribe button depending on the premium state
        val subscribeBtn = binding.toolbarLayout.subscribeBtn
        // Evaluated on every resume rather than once, so the button follows the premium state each
        // time the screen returns.
        setViewVisible(subscribeBtn, !com.zipoapps.premiumhelper.b_2.a_2.a().e.h())
    }


    /**
     * An open start drawer is closed and nothing else happens; on Home or LanguageSelectorFragment
     * the activity finishes; on any other screen, history mode is switched off and the controller
     * goes to spaceItem.
     */
    override fun handleBackPressed() {
        val leftDrawer = binding.drawerLayout.f(GravityCompat.START)
        if (leftDrawer != null && DrawerLayout.n(leftDrawer)) {
            binding.drawerLayout.d()
            return
        }
        val mainContainer =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        // Only the first fragment of the host's child manager is inspected; a null host, manager
        // or list leaves the back press without effect.
        val currentHome = mainContainer?.childFragmentManager?.c_4?.f()?.get(0)

        if (currentHome != null) {
            if (currentHome is Home) {
                val drawerView = binding.drawerLayout.f(GravityCompat.START)
                if (drawerView != null && DrawerLayout.n(drawerView)) {
                    binding.drawerLayout.d()
                } else {
                    finish()
                }
            } else if (currentHome is LanguageSelectorFragment) {
                finish()
            } else {
                viewModel.isHistoryMode.j(
                    false
                )
                this.navController.a(
                    R.id.spaceItem,
                    null,
                    null
                )
            }

        }
    }

    /**
     * Instead of an in-place recreate, a new instance starts from the same intent with a fade and
     * this one finishes, so the new one gets no saved state from this instance.
     */
    override fun recreate() {
        val intent: Intent = intent
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }


    //object of staic variables
    companion object {
        const val initialValue = 0
    }
}
