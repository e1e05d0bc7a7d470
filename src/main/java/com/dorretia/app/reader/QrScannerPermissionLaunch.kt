/*
 * Requests the camera permission only while granted is false; the answer arrives through the
 * launcher's callback, not from this call.
 */
package com.dorretia.app.reader

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal suspend fun requestCameraPermission(
    perm: ManagedActivityResultLauncher<String, Boolean>, granted: MutableState<Boolean>,
) {
    if (!granted.value) perm.launch(Manifest.permission.CAMERA)
}
