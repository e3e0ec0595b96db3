package fragments

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import utils.appPreferences

/** Base of the ixnevio fragments. */
abstract class BaseFragment : Fragment() {
    val prefs: SharedPreferences by lazy { appPreferences(requireContext()) }

    val preferences: SharedPreferences get() = prefs
}
