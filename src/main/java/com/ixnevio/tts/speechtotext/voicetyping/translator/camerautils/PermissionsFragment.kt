/*
 * Gates camera use on the first entry of CameraPermissions.permissions. When that permission is
 * missing, the system prompt is shown with request code 10. The result handler either launches
 * PermissionCheckCoroutine or, on denial, shows one of two dialogs: a rationale dialog that can ask
 * again, or a dialog leading to the app settings. onResume launches the same coroutine whenever the
 * permission is granted, a grant made outside the app included; the coroutine opens the camera once.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.camerautils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixnevio.tts.speechtotext.voicetyping.translator.R

import permission.CameraPermissions
import permission.OpenSettingsClickListener
import permission.PermissionCheckCoroutine
import permission.RationaleClickListener
import permission.RationaleDialogButtonListener

class PermissionsFragment : Fragment() {

    /**
     * Only the first permission in the list is checked, though all of them are requested; a null
     * context skips both branches.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            // A granted permission is left to onResume, which always follows, so the camera
            // opens once.
            if (ContextCompat.checkSelfPermission(
                    it,
                    CameraPermissions.permissions[0]
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 10 must match the check in onRequestPermissionsResult.
                requestPermissions(CameraPermissions.permissions, 10)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,permissions: Array<out String>,grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 10) {
            // Only the first result is inspected; an empty array makes firstOrNull return null,
            // which counts as denial.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context,getString( R.string.permission_request_granted),Toast.LENGTH_LONG).show()
                lifecycleScope.launchWhenStarted(PermissionCheckCoroutine(this))
            } else {
                // True after an earlier denial that still allows asking again; false after a
                // permanent denial, which leads to the settings dialog instead.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    val dialogContext = context
                    val message = getString(R.string.permission_needed)
                    val onAllow = RationaleClickListener(this, 0)
                    dialogContext?.let {
                        MaterialAlertDialogBuilder(it)
                            .setTitle(it.getString(R.string.permission_needed_title))
                            .setMessage(message)
                            .setPositiveButton(it.getString(R.string.allow), RationaleDialogButtonListener(onAllow))
                            .setNegativeButton(it.getString(R.string.cancel), null)
                            .create()
                            .show()
                    }
                } else {
                    // requireContext throws if the fragment is detached, unlike the null-checked
                    // context used in the rationale branch.
                    val settingsContext = requireContext()
                    val message = getString(R.string.permission_needed_settings)
                    // Lets the user grant the permission from the app's settings screen
                    MaterialAlertDialogBuilder(settingsContext)
                        .setTitle(settingsContext.getString(R.string.permission_needed_title))
                        .setMessage(message)
                        .setPositiveButton(settingsContext.getString(R.string.settings), OpenSettingsClickListener(settingsContext))
                        .setNegativeButton(settingsContext.getString(R.string.cancel), null)
                        .create()
                        .show()
                }
            }
        }
    }

    /**
     * A denied permission does nothing here, so no prompt is repeated on each resume.
     */
    override fun onResume() {
        super.onResume()
        context?.let {
            if (ContextCompat.checkSelfPermission(
                    it,
                    CameraPermissions.permissions[0]
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                lifecycleScope.launchWhenStarted(PermissionCheckCoroutine(this))
            }
        }
    }
}
