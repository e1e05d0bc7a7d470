/*
 * Builds one shared star path in unit coordinates, together with its rounded stroke and gold
 * gradient, to be scaled to the target size when drawn.
 */
package com.dorretia.app.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import kotlin.math.cos
import kotlin.math.sin


/**
 * Fills earned discs and the links between consecutive earned days; GOLD_DEEP colours the tallest
 * bar of the progress button.
 */
val GOLD = Color(0xFFFFC94A)
val GOLD_DEEP = Color(0xFFF5A524)
val GOLD_LIGHT = Color(0xFFFFE58A)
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

/** Draws [UnitStar] centred at [center], scaled by [size]; white or gold. */
fun DrawScope.tgStar(center: Offset, size: Float, white: Boolean = false, alpha: Float = 1f) {
    // A zero or negative size or alpha draws nothing; this covers sparks whose size factor or
    // alpha has reached 0.
    if (size <= 0f || alpha <= 0f) return
    // After the translate and scale, UnitStar.path is drawn in unit coordinates, so size acts as
    // the star's radius and the stroke width scales with it.
    withTransform({
        translate(center.x, center.y)
        scale(size, size, Offset.Zero)
    }) {
        if (white) {
            drawPath(UnitStar.path, Color.White, alpha = alpha)
            drawPath(UnitStar.path, Color.White, alpha = alpha, style = UnitStar.stroke)
        } else {
            drawPath(UnitStar.path, UnitStar.gold, alpha = alpha)
            drawPath(UnitStar.path, UnitStar.gold, alpha = alpha, style = UnitStar.stroke)
            // The gold star gets a small white highlight above and to the left of its centre, at
            // 0.35 of the given alpha.
            drawCircle(Color.White, 0.18f, Offset(-0.22f, -0.28f), 0.35f * alpha)
        }
    }
}
