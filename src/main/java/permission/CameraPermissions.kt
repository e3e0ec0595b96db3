package permission

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import kotlinx.coroutines.CoroutineScope

/** What the camera screen needs: the camera. */
val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

object CameraPermissions {
    val permissions = REQUIRED_PERMISSIONS

    /** Made by the camera screen when the permission is missing: it goes to the permissions screen instead. */
    class CameraPermissionRequest(fragment: Fragment) {
        init {
            NavHostFragment.findNavController(fragment).navigate(R.id.permissionsFragment, null,
                NavOptions.Builder().setPopUpTo(R.id.cameraFragment, true).build())
        }
    }
}

/**
 * Run once the permission is granted: the permissions screen gives way to the camera. Several
 * starts of it (the grant, then the resume) open the camera once, from the permissions screen only.
 */
class PermissionCheckCoroutine(private val fragment: Fragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val navController = NavHostFragment.findNavController(fragment)
        if (navController.currentDestination?.id == R.id.permissionsFragment) {
            navController.navigate(R.id.cameraFragment, null,
                NavOptions.Builder().setPopUpTo(R.id.permissionsFragment, true).build())
        }
    }
}

/**
 * The rationale's "allow": asks for the permissions again, with the request code 10 that
 * PermissionsFragment answers. The Int its caller passes selects nothing here.
 */
class RationaleClickListener(private val fragment: Fragment, @Suppress("UNUSED_PARAMETER") variant: Int) : () -> Unit {
    @Suppress("DEPRECATION")
    override fun invoke() = fragment.requestPermissions(CameraPermissions.permissions, 10)
}

class RationaleDialogButtonListener(private val onAllow: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = onAllow()
}

/** Opens this app's page in the system settings, where a permission denied for good can be allowed. */
class OpenSettingsClickListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)))
    }
}
