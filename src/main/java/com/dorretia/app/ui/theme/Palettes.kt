/*
 * Defines four fixed palettes and derives the two "auto" ones from White and Tinted by copy.
 * resolve turns a stored key plus the system dark flag into one palette, and only "auto" depends
 * on that flag.
 */
package com.dorretia.app.ui.theme

import androidx.compose.ui.graphics.Color

/** The preset palettes and the "auto" variants. */
object Palettes {
    val White = Palette(
        key = "white", dark = false,
        bg = Color(0xFFF4F4F5), card = Color(0xFFFFFFFF), fg = Color(0xFF000000), mute = Color(0xFF707579),
        line = Color(0xFFDFE1E5), ac = Color(0xFF3390EC), field = Color(0xFFF4F4F5),
    )
    val Cream = Palette(
        key = "cream", dark = false,
        bg = Color(0xFFEEE7D8), card = Color(0xFFFFFBF2), fg = Color(0xFF2E2416), mute = Color(0xFF7B6E5A),
        line = Color(0xFFE2D8C4), ac = Color(0xFF3390EC), field = Color(0xFFEFE6D3),
    )
    val Black = Palette(
        key = "black", dark = true,
        bg = Color(0xFF000000), card = Color(0xFF121212), fg = Color(0xFFFFFFFF), mute = Color(0xFFAAAAAA),
        line = Color(0xFF1C1C1C), ac = Color(0xFF3E88F7), field = Color(0xFF181818),
    )
    val Tinted = Palette(
        key = "tinted", dark = true,
        bg = Color(0xFF151E27), card = Color(0xFF1D2733), fg = Color(0xFFFFFFFF), mute = Color(0xFF7D8B99),
        line = Color(0xFF0F151B), ac = Color(0xFF3685FA), field = Color(0xFF212D3B),
    )

    /** "auto" reuses White for light mode and Tinted recolored with the black accent for dark. */
    val AutoDark: Palette = Tinted.copy(key = "auto", ac = Color(0xFF3E88F7))
    /**
     * AutoLight differs from White only in its key, so every colour matches White.
     */
    val AutoLight: Palette = White.copy(key = "auto")

    /**
     * Every entry is a key that resolve handles: the four fixed keys match its named branches, and
     * "auto" goes to its fallback.
     */
    val choices: List<String> = listOf("auto", "white", "cream", "black", "tinted")

    /**
     * Fixed keys ignore osDark, so resolve("cream", true) still returns Cream. Any unrecognised
     * key is treated as auto: with osDark true it returns AutoDark.
     */
    fun resolve(key: String, osDark: Boolean): Palette = when (key) {
        "white" -> White
        "cream" -> Cream
        "black" -> Black
        "tinted" -> Tinted
        else /* auto */ -> if (osDark) AutoDark else AutoLight
    }
}
