/*
 * Starts an activity-result launcher with an input chosen by classId. Id 0 sends an images-only
 * visual-media picker request, and any other id sends the READ_CONTACTS permission name.
 */
package com.dorretia.app.settings

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The launcher accepts Any as input, so each id must be paired with a launcher whose contract
 * expects that input type.
 */
internal class ProfileLauncherAction(
    private val launcher: ManagedActivityResultLauncher<Any, *>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                launcher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
                Unit
            }

            else -> {
                launcher.launch(Manifest.permission.READ_CONTACTS)
                Unit
            }
        }
        Unit
    }
}
