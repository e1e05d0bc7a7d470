/*
 * Saves a reminder with the editor's types, clears the error, posts a toast, and on Android 13 and
 * later requests notification permission when RemindAlarms says notifications cannot be shown.
 */
package com.dorretia.app.remind

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.dorretia.app.Graph
import com.dorretia.app.reader.Toast
import com.dorretia.app.ui.L

class RemindSaveAction(
    val context: Context,
    val launcher: ManagedActivityResultLauncher<String, Boolean>,
    val errorState: MutableState<String?>,
    val toastState: MutableState<Toast?>
) : Function2<RemItem, List<RemType>, Unit> {
    override fun invoke(item: RemItem, types: List<RemType>) {
        // Stores the item together with the editor's types, new ones included
        RemindStore.update(context) { data ->
                // Replaces the data's types with the editor's list and stores the item,
                // stamped with the current clock.
                Reminders.put(data.copy(types = types), item, Graph.clock())
        }
        errorState.value = null
        toastState.value = Toast(L("یادآور ذخیره شد"))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !RemindAlarms.canNotify(context)) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
