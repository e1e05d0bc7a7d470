/*
 * Builds a fixed set of 24×24 stroked vector icons once, when the object is first used. The
 * path-data strings are either written out directly or produced by circle and rect. line then
 * turns each string into its own black, round-capped stroke path within one image. Bookmark is the
 * only icon not built here; it reuses VerseIcons.Bookmark.
 */
package com.dorretia.app.reader

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

// ── More-tab icon set — stroked line icons (viewBox 24, 1.7 stroke width, round) ──
object MoreIcons {
    /**
     * Each vararg string becomes a separate path in the same 24-unit viewport, so helper shapes
     * and raw path data can be mixed in one icon.
     */
    private fun line(id: String, vararg d: String): ImageVector = ImageVector.Builder(
        id, 24.dp, 24.dp, 24f, 24f).apply {
        // Only a stroke is set, with no fill; at 24 dp for 24 viewport units, the 1.7 width is
        // also about 1.7 dp.
        d.forEach { addPath(addPathNodes(it), stroke = SolidColor(Color.Black), strokeLineWidth = 1.7f,
            strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round) }
    }.build()
    // circle path for center (cx, cy) and radius r (two arcs)
    private fun circle(cx: Float, cy: Float, r: Float) = "M${cx - r},${cy}a$r,$r 0 1,0 ${2 * r},0a$r,$r 0 1,0 ${-2 * r},0"
    // 7×7 rounded square (corner radius 1.5) with its top-left corner at (x, y)
    private fun rect(x: Float, y: Float): String {
        // Side length; each straight edge is s − 3 = 4 units, and two 1.5 corners bring it to 7,
        // so rect(14, 3) spans x 14..21.
        val s = 7f
        return "M${x + 1.5f},${y}h${s - 3}a1.5,1.5 0 0 1 1.5,1.5v${s - 3}a1.5,1.5 0 0 1 -1.5,1.5h${-(s - 3)}a1.5,1.5 0 0 1 -1.5,-1.5v${-(s - 3)}a1.5,1.5 0 0 1 1.5,-1.5z"
    }

    val Range = line("range", "M5,5.5v13l9,-6.5zM18,5v14")
    val Study = line("study", circle(11f, 11f, 7f), "M20,20l-3.5,-3.5M11,8v0.5M11,11v3")
    /** Study lane glyphs: Read, Review, Memorize, Reflect. */
    val Read = line("pread", "M2,5h7a3,3 0 0 1 3,3v12a2,2 0 0 0 -2,-2H2zM22,5h-7a3,3 0 0 0 -3,3v12a2,2 0 0 1 2,-2h8z")
    val Review = line("previw", "M3,12a9,9 0 1 0 3,-6.7L3,8M3,3v5h5")
    val Memorize = line("pmem", "M12,2a6,6 0 0 0 -6,6c0,3 2,4.5 2.5,7h7c0.5,-2.5 2.5,-4 2.5,-7a6,6 0 0 0 -6,-6zM9,18h6M10,21.5h4")
    val Reflect = line("prefl", "M2,12s4,-7 10,-7 10,7 10,7 -4,7 -10,7S2,12 2,12z", circle(12f, 12f, 3f))
    val Flag = line("flag", "M4,21V4h12l-2,4 2,4H4")
    val Code = line("code", "M8,6l-6,6 6,6M16,6l6,6 -6,6")
    /**
     * Squares at 3 and 14 end at 10 and 21, leaving a 4-unit gap between them.
     */
    val Grid = line("grid", rect(3f, 3f), rect(14f, 3f), rect(3f, 14f), rect(14f, 14f))
    val Bookmark = VerseIcons.Bookmark
    val Check = line("check", "M5,12.5l4.5,4.5L19,7.5")
    val Minus = line("minus", "M6,12h12")
    val Plus = line("plus", "M6,12h12M12,6v12")
}
