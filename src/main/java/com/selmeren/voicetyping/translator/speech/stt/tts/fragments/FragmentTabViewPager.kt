/*
 * Hosts a two-tab pager with the history list at position 0 and the favorites list at position 1,
 * both titled from string resources. onActivityCreated builds the adapter on the child fragment
 * manager and attaches it to the ViewPager. It then links the TabLayout, which reads the tab
 * labels from getPageTitle.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.selmeren.voicetyping.translator.speech.stt.tts.R

class FragmentTabViewPager : Fragment() {
    private fun setupViewPager() {
        val adapter = ViewPagerAdapter(this.childFragmentManager)
        adapter.addFragment(FragmentHistory(), getString(R.string.history))
        adapter.addFragment(FavoriteFragment(), getString(R.string.favorites))
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The pager needs its adapter before setupWithViewPager, which builds the tabs from the
        // adapter's count and titles.
        setupViewPager()
        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.history_fragment, container, false)
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment grows together, so the
     * title at index i belongs to page i. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
     * visible page is resumed, so a page's onResume runs when its tab becomes current.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }
}
