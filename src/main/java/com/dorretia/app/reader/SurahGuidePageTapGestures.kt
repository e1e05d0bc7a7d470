package com.dorretia.app.reader

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Taps inside the guide card are consumed without action.
internal suspend fun PointerInputScope.detectSurahTaps() =
    detectTapGestures(onTap = { })
