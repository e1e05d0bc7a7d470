/*
 * Saves a reminder with its chosen types, clears the error, posts a toast, and on Android 13 and
 * later requests notification permission when RemindAlarms says notifications cannot be shown.
 */
package com.dorretia.app.remind

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.dorretia.app.reader.Toast
import com.google.common.base.Ascii

class RemindSaveAction(
    val context: Context,
    val launcher: ManagedActivityResultLauncher<String, Boolean>,
    val errorState: MutableState<String?>,
    val toastState: MutableState<Toast?>
) : Function2<RemItem, List<Int>, Unit> {
    override fun invoke(item: RemItem, types: List<Int>) {
        // Stores the item together with the chosen types
        RemindStore.update(context) { state ->
            val existing = state.items.filterNot { it.id == item.id }
            state.copy(items = existing + item.copy(types = types))
        }
        errorState.value = null
        toastState.value = Toast(Ascii.L("یادآور ذخیره شد"))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !RemindAlarms.canNotify(context)) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
