/*
 * Turns SVG path-data strings into stroked, unfilled Compose ImageVector icons on a 24 by 24
 * viewport that matches their 24dp size. The helper is called once for each icon value, so every
 * icon shares the same stroke style. The icons are built when the object is first accessed.
 */
package com.dorretia.app.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

object DataIcons {
    /**
     * Each string in d becomes its own path with the same stroke, so closed shapes render only as
     * outlines.
     */
    fun line(name: String, vararg d: String): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).apply {
            d.forEach {
                addPath(
                    addPathNodes(it),
                    fill = null,
                    stroke = SolidColor(Color.Black),
                    strokeLineWidth = 1.8f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                )
            }
        }.build()

    /**
     * The three arcs get smaller toward x=12; the first spans 3.5 to 20.5 with radius 12.
     */
    val Net = line(
        "net",
        "M3.5,10a12,12 0 0,1 17,0",
        "M6.8,13.3a7.3,7.3 0 0,1 10.4,0",
        "M10.1,16.6a2.7,2.7 0 0,1 3.8,0",
        "M12,19.6v0.1",
    )

    val Up = line("up", "M12,19V5M6.5,10.5L12,5l5.5,5.5")

    val Down = line("down", "M12,5v14M6.5,13.5L12,19l5.5,-5.5")

    /**
     * The h0.1 segments become dots at x=4.5 through the round cap.
     */
    val List = line("list", "M9,6.5h11M9,12h11M9,17.5h11M4.5,6.5h0.1M4.5,12h0.1M4.5,17.5h0.1")

    val Mic = line("mic", "M12,3a3,3 0 0,1 3,3v5a3,3 0 0,1 -6,0V6a3,3 0 0,1 3,-3z", "M5.5,11a6.5,6.5 0 0,0 13,0M12,17.5V21")

    /**
     * Two radius-9 half-circle arcs make the full dial centred on (12,12).
     */
    val Clock = line("clock", "M12,3a9,9 0 1,0 0,18a9,9 0 1,0 0,-18z", "M12,7.5V12l3,2")

    val Book = line(
        "book",
        "M4,5c2.5,-1 5.5,-1 8,1v14c-2.5,-2 -5.5,-2 -8,-1z",
        "M20,5c-2.5,-1 -5.5,-1 -8,1v14c2.5,-2 5.5,-2 8,-1z",
    )
}
