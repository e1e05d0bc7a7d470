/*
 * Adds the sizes of three app directories and the audio cache's space on the IO dispatcher, then
 * stores the total in the given state.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.reader.AudioCache

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun measureStorage(c: Context, total: MutableState<Long?>) {
    total.value = withContext(Dispatchers.IO) {
        listOf(
            dirSizeOf(File(c.cacheDir, "site")),
            dirSizeOf(File(c.filesDir, "fonts")),
            dirSizeOf(File(c.filesDir, "adhan")),
            runCatching { AudioCache.get(c).cacheSpace }.getOrDefault(0L),
        ).sum()
    }
}
