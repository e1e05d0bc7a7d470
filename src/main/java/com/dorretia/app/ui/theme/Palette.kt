package com.dorretia.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * A theme palette: a key, whether it is a dark palette, and its Compose [Color]s.
 */
data class Palette(
    val key: String,
    val dark: Boolean,
    val bg: Color,
    val card: Color,
    val fg: Color,
    val mute: Color,
    val line: Color,
    val ac: Color,      // accent
    val field: Color,
    val cardBorder: Color = line,
) {
    /** Text colour. */
    val tx: Color get() = fg
    /** Text and icons on the accent. */
    val onAc: Color get() = Color.White
    /** Dialogs and sheets. */
    val panel: Color get() = card

    /** Accent at 33/255 alpha. */
    val acSoft: Color get() = ac.copy(alpha = 0.12941177f)
}
