/*
 * Chooses a tile's two-colour vertical gradient from the hue band of its stroke colour, with greys
 * and blacks sent to a neutral tile. It also resolves glyph names through an alias table to keys
 * present in TileGlyphs.all.
 */
package com.dorretia.app.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

import com.dorretia.app.ui.TileGlyphs

/**
 * Tile gradient colours, and the mapping from glyph names to their solid forms.
 */
object TgTile {
    /**
     * In each pair, the plain colour is the top stop of the gradient and its B partner is the
     * bottom stop.
     */
    val Blue   = Color(0xFF41B6FF); val BlueB   = Color(0xFF259AF7)
    val Green  = Color(0xFF6ACD6E); val GreenB  = Color(0xFF51B455)
    val Orange = Color(0xFFFFAC20); val OrangeB = Color(0xFFFF9004)
    val Red    = Color(0xFFFF6356); val RedB    = Color(0xFFF9483B)
    val Purple = Color(0xFF9C75E0); val PurpleB = Color(0xFF835CC7)
    val Grey   = Color(0xFF96AEBA); val GreyB   = Color(0xFF7D95A1)

    /** The gradient brush the tile of this stroke colour paints with, at the stroke's alpha. */
    fun brush(stroke: Color): Brush {
        val (c0, c1) = when {
            // Dark or weakly saturated strokes get the neutral grey tile.
            run {
                val mx = maxOf(stroke.red, stroke.green, stroke.blue)
                val mn = minOf(stroke.red, stroke.green, stroke.blue)
                // mx <= 0 catches black and avoids a division by zero. Otherwise, saturation below
                // 0.28 counts as grey: for example, red 0.5, green 0.4, blue 0.4 gives 0.1 / 0.5 =
                // 0.2.
                mx <= 0f || (mx - mn) / mx < 0.28f
            } -> Grey to GreyB
            else -> {
                val r = stroke.red; val g = stroke.green; val b = stroke.blue
                // d is never zero here, because any colour with mx equal to mn was already sent to
                // grey.
                val mx = maxOf(r, g, b); val mn = minOf(r, g, b); val d = mx - mn
                val hue = 60f * when (mx) {
                    // The largest channel picks the hue sector, and a negative result wraps by
                    // adding 360. For example, pure blue (0, 0, 1) gives 60 × 4 = 240, which falls
                    // in the purple band.
                    r -> (g - b) / d % 6f
                    g -> (b - r) / d + 2f
                    else -> (r - g) / d + 4f
                }.let { if (it < 0f) it + 360f else it }
                when {
                    // The red band wraps around 0, so it covers hues below 18 and hues from 335
                    // up.
                    hue < 18f || hue >= 335f -> Red to RedB
                    hue < 70f  -> Orange to OrangeB
                    hue < 170f -> Green to GreenB
                    hue < 228f -> Blue to BlueB
                    else       -> Purple to PurpleB
                }
            }
        }
        return Brush.verticalGradient(listOf(c0.copy(alpha = stroke.alpha), c1.copy(alpha = stroke.alpha)))
    }

    /** Glyph name aliases → keys in [TileGlyphs.all]. */
    val alias = mapOf(
        "pin" to "map-pin", "gear" to "settings", "person" to "user",
        "doc" to "file", "myquran" to "my-quran", "book" to "recitation",
        "addperson" to "invite", "words" to "word", "on" to "bell",
        "bell" to "bell", "recite" to "headphones", "group" to "users")

    /** The solid (filled, gradient) form of a glyph name, if one exists. */
    fun solidName(name: String): String? {
        // A name with no alias is looked up as it is. If the resulting key is not in
        // TileGlyphs.all, the result is null.
        val key = alias[name] ?: name
        return key.takeIf { TileGlyphs.all.containsKey(it) }
    }
}
