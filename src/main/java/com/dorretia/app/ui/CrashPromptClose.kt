package com.dorretia.app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File

/** Every exit from the crash prompt (either button or outside dismiss) records the file as seen. */
internal fun closeCrashPrompt(context: Context, file: File, pending: MutableState<File?>) {
    // apply() writes asynchronously; pending is cleared right after without waiting for it.
    context.getSharedPreferences("ayate", 0).edit().putString("ayate:crashSeen", file.name).apply()
    pending.value = null
}
