package helpers

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/** While the fragment's view lives, back goes up its navigation graph instead of leaving the activity. */
class BackPressHandler(private val fragment: Fragment) {
    fun register(activity: Activity) {
        (activity as ComponentActivity).onBackPressedDispatcher.addCallback(fragment.viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    NavHostFragment.findNavController(fragment).navigateUp()
                }
            })
    }
}
