package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dorretia.app.reader.FontPack
import kotlin.Unit

// اگر بارگیری در جریان نباشد، شمار صفحه‌های بارگرفته را از نو می‌شمارد
@Composable
internal fun FontPackInit(c: Context) {
    LaunchedEffect(Unit) {
        // This is skipped while a download runs, so a recount does not overwrite live progress.
        if (!FontPack._state.value.running) {
            FontPack._state.value = FontPack.State(done = FontPack.count(c))
        }
    }
}
