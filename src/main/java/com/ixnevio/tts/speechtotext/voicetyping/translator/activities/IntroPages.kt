/*
 * Builds the intro's three pages and the buttons that move through them inside IntroActivity's
 * ViewPager2. Each IntroPage in DefaultData becomes an IntroPageFragment through pagerLayout,
 * which passes the resource ids as arguments under keys that onViewCreated reads back. The
 * listeners find the pager by id each time they run. They either set its page or call openMain,
 * which starts SelmeRenActivity and closes the intro. IntroAllowListener uses the size of
 * DefaultData.data as the page count, so the pager's adapter must show exactly those pages.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ixnevio.tts.speechtotext.voicetyping.translator.R

/** One intro page: title, text and the colour of its picture. */
data class IntroPage(val title: Int, val text: Int, val color: Int)

/**
 * Three pages, indices 0 to 2; IntroAllowListener takes the last index from this list.
 */
object DefaultData {
    val data = listOf(
        IntroPage(R.string.ix_intro_title_1, R.string.ix_intro_text_1, R.color.ix_intro_1),
        IntroPage(R.string.ix_intro_title_2, R.string.ix_intro_text_2, R.color.ix_intro_2),
        IntroPage(R.string.ix_intro_title_3, R.string.ix_intro_text_3, R.color.ix_intro_3)
    )
}

fun pagerLayout(page: IntroPage): Fragment =
    IntroPageFragment().apply { arguments = bundleOf("title" to page.title, "text" to page.text, "color" to page.color) }

class IntroPageFragment : Fragment(R.layout.ix_intro_page) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the fragment was made without arguments, that is, not through pagerLayout;
        // arguments are kept when the fragment is recreated.
        val args = requireArguments()
        ViewCompat.requireViewById<TextView>(view, R.id.introPageTitle).setText(args.getInt("title"))
        ViewCompat.requireViewById<TextView>(view, R.id.introPageText).setText(args.getInt("text"))
        // The colour id is used as the picture's background resource.
        ViewCompat.requireViewById<View>(view, R.id.introPageImage).setBackgroundResource(args.getInt("color"))
    }
}

private fun IntroActivity.pager() = ActivityCompat.requireViewById<ViewPager2>(this, R.id.pager)

/** The intro is over: on to the main screen. */
private fun IntroActivity.openMain() {
    startActivity(Intent(this, SelmeRenActivity::class.java))
    // Finishing removes the intro from the back stack, so Back on the main screen does not return
    // to it.
    finish()
}

/** Goes to the given page. */
class IntroClickListener(private val activity: IntroActivity, private val page: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.pager().currentItem = page
    }
}

/** Goes on by one page, plus the pages to skip. */
class IntroNextListener(private val activity: IntroActivity, private val skip: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // From page 0 with skip 1 this goes to page 2; ViewPager2 clamps an index past the last
        // page to the last page.
        activity.pager().currentItem += 1 + skip
    }
}

class IntroSkipListener(private val activity: IntroActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.openMain()
}

/** Continues to the next page; on the last one it starts the app. */
class IntroAllowListener(private val activity: IntroActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val pager = activity.pager()
        // With three pages lastIndex is 2: on pages 0 and 1 this moves forward one page, and on
        // page 2 it opens the main screen.
        if (pager.currentItem < DefaultData.data.lastIndex) pager.currentItem += 1 else activity.openMain()
    }
}
