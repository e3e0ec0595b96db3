package utils

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.navigation.NavigationView

/** Main screen: the content below the status bar and beside the side bars; the drawer inside both bars. */
class MainInsetsListener(private val top: View, private val sides: View, private val navView: NavigationView) :
    OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        top.setPadding(top.paddingLeft, bars.top, top.paddingRight, top.paddingBottom)
        sides.setPadding(bars.left, sides.paddingTop, bars.right, sides.paddingBottom)
        navView.setPadding(navView.paddingLeft, bars.top, navView.paddingRight, bars.bottom)
        return insets
    }
}

/** A bottom bar: its own paddings plus the navigation bar's. */
class PaddingInsetsListener(private val start: Int, private val end: Int, private val top: Int, private val bottom: Int) :
    OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.setPaddingRelative(start + bars.left, top, end + bars.right, bottom + bars.bottom)
        return insets
    }
}
