package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.reader.AudioCache

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun measureStorage(c: Context, total: MutableState<Long>) {
    // Directory walks run on IO; a failing audio cache lookup counts as zero so the total still
    // resolves.
    total.value = withContext(Dispatchers.IO) {
        listOf(
            dirSize(File(c.cacheDir, "site")),
            dirSize(File(c.filesDir, "fonts")),
            dirSize(File(c.filesDir, "adhan")),
            runCatching { AudioCache.get(c).cacheSpace }.getOrDefault(0L),
        ).sum()
    }
}
