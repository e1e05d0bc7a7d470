/*
 * Builds five playbar icons as Compose vectors on first use of the object, each via icon, which
 * parses SVG-style path data into one black-filled path.
 */
package com.dorretia.app.reader

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/** Playbar icons (24dp, 24x24 viewport). */
object PlayIcons {
    /**
     * Paths use SVG commands, uppercase absolute and lowercase relative, within the 0 to 24
     * viewport.
     */
    val Play: ImageVector = icon("play", "M8,5v14l11,-7z")
    val Pause: ImageVector = icon("pause", "M6,19h4V5H6v14zM14,5v14h4V5h-4z")
    val Next: ImageVector = icon("next", "M6,18l8.5,-6L6,6v12zM16,6v12h2V6h-2z")
    val Prev: ImageVector = icon("prev", "M6,6h2v12H6zM9.5,12l8.5,6V6z")
    val Close: ImageVector = icon(
        "close",
        "M19,6.41L17.59,5 12,10.59 6.41,5 5,6.41 10.59,12 5,17.59 6.41,19 12,13.41 17.59,19 19,17.59 13.41,12z",
    )

    fun icon(name: String, pathData: String): ImageVector {
        // One value sets both dp size and viewport, so one path unit draws as one dp.
        val size = 24f
        return ImageVector.Builder(
            name = name,
            defaultWidth = size.dp,
            defaultHeight = size.dp,
            viewportWidth = size,
            viewportHeight = size,
        ).addPath(
            pathData = addPathNodes(pathData),
            fill = SolidColor(Color.Black),
        ).build()
    }
}
