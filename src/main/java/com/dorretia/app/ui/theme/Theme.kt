/*
 * Builds the app's Compose theme. The st and txt helpers make text styles in the bundled Vazirmatn
 * face. AyateTheme resolves a palette and turns it into a Material color scheme. It then gives all
 * content below it that palette, a layout direction and a scaled font density. Only the body,
 * title and label styles take the face; display and headline styles keep their defaults.
 */
package com.dorretia.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.sp
import com.dorretia.app.R

/** The palette of the current theme. */
val LocalPalette = staticCompositionLocalOf { Palettes.AutoLight }

/** The app's text face. */
val Vazirmatn = FontFamily(
    Font(R.font.vazirmatn_regular, FontWeight.Normal),
    Font(R.font.vazirmatn_bold, FontWeight.Bold),
)

/** Text style in the app's face: size in sp, weight as 100–900. */
fun st(size: Float, weight: Int, color: Color): TextStyle =
    TextStyle(color = color, fontSize = size.sp, fontWeight = FontWeight(weight), fontFamily = Vazirmatn)

/**
 * Gives the same style as st; the overload below adds an optional line height.
 */
fun txt(size: Float, weight: Int, color: Color): TextStyle = st(size, weight, color)

/** A line height of 0 leaves the face's own. */
fun txt(size: Float, lineHeight: Float, weight: Int, color: Color): TextStyle =
    if (lineHeight > 0f) st(size, weight, color).copy(lineHeight = lineHeight.sp) else st(size, weight, color)

/**
 * The app's theme: [theme] is a palette key ("auto" follows the system), [rtl] the layout
 * direction of the language, [size] the text size ("md", "lg", "xl").
 */
@Composable
fun AyateTheme(theme: String, rtl: Boolean, size: String, content: @Composable () -> Unit) {
    // The system dark flag is passed along with the key, so "auto" can pick its palette from it at
    // composition time.
    val pal = Palettes.resolve(theme, isSystemInDarkTheme())
    // Both branches map the same palette fields to the same roles; roles left unnamed, such as
    // secondary or error, keep the dark or light default.
    val scheme = if (pal.dark) darkColorScheme(
        primary = pal.ac, background = pal.bg, surface = pal.card, onBackground = pal.fg, onSurface = pal.fg,
        surfaceVariant = pal.field, outline = pal.line, onPrimary = pal.onAc,
    ) else lightColorScheme(
        primary = pal.ac, background = pal.bg, surface = pal.card, onBackground = pal.fg, onSurface = pal.fg,
        surfaceVariant = pal.field, outline = pal.line, onPrimary = pal.onAc,
    )
    val density = LocalDensity.current
    // Any key besides "lg" and "xl", "md" included, gives 1. The outer density read above is kept
    // and its font scale multiplied, so a system scale of 1.1 with "xl" yields 1.375. Only sp
    // sizes grow; dp sizes stay.
    val scale = when (size) { "lg" -> 1.12f; "xl" -> 1.25f; else -> 1f }
    CompositionLocalProvider(
        LocalPalette provides pal,
        LocalLayoutDirection provides if (rtl) LayoutDirection.Rtl else LayoutDirection.Ltr,
        LocalDensity provides Density(density.density, density.fontScale * scale),
    ) {
        // This typography is read from the theme around AyateTheme, before the new MaterialTheme
        // applies, and only its font family is swapped.
        MaterialTheme(colorScheme = scheme, typography = MaterialTheme.typography.run {
            copy(
                bodyLarge = bodyLarge.copy(fontFamily = Vazirmatn), bodyMedium = bodyMedium.copy(fontFamily = Vazirmatn),
                bodySmall = bodySmall.copy(fontFamily = Vazirmatn), titleLarge = titleLarge.copy(fontFamily = Vazirmatn),
                titleMedium = titleMedium.copy(fontFamily = Vazirmatn), titleSmall = titleSmall.copy(fontFamily = Vazirmatn),
                labelLarge = labelLarge.copy(fontFamily = Vazirmatn), labelMedium = labelMedium.copy(fontFamily = Vazirmatn),
                labelSmall = labelSmall.copy(fontFamily = Vazirmatn),
            )
        }, content = content)
    }
}
