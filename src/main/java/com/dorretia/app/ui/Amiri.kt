package com.dorretia.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.quran.QuranFonts

/** The Amiri Quran font once it has loaded; null before, and when it can't be decoded. */
@Composable
fun rememberAmiri(): State<FontFamily?> {
    val c = LocalContext.current
    return produceState<FontFamily?>(null, c) { value = QuranFonts.amiri(c) }
}
