/*
 * Builds two bell line icons as vector images from path data: line strokes every path string black
 * at width 1.8 with round caps and joins, and Off reuses On's two paths plus one diagonal slash.
 */
package com.dorretia.app.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Bell line icons (24x24, round-stroked paths).
 */
object BellIcons {
    /**
     * Viewport and size are both 24, so one path unit draws as one dp.
     */
    fun line(name: String, vararg d: String): ImageVector = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).apply {
        d.forEach { p ->
            addPath(
                pathData = addPathNodes(p),
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 1.8f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        }
    }.build()

    val On = line(
        "bellOn",
        "M12,3.5a5.2,5.2 0 0 0 -5.2,5.2v3.4l-1.6,2.9a0.6,0.6 0 0 0 0.5,0.9h12.6a0.6,0.6 0 0 0 0.5,-0.9l-1.6,-2.9V8.7A5.2,5.2 0 0 0 12,3.5z",
        "M9.8,18.6a2.3,2.3 0 0 0 4.4,0",
    )
    /**
     * The extra path runs from (4,3.5) to (20,20.5) and is drawn after the bell, so it lies on
     * top.
     */
    val Off = line(
        "bellOff",
        "M12,3.5a5.2,5.2 0 0 0 -5.2,5.2v3.4l-1.6,2.9a0.6,0.6 0 0 0 0.5,0.9h12.6a0.6,0.6 0 0 0 0.5,-0.9l-1.6,-2.9V8.7A5.2,5.2 0 0 0 12,3.5z",
        "M9.8,18.6a2.3,2.3 0 0 0 4.4,0",
        "M4,3.5l16,17",
    )
}
