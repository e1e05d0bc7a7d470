/*
 * Fixed Compose colour constants named blue, green, purple, orange and red, each built from a
 * packed 32-bit ARGB value.
 */
package com.dorretia.app.settings

import androidx.compose.ui.graphics.Color

/** DC.java in the Kotlin form its Kotlin callers read as [Color]. */
object DC {
    val blue = Color(4283401718L)
    val green = Color(4283812423L)
    val purple = Color(4291063540L)
    val orange = Color(4293959451L)
    val red = Color(4294201941L)
}
