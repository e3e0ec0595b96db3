/*
 * Runs the main screen, which combines a side drawer, a toolbar, a bottom navigation bar and a
 * navigation host. onCreate wires these in a fixed order: content view, window-inset listeners,
 * drawer toggle, header views and their click listeners, drawer width, then the navigation
 * controller that the bottom bar and back handling both rely on. Clicks from the drawer header,
 * the toolbar and the drawer menu all come back to this activity, which routes them by view or
 * item id. Back presses close an open drawer first; otherwise they finish on the home screen, go
 * back from the language selector to home, or return to spaceItem from anywhere else.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.viewbinding.ViewBindings

import base.BottomNavItemSelectedListener
import base.DrawerStateListener
import base.HistoryModeChangeHandler
import base.PitchSelectionCallback

import com.google.android.material.navigation.NavigationView
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.viewmodels.MainViewModel
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.Home
import com.ixnevio.tts.speechtotext.voicetyping.translator.views.LanguageSelectorFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.ui.settings.PHSettingsActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

import databinding.ActivitySpeakAndTranslateBinding

import dialogs.PitchBottomSheet

import utils.appPreferences as getAppPreferences
import utils.setVisible as setViewVisible

import utils.MainInsetsListener
import utils.PaddingInsetsListener
import utils.ThemeChoiceListener

/**
 * Registered both as the drawer menu's item listener and as the click listener for header and
 * toolbar views, so the two callbacks below each serve several sources.
 */
