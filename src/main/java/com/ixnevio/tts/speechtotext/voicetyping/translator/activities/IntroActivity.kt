/*
 * Runs a three-page intro. A ViewPager2 fed by a FragmentStateAdapter builds each page from
 * DefaultData.data, and a TabLayoutMediator ties the tab indicator to the pager.
 * PageChangeListener switches the back, close, next and tab views and the allow button's label on
 * each page change. Button clicks go to listener objects that hold the activity.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.databinding.ActivityIntroBinding
import com.ixnevio.tts.speechtotext.voicetyping.translator.databinding.InfoDialogBinding

@Suppress("DEPRECATION")
class IntroActivity : BaseActivity() {

    /**
     * finishAffinity closes this activity together with those below it in the task that share its
     * affinity, so back leaves the intro flow instead of returning to an earlier screen.
     */
    override fun navigateBack() { finishAffinity() }
    private val binding: ActivityIntroBinding by lazy { ActivityIntroBinding.inflate(layoutInflater) }

    private val emptyText: String = ""

    companion object {
        const val defaultRequestCode = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applyWindowInsets()
        intent.getBooleanExtra("isFromSplash", false)
        val startDialog = Dialog(this)
            startDialog.setContentView(InfoDialogBinding.inflate(LayoutInflater.from(this)).root)
            startDialog.setCancelable(true)
            startDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())



        binding.apply {
            // to show 3 page view
            pager.adapter = object : FragmentStateAdapter(this@IntroActivity) {
                // Fixed at three, so DefaultData.data must hold at least three entries or
                // createFragment indexes past its end.
                override fun getItemCount(): Int = 3
                override fun createFragment(position: Int): Fragment {
                    return pagerLayout(DefaultData.data[position])
                }
            }
            pager.registerOnPageChangeCallback(PageChangeListener(this@apply, this@IntroActivity))
            TabLayoutMediator(tabLayout, pager, TabTitleStrategy()).attach()
            // Moves the tab indicator to the pager's current page at start, before any page change
            // has fired.
            tabLayout.setScrollPosition(pager.currentItem, 0f, true, true)
            startButton.setOnClickListener(IntroClickListener(this@IntroActivity, defaultRequestCode + 1))
            skipButton.setOnClickListener(IntroSkipListener(this@IntroActivity))
            nextButton.setOnClickListener(IntroNextListener(this@IntroActivity,defaultRequestCode))
            allowButton.setOnClickListener(IntroAllowListener(this@IntroActivity))
        }
    }

    /**
     * Holds the binding and the activity so the view toggles and the connection check can run on
     * every page selection.
     */
    class PageChangeListener(private val binding: ActivityIntroBinding, private val activity: IntroActivity) : ViewPager2.OnPageChangeCallback() {
        // on change of page
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            binding.apply {
                // Position 0 or 3 hides the tabs and shows back. Of those, 0 also hides close and
                // leaves next invisible but still laid out, while 3 shows both. Other positions
                // show the tabs and hide back and close.
                if (position == 0 || position == 3) {
                    tabLayout.visibility = View.GONE
                    backButton.visibility = View.VISIBLE
                    if (position == 0) {
                        closeButton.visibility = View.GONE
                        nextButton.visibility = View.INVISIBLE
                    } else {
                        closeButton.visibility = View.VISIBLE
                        nextButton.visibility = View.VISIBLE
                    }
                } else{
                    closeButton.visibility = View.GONE
                    backButton.visibility = View.GONE
                    tabLayout.visibility = View.VISIBLE
                    nextButton.visibility = View.INVISIBLE
                }
                // Only page 2 with a connection gets the start-now label. Every other page, or
                // page 2 while offline, reads continue, and the check reruns on each selection.
                allowButton.text = if (position == 2 && activity.hasInternet()) {
                    activity.getString(R.string.start_now)
                } else activity.getString(R.string.continues)
            }
        }
    }

    /**
     * Sets nothing on the tabs, so they carry no text or icon and only mark the current page.
     */
    class TabTitleStrategy : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {

        }
    }
}
