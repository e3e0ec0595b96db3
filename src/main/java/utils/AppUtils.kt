/*
 * Shared helpers for preferences, connectivity, visibility, toasts and edge-to-edge padding.
 * Because of the JvmName, Java callers reach them as static methods of ViewUtils.
 */
@file:JvmName("ViewUtils")

package utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** The one preferences file of the ixnevio screens. */
fun appPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences("ixnevio", Context.MODE_PRIVATE)

@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean =
    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

fun setVisible(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** Keeps the screen's content clear of the system bars when it is drawn edge to edge. */
fun setupActivity(activity: Activity) {
    // Uses the first child of the window's content frame. If there is none yet, the function
    // returns without installing a listener, so call it after setContentView.
    val content = activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: return
    ViewCompat.setOnApplyWindowInsetsListener(content) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Replaces the view's own padding with the bar sizes on every insets pass, so any padding
        // set in the layout is lost.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        insets
    }
}