class SelmeRenActivity() : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    //Navigation controller of the host fragment
    lateinit var navController: NavController

    val viewModel: MainViewModel by viewModel()


    /**
     * Inflated on first access in onCreate; later callbacks reuse the same instance.
     */
    val binding by lazy { ActivitySpeakAndTranslateBinding.inflate(layoutInflater) }


    /**
     * Dispatches on the item id; an id outside the three cases only reaches the closing step at
     * the end, which runs for every item.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            R.id.nav_rate -> {
                PremiumHelper.getInstance().showRateDialog(this.supportFragmentManager)
            }

            R.id.nav_share -> {
                PremiumHelper.getInstance().shareMyApp(this)
            }

            R.id.nav_settings -> {
                val intent = Intent(this, PHSettingsActivity::class.java)
                startActivity(intent)
            }
        }


        //closing the drawer
        binding.drawerLayout.closeDrawers()
        return true
    }

    /**
     * Branches compare v?.id, so a null view matches none of them and the click is ignored.
     */
    override fun onClick(v: View?) {

        if (v?.id == R.id.themeContainer) {

            // Each header action dismisses the drawer before opening its dialog or activity.
            binding.drawerLayout.closeDrawers()

            val sharedPreferences: SharedPreferences = getAppPreferences(this)
            val dialogBuilder = MaterialAlertDialogBuilder(this)
            // The stored index, or 0 when no theme has been saved yet, is given to the dialog
            // along with the entries of R.array.theme.
            val selectedTheme = sharedPreferences.getInt("themeMode", 0)
            // ThemeChoiceListener gets the same preferences instance the current value was read
            // from.
            val themeChoiceListener = ThemeChoiceListener(sharedPreferences)
            dialogBuilder.setSingleChoiceItems(resources.getTextArray(R.array.theme), selectedTheme, themeChoiceListener)
            val materialDialog = dialogBuilder.create()
            materialDialog.show()

        } else if (v?.id == R.id.dictionaryContainer) {
            binding.drawerLayout.closeDrawers()
            startActivity(Intent(this, DictionaryActivity::class.java))
        } else if (v?.id == R.id.phrasesContainer) {
            binding.drawerLayout.closeDrawers()

            startActivity(Intent(this, PhrasesActivity::class.java))
        } else if (v?.id == R.id.deleteAllBtn) {
            viewModel.deleteAll()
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
            PremiumHelper.getInstance().showPremiumOffering(this, "main-toolbar-remove-ads")
        } else if (v?.id == R.id.navIcon) {


            //Drawer Function
            val drawerLayout = binding.drawerLayout
            // This lock mode gates both branches: a drawer locked open is never closed here, and
            // one locked closed is never opened.
            val lockMode = binding.drawerLayout.getDrawerLockMode(GravityCompat.START)

            if (drawerLayout.isDrawerVisible(GravityCompat.START) && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN
            ) {

                //close the drawer if it's open
                drawerLayout.closeDrawers()
            } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {

                //open the drawer if it's closed; without a start drawer view this throws
                // IllegalArgumentException naming the gravity.
                drawerLayout.openDrawer(GravityCompat.START)
            }
        }
    }


    /**
     * navController is assigned only near the end, so handleBackPressed depends on onCreate having
     * completed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, ahead of the framework's own creation steps.
        WindowCompat.setDecorFitsSystemWindows(window, false)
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
                ViewCompat.setOnApplyWindowInsetsListener(contentChild, MainInsetsListener(mainContainer, mainContainer, navView))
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
        ViewCompat.setOnApplyWindowInsetsListener(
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
        val toggle = ActionBarDrawerToggle(this, binding.drawerLayout, R.string.ix_drawer_open, R.string.ix_drawer_close)
        toggle.syncState()




        // The drawer layout receives both the toggle and a DrawerStateListener bound to this
        // activity.
        binding.drawerLayout.addDrawerListener(toggle)
        binding.drawerLayout.addDrawerListener(DrawerStateListener(this))


        // The header root is the first child of the navigation view's header container; every
        // lookup below runs against it.
        val sideMenuLayout = binding.navigationView
        val navMenuRoot = sideMenuLayout.getHeaderView(0)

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
        ViewBindings.findChildViewById<ImageView>(navMenuRoot, R.id.appCompatImageView4)
            ?: missingView(R.id.appCompatImageView4)
        ViewBindings.findChildViewById<TextView>(navMenuRoot, R.id.darkMode) ?: missingView(R.id.darkMode)
        ViewBindings.findChildViewById<ImageView>(navMenuRoot, R.id.darkModeArrow) ?: missingView(R.id.darkModeArrow)
        val dictionaryContainer = ViewBindings.findChildViewById<LinearLayout>(navMenuRoot, R.id.dictionaryContainer)
            ?: missingView(R.id.dictionaryContainer)
        ViewBindings.findChildViewById<ImageView>(navMenuRoot, R.id.dictionaryIcon) ?: missingView(R.id.dictionaryIcon)
        ViewBindings.findChildViewById<TextView>(navMenuRoot, R.id.dictionaryItem) ?: missingView(R.id.dictionaryItem)
        ViewBindings.findChildViewById<ImageView>(navMenuRoot, R.id.dictionaryItemArrow)
            ?: missingView(R.id.dictionaryItemArrow)
        ViewBindings.findChildViewById<ImageView>(navMenuRoot, R.id.imageView) ?: missingView(R.id.imageView)
        val phrasesContainer = ViewBindings.findChildViewById<LinearLayout>(navMenuRoot, R.id.phrasesContainer)
            ?: missingView(R.id.phrasesContainer)
        ViewBindings.findChildViewById<ImageView>(navMenuRoot, R.id.phrasesIcon) ?: missingView(R.id.phrasesIcon)
        ViewBindings.findChildViewById<TextView>(navMenuRoot, R.id.phrasesItem) ?: missingView(R.id.phrasesItem)
        ViewBindings.findChildViewById<ImageView>(navMenuRoot, R.id.phrasesItemArrow)
            ?: missingView(R.id.phrasesItemArrow)
        val themeContainer = ViewBindings.findChildViewById<LinearLayout>(navMenuRoot, R.id.themeContainer)
            ?: missingView(R.id.themeContainer)
        ViewBindings.findChildViewById<View>(navMenuRoot, R.id.view) ?: missingView(R.id.view)

        //handling Click listeners
        themeContainer.setOnClickListener(this)
        phrasesContainer.setOnClickListener(this)
        dictionaryContainer.setOnClickListener(this)


        //Toolbar Bindings
        val toolbar = binding.toolbarLayout

        //Setting Toolbar Click Listeners
        toolbar.navIcon.setOnClickListener(this)
        toolbar.subscribeBtn.setOnClickListener(this)
        toolbar.historyBtn.setOnClickListener(this)
        toolbar.pitchBtn.setOnClickListener(this)
        toolbar.deleteAllBtn.setOnClickListener(this)


        //Handling Navigation menu listeners
        val navigationView = binding.navigationView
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
        navController = NavHostFragment.findNavController(navHostFragment)

        //Getting bottom navigation from activity layout xml
        val bottomNavBarLayout = binding.bottomNavLayout.bottomNavigationView

        //Keeping the bottom navigation in sync with the current destination
        NavigationUI.setupWithNavController(bottomNavBarLayout, navController)

        // From here on, bar item taps go to BottomNavItemSelectedListener with the activity and
        // the bar.
        bottomNavBarLayout.setOnItemSelectedListener(BottomNavItemSelectedListener(this, bottomNavBarLayout))
        viewModel.isHistoryMode.observe(this, HistoryModeChangeHandler(this))

        //Bottom Navigation start Function end

    }

    override fun onResume() {
        super.onResume()
        //Showing or hiding the subscribe button depending on the premium state
        val subscribeBtn = binding.toolbarLayout.subscribeBtn
        // Evaluated on every resume rather than once, so the button follows the premium state each
        // time the screen returns.
        setViewVisible(subscribeBtn, !PremiumHelper.getInstance().hasActivePurchase())
    }


    /**
     * An open start drawer is closed and nothing else happens; on Home the activity finishes; on
     * LanguageSelectorFragment the controller goes back to Home; on any other screen, history mode
     * is switched off and the controller goes to spaceItem.
     */
    override fun handleBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
            return
        }
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        // Only the first fragment of the host's child manager is inspected; a null host, manager
        // or list leaves the back press without effect.
        val currentFragment = navHostFragment?.childFragmentManager?.fragments?.get(0)

        if (currentFragment != null) {
            if (currentFragment is Home) {
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawers()
                } else {
                    finish()
                }
            } else if (currentFragment is LanguageSelectorFragment) {
                navController.popBackStack()
            } else {
                viewModel.isHistoryMode.setValue(
                    false
                )
                this.navController.navigate(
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
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }


    //object of staic variables
    companion object {
        const val initialValue = 0
    }
}
