/*
 * Draws a vector icon into a Compose DrawScope. It scales the shape's view box uniformly to fit
 * the canvas, centers it, and paints each path's fill and then its stroke. A JSON array can
 * override each path's colors, and a non-null tint replaces every computed color. Canvas state and
 * draw size are saved first and put back in a finally block.
 */
package com.dorretia.app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import com.dorretia.app.ui.theme.Palette
import org.json.JSONArray

internal class QIconDraw(
    private val shape: IconShape,
    private val colors: JSONArray?,
    private val tint: Color?,
    private val opacity: Float,
    private val palette: Palette,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // Fit the view box into the canvas, keeping its aspect ratio, centered.
        val s = minOf(scope.size.width / shape.vw, scope.size.height / shape.vh)
        // Example: a 48x24 canvas with a 24x24 view box gives s = 1, so dx = 12 and dy = 0.
        val dx = (scope.size.width - shape.vw * s) / 2f
        val dy = (scope.size.height - shape.vh * s) / 2f
        val dc = scope.drawContext
        val pre = dc.size
        dc.canvas.save()
        try {
            // Together these three transforms place view-box point (vx, vy) at canvas point (dx,
            // dy), scaled by s; reordering them would shift or misscale the icon.
            dc.transform.translate(dx, dy)
            dc.transform.scale(s, s, Offset.Zero)
            dc.transform.translate(-shape.vx, -shape.vy)
            shape.paths.forEachIndexed { i, path ->
                var fill = path.fill
                var stroke = path.stroke
                // Optional per-path [fill, stroke] overrides.
                colors?.optJSONArray(i)?.let { pair ->
                    fill = if (pair.isNull(0)) null else pair.optString(0, null)
                    stroke = if (pair.isNull(1)) null else pair.optString(1, null)
                }
                val iconPath = path.path
                val pathOpacity = path.op
                fill?.let {
                    scope.drawPath(iconPath,
                        tint?.copy(alpha = opacity) ?: IconColors.color(it, palette, pathOpacity * opacity),
                        style = Fill)
                }
                stroke?.let { strokeProgram ->
                    if (path.sw > 0f) {
                        scope.drawPath(iconPath,
                            tint?.copy(alpha = opacity) ?: IconColors.color(strokeProgram, palette, pathOpacity * opacity),
                            style = Stroke(width = path.sw, cap = path.cap, join = path.join))
                    }
                }
            }
        } finally {
            // This runs even if drawing throws, so later draws in the same scope see the original
            // transform and size.
            dc.canvas.restore()
            dc.size = pre
        }
    }

}
