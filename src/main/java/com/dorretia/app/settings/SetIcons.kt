/*
 * Builds stroke-only line icons for the settings screens from SVG path strings and keeps each one
 * as an ImageVector in a shared object. The circle helper turns a centre and radius into a path
 * string, and line parses each string into its own stroked path on a 24×24 viewport. Every icon is
 * a val, so all of them are built once, in declaration order, when the object is first accessed,
 * and later reads reuse those instances.
 */
package com.dorretia.app.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/** Line icons for the settings sections — vectors built from SVG path data, drawn
 *  round-capped, round-joined, 1.8 wide on a 24×24 viewport at 24dp. */
object SetIcons {
    /**
     * Draws the circle as two half arcs that start from the left point (cx−r, cy), because an SVG
     * arc that ends where it starts draws nothing. For circle(12f, 12f, 9f), d is 18 and the
     * result is "M3.0,12.0a9.0,9.0 0 1,0 18.0,0a9.0,9.0 0 1,0 -18.0,0z".
     */
    fun circle(cx: Float, cy: Float, r: Float): String {
        val d = 2 * r
        return "M${cx - r},${cy}a$r,$r 0 1,0 $d,0a$r,$r 0 1,0 ${-d},0z"
    }

    /**
     * Each vararg string becomes a separate path, painted in argument order with no fill, so every
     * shape shows only as a 1.8-wide black outline.
     */
    fun line(name: String, vararg paths: String): ImageVector = ImageVector.Builder(
        name = name, defaultWidth = 24.dp, defaultHeight = 24.dp,
        viewportWidth = 24f, viewportHeight = 24f,
    ).apply {
        for (data in paths) addPath(
            pathData = addPathNodes(data),
            fill = null,
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 1.8f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        )
    }.build()

    // ── section heads ─────────────────────────────────────────────────────
    val Moon = line("moon", "M19.5,14.6A7.8,7.8 0 1,1 9.4,4.5a6.2,6.2 0 0,0 10.1,10.1z")
    /**
     * The three circles of radius 0.6 are 1.2 across, which is narrower than the 1.8 stroke, so
     * each one renders as a solid dot about 3 units wide rather than a ring.
     */
    val Palette = line("palette",
        "M12,3a9,9 0 1,0 0,18c1.1,0 1.8,-0.8 1.8,-1.8 0,-0.5 -0.2,-0.9 -0.5,-1.2 -0.3,-0.3 -0.5,-0.7 -0.5,-1.2 0,-1 0.8,-1.8 1.8,-1.8H17a4,4 0 0,0 4,-4C21,6.6 17,3 12,3z",
        circle(7.5f, 11.5f, 0.6f), circle(10.0f, 7.5f, 0.6f), circle(14.5f, 7.5f, 0.6f))
    val Data = line("data",
        "M4,6c0,-1.7 3.6,-3 8,-3s8,1.3 8,3 -3.6,3 -8,3 -8,-1.3 -8,-3z",
        "M4,6v12c0,1.7 3.6,3 8,3s8,-1.3 8,-3V6",
        "M4,12c0,1.7 3.6,3 8,3s8,-1.3 8,-3")
    val Pin = line("pin",
        "M12,21s-7,-6.2 -7,-11.5a7,7 0 0,1 14,0C19,14.8 12,21 12,21z",
        circle(12f, 9.5f, 2.5f))
    val Clock = line("clock", circle(12f, 12f, 9f), "M12,7v5l3,2")
    val Alarm = line("alarm",
        circle(12f, 13f, 7.5f),
        "M12,9.5v3.5l2.2,1.6M4.5,4.5l-2,2M19.5,4.5l2,2")
    val Battery = line("battery",
        "M6,7h10a2,2 0 0,1 2,2v6a2,2 0 0,1 -2,2H6a2,2 0 0,1 -2,-2V9a2,2 0 0,1 2,-2z",
        "M21,10.5v3",
        "M8,10v4M11,10v4")
    val Headphones = line("headphones",
        "M4,17v-5a8,8 0 0,1 16,0v5",
        "M4,14.5h3v5.5H5.2a1.2,1.2 0 0,1 -1.2,-1.2zM20,14.5h-3v5.5h1.8a1.2,1.2 0 0,0 1.2,-1.2z")
    val Globe = line("globe", circle(12f, 12f, 9f),
        "M3,12h18M12,3c2.4,2.5 3.6,5.5 3.6,9s-1.2,6.5 -3.6,9c-2.4,-2.5 -3.6,-5.5 -3.6,-9s1.2,-6.5 3.6,-9z")
    val Pie = line("pie", "M11,4a8,8 0 1,0 9,9h-9z", "M14,2.6a8,8 0 0,1 7.4,7.4H14z")

    // ── account actions ───────────────────────────────────────────────────
    val Gear = line("gear", circle(12f, 12f, 3f),
        "M12,2.8v2.4M12,18.8v2.4M2.8,12h2.4M18.8,12h2.4M5.5,5.5l1.7,1.7M16.8,16.8l1.7,1.7M5.5,18.5l1.7,-1.7M16.8,7.2l1.7,-1.7")
    val Trash = line("trash",
        "M4,7h16M10,11v6M14,11v6M6,7l1,13h10l1,-13M9,7V4h6v3")
    val Person = line("person",
        circle(12f, 8f, 4f), "M4,20c0.8,-3.6 4,-6 8,-6s7.2,2.4 8,6")
    val Invite = line("invite",
        circle(9.5f, 8f, 3.8f),
        "M2.5,20c0.8,-3.6 3.6,-5.8 7,-5.8 1.7,0 3.2,0.5 4.4,1.4",
        "M18.5,13.5v7M15,17h7")
    val Lock = line("lock",
        "M6,11h12a1,1 0 0,1 1,1v8a1,1 0 0,1 -1,1H6a1,1 0 0,1 -1,-1v-8a1,1 0 0,1 1,-1z",
        "M8,11V7.5a4,4 0 0,1 8,0V11",
        "M12,15v2")
    val Logout = line("logout",
        "M14,4h4a2,2 0 0,1 2,2v12a2,2 0 0,1 -2,2h-4",
        "M10,8l-4,4 4,4M6,12h10")

    // ── advanced extras ───────────────────────────────────────────────────
    val Qr = line("qr",
        "M4,4h6v6H4zM14,4h6v6h-6zM4,14h6v6H4zM14,14h2v2h-2zM18,18h2v2h-2zM14,18h2M18,14h2")
    val Devices = line("devices",
        "M7,3h10a1.5,1.5 0 0,1 1.5,1.5v15a1.5,1.5 0 0,1 -1.5,1.5H7a1.5,1.5 0 0,1 -1.5,-1.5v-15A1.5,1.5 0 0,1 7,3z",
        "M10.5,18h3")
    val Doc = line("doc",
        "M7,3h7l5,5v12a1,1 0 0,1 -1,1H7a1,1 0 0,1 -1,-1V4a1,1 0 0,1 1,-1z",
        "M14,3v5h5M9,13h6M9,17h6")
    val Textsize = line("textsize",
        "M3,19l5,-13 5,13M4.8,14.5h6.4",
        "M15,19l3,-8 3,8M16,16.5h4")
}
