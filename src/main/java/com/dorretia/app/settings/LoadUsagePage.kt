package com.dorretia.app.settings

import android.content.Context
import android.os.StatFs

import androidx.compose.runtime.MutableState

import java.io.File

/** Usage-page data pass: sizes are read on IO, then the total size of the
 *  files directory's volume (0 if it can't be read). */
internal suspend fun loadUsagePage(
    c: Context, cache: File, fonts: File,
    sizes: MutableState<List<Long>>,
    disk: MutableState<Long>,
) {
    val live = loadUsageSizes(c, cache, fonts)
    // Sizes are set before the volume read, so they still show if it fails.
    sizes.value = live
    // A StatFs failure leaves 0 as the total.
    disk.value = try {
        StatFs(c.filesDir.path).totalBytes
    } catch (_: Exception) {
        0L
    }
}
