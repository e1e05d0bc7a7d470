/*
 * Builds one shared star path in unit coordinates, together with its rounded stroke and gold
 * gradient, to be scaled to the target size when drawn.
 */
package com.dorretia.app.home

import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.cos
import kotlin.math.sin

object UnitStar {
    // Five-pointed star alternating outer and inner radius, starting at the top
    val path: AndroidPath = AndroidPath()
        .apply {
            val inner = 0.5f
            val angles = 10
            val base = -Math.PI / 2
            for (i in 0 until angles) {
                val r = if (i % 2 == 0) 1f else inner
                // Ten vertices 36 degrees apart alternate between radius 1 and 0.5, and the whole
                // shape is shifted down by 0.06.
                val a = base + i * 2 * Math.PI / angles
                val x = 0f + (r * cos(a)).toFloat()
                val y = 0.06f + (r * sin(a)).toFloat()
                if (i == 0) internalPath.moveTo(x, y) else lineTo(x, y)
            }
            internalPath.close()
        }
    /**
     * Width and corner radius are in path units, so they scale with the star.
     */
    val stroke = Stroke(width = 0.22f, join = StrokeJoin.Round, pathEffect = PathEffect.cornerPathEffect(0.28f))
    /**
     * The gradient spans y from -1 to 1, the star's unshifted vertical range.
     */
    val gold = androidx.compose.ui.graphics.Brush.verticalGradient(
        listOf(GOLD_LIGHT, GOLD, GOLD_DEEP),
        startY = -1f, endY = 1f,
    )
}
