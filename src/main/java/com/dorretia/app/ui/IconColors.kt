package com.dorretia.app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import com.dorretia.app.ui.theme.Palette

object IconColors {
    private val cache = HashMap<String, ImageBitmap>()

    /**
     * رنگ یک مسیر نماد: نام رنگ پالت (ac، bg، fg، card، line، mute، field)
     * یا کد hex، با پسوند اختیاری «@آلفا» (۰ تا ۲۵۵)؛ [f] در آلفا ضرب می‌شود.
     */
    fun color(c: String, pal: Palette, f: Float): Color {
        var spec = c
        var fillAlpha = 1f
        // An '@' at index 0 is not treated as a suffix, so the whole string stays the spec.
        // "ac@128" gives alpha 128/255 ≈ 0.5.
        spec.indexOf('@').let { at ->
            if (at > 0) {
                spec.substring(at + 1).toIntOrNull()?.let { fillAlpha = it.toFloat() / 255f }
                spec = spec.substring(0, at)
            }
        }
        val base = when (spec) {
            "ac" -> pal.ac
            "bg" -> pal.bg
            "fg" -> pal.fg
            "card" -> pal.card
            "line" -> pal.line
            "mute" -> pal.mute
            "field" -> pal.field
            else -> spec.removePrefix("#").toLongOrNull(16)?.let {
                // A parsed hex value is forced opaque, so alpha comes only from the suffix and f.
                // An unparsable value falls back to pal.fg.
                Color(it or 0xFF000000L)
            } ?: pal.fg
        }
        return base.copy(
            alpha = base.alpha * fillAlpha * f.coerceIn(0f, 1f),
        )
    }
}
