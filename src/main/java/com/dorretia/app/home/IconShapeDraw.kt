/*
 * Draws an icon's paths on a canvas by mapping the shape's viewbox onto the largest centred area
 * that keeps its aspect ratio. It then fills and strokes each path, taking the colour either from
 * the palette or from the given colour.
 */
package com.dorretia.app.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import com.dorretia.app.ui.IconShape
import com.dorretia.app.ui.IconColors
import com.dorretia.app.ui.theme.Palette
import kotlin.math.min

// Draws an icon shape centred and scaled to fit its viewbox into the canvas.
class IconShapeDraw(
    private val shape: IconShape,
    private val tinted: Boolean,
    private val color: Color?,
    private val palette: Palette
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val vw = shape.vw
        val vh = shape.vh
        // For example, a 48 by 32 canvas and a 24 by 24 viewbox give factor min(2, 1.33) = 1.33,
        // so the icon becomes 32 by 32 and the centring offset is (8, 0).
        val factor = min(scope.size.width / vw, scope.size.height / vh)
        // Each point is first shifted by the viewbox origin, then scaled, then moved to the
        // centre; swapping the outer translate and the scale would multiply the centring offset by
        // factor.
        scope.withTransform({
            translate((scope.size.width - vw * factor) / 2.0f, (scope.size.height - vh * factor) / 2.0f)
            scale(factor, factor, Offset.Zero)
            translate(-shape.vx, -shape.vy)
        }) {
            for (p in shape.paths) {
                val fill = p.fill
                val op = p.op
                val path = p.path
                if (fill != null) {
                    // "cur" and tinted icons take the current colour instead of the palette entry
                    val fillColor = if (fill != "cur" && (!tinted || color == null)) {
                        IconColors.color(fill, palette, op)
                    } else {
                        color ?: palette.fg
                    }
                    drawPath(path, fillColor, style = Fill)
                }
                val stroke = p.stroke
                // A stroke with zero or negative width is skipped; strokes are drawn after the
                // fill, so they sit on top of it.
                if (stroke != null && p.sw > 0.0f) {
                    val strokeColor = if (stroke != "cur" && (!tinted || color == null)) {
                        IconColors.color(stroke, palette, op)
                    } else {
                        color ?: palette.fg
                    }
                    drawPath(path, strokeColor, style = Stroke(width = p.sw, cap = p.cap, join = p.join))
                }
            }
        }
    }
}
