/*
 * Defines a fixed set of 24×24 vector icons, each built once when the object is first accessed,
 * since Kotlin initializes object properties on first use. fill() and line() turn one or more SVG
 * path strings into an ImageVector. Every path is painted solid black, either as a filled shape or
 * as a 1.7-unit stroke with round caps and joins. circle() returns a path string, so circles can
 * be mixed with hand-written paths in the same argument list.
 */
package com.dorretia.app.reader

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/** Small stroke/fill icons for the per-verse action buttons, built as ImageVector paths.
 *  Paths are SVG `d` strings; circles are built via circle(). */
object VerseIcons {
    // ── builders ──────────────────────────────────────────────────────────────────────────────
    fun fill(name: String, vararg ss: String): ImageVector {
        // A 24-unit viewport on a 24dp canvas maps each path coordinate to exactly one dp.
        val b = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        // Each string becomes its own path in one vector, drawn in argument order, so separate
        // shapes such as individual dots need no joining subpath.
        ss.forEach { b.addPath(addPathNodes(it), fill = SolidColor(Color.Black)) }
        return b.build()
    }

    fun line(name: String, vararg ss: String): ImageVector {
        val b = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        ss.forEach {
            // No fill brush is passed, so open paths such as chevrons render as strokes only, not
            // as filled regions.
            b.addPath(
                addPathNodes(it),
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 1.7f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        }
        return b.build()
    }

    /**
     * Starts at the leftmost point, then draws two relative half-circle arcs, first right by 2r
     * and then back by −2r. Two arcs are needed because an SVG arc whose start equals its end
     * draws nothing. Example: circle(12f, 5f, 2f) gives "M10.0,5.0a2.0,2.0 0 1,0 4.0,0a2.0,2.0 0
     * 1,0 -4.0,0", since Float values print with a decimal part.
     */
    fun circle(x: Float, y: Float, r: Float) = "M${x - r},${y}a$r,$r 0 1,0 ${2 * r},0a$r,$r 0 1,0 ${-2 * r},0"

    // ── icons ─────────────────────────────────────────────────────────────────────────────────
    val Bookmark = line("bookmark", "M5,21L5,5Q5,4.175 5.5875,3.5875Q6.175,3 7,3L17,3Q17.825,3 18.4125,3.5875Q19,4.175 19,5L19,21L12,18L5,21Z")
    /**
     * Uses the same outline as Bookmark but filled, giving a solid variant of the identical shape.
     */
    val BookmarkOn = fill("bookmarkOn", "M5,21L5,5Q5,4.175 5.5875,3.5875Q6.175,3 7,3L17,3Q17.825,3 18.4125,3.5875Q19,4.175 19,5L19,21L12,18L5,21Z")
    val Copy = line("copy", "M10,8h9a2,2 0 0 1 2,2v9a2,2 0 0 1 -2,2h-9a2,2 0 0 1 -2,-2v-9a2,2 0 0 1 2,-2z", "M16,8V5a2,2 0 0 0 -2,-2H5a2,2 0 0 0 -2,2v9a2,2 0 0 0 2,2h3")
    val Share = line(
        "share",
        circle(18f, 5f, 3f), circle(6f, 12f, 3f), circle(18f, 19f, 3f),
        "M8.6,13.5l6.8,4M15.4,6.5l-6.8,4",
    )
    /**
     * Filled rather than stroked, so the three radius-2 circles appear as solid dots.
     */
    val More = fill("more", circle(12f, 5f, 2f), circle(12f, 12f, 2f), circle(12f, 19f, 2f))
    val Search = line("search", circle(11f, 11f, 7f), "M20.5,20.5l-4.6,-4.6")
    val MyQuran = line(
        "myquran",
        "M5,4.5A1.5,1.5 0 0 1 6.5,3H19v14.5H6.5A1.5,1.5 0 0 0 5,19v0A1.5,1.5 0 0 0 6.5,20.5H19", // book
        "M10,3v7l2,-1.5 2,1.5V3", // bookmark ribbon
    )
    val Up = line("up", "M6,15l6,-6 6,6")
    val Down = line("down", "M6,9l6,6 6,-6")
    val Repeat = line("repeat", "M17,2l4,4 -4,4", "M3,11V9a3,3 0 0 1 3,-3h15", "M7,22l-4,-4 4,-4", "M21,13v2a3,3 0 0 1 -3,3H3")
    val Mic = line("mic", "M12,3a3,3 0 0 1 3,3v6a3,3 0 0 1 -6,0V6a3,3 0 0 1 3,-3z", "M5,11a7,7 0 0 0 14,0M12,18v3")
    val Info = line("info", circle(12f, 12f, 9f), "M12,11v6M12,7.5v0.5")
    val Grid = line("grid", "M4,4h6v6H4zM14,4h6v6h-6zM4,14h6v6H4zM14,14h6v6h-6z")
    val Note = fill(
        "note",
        "M5.15,21.24h13.71c2.1,0 3.14,-1.04 3.14,-3.11L22,5.87c0,-2.07 -1.04,-3.11 -3.14,-3.11L5.15,2.76c-2.1,0 -3.15,1.03 -3.15,3.11v12.25c0,2.08 1.05,3.11 3.15,3.11ZM5,19.62c-0.89,0 -1.38,-0.47 -1.38,-1.4L3.62,8.75c0,-0.92 0.49,-1.4 1.38,-1.4h13.99c0.89,0 1.39,0.48 1.39,1.4v9.46c0,0.93 -0.5,1.4 -1.39,1.4L5,19.61Z",
        "M6.75,11.08h10.54c0.35,0 0.62,-0.28 0.62,-0.63s-0.27,-0.6 -0.62,-0.6L6.75,9.85c-0.37,0 -0.63,0.26 -0.63,0.6s0.26,0.63 0.63,0.63ZM6.75,14.1h10.54c0.35,0 0.62,-0.26 0.62,-0.6 0,-0.36 -0.27,-0.63 -0.62,-0.63L6.75,12.87c-0.37,0 -0.63,0.27 -0.63,0.63 0,0.34 0.26,0.6 0.63,0.6ZM6.75,17.12h6.69c0.35,0 0.62,-0.26 0.62,-0.6s-0.27,-0.63 -0.62,-0.63L6.75,15.89c-0.37,0 -0.63,0.28 -0.63,0.63s0.26,0.6 0.63,0.6Z",
    )
    /**
     * Stroked, so both the circle and the closed triangle inside it render as outlines.
     */
    val Play = line("play", circle(12f, 12f, 9f), "M10,8.5v7l5.5,-3.5z")
    val Link = line("link", "M10,14a4,4 0 0 0 5.7,0l3,-3a4,4 0 0 0 -5.7,-5.7l-1,1M14,10a4,4 0 0 0 -5.7,0l-3,3a4,4 0 0 0 5.7,5.7l1,-1")
    val Read = line("read", "M2,3h6a4,4 0 0 1 4,4v14a3,3 0 0 0 -3,-3H2zM22,3h-6a4,4 0 0 0 -4,4v14a3,3 0 0 1 3,-3h7z") // open book
    val Words = line("words", "M4,6h16M4,12h10M4,18h7") // text lines
    val Translations = line("tr", "M4,5h9M8.5,3v2M6,5c0.8,3.5 3,6 6,7.5M11,5c-0.8,3.5 -3,6 -6,7.5", "M13,21l4,-9 4,9M14.5,18h5")
    val Close = line("close", "M6,6l12,12M18,6L6,18")
}
