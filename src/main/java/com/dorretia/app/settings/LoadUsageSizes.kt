/*
 * Measures storage areas off the main thread and returns their sizes in a fixed order: cache,
 * fonts, audio cache, adhan.
 */
package com.dorretia.app.settings

import android.content.Context

import com.dorretia.app.reader.AudioCache

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadUsageSizes(c: Context, cache: File, fonts: File): List<Long> =
    withContext(Dispatchers.IO) {
        // If getting the audio cache or its size throws, that entry is 0.
        listOf(
            dirSizeOf(cache),
            dirSizeOf(fonts),
            runCatching { AudioCache.get(c).cacheSpace }.getOrDefault(0L),
            dirSizeOf(File(c.filesDir, "adhan")),
        )
    }
