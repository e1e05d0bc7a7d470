/*
 * Turns one JSON icon description into drawable paths. It reads the viewBox array "vb", then
 * parses each object in "paths" as SVG path data into a Compose Path, optionally transforms it by
 * a six-number matrix, and keeps it in a P. Entries that are not objects, or whose path data fails
 * to parse, are skipped, so paths can be shorter than the JSON array.
 */
package com.dorretia.app.ui

import android.graphics.Matrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.graphics.vector.toPath
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * شکل یک نماد که از JSON خوانده می‌شود: کادر نمایش (vb) و فهرست مسیرها.
 */
class IconShape(obj: JSONObject) {
    /** کادر نمایش (viewBox) شکل. */
    val vx: Float
    val vy: Float
    val vw: Float
    val vh: Float

    val paths: List<P>

    init {
        val vb = obj.optJSONArray("vb")
        vx = vb?.optDouble(0)?.toFloat() ?: 0f
        vy = vb?.optDouble(1)?.toFloat() ?: 0f
        // A missing index gives NaN from optDouble, which fails the > 0 test, so width and height
        // are always positive and default to 24.
        vw = (vb?.optDouble(2)?.toFloat() ?: 24f).let { if (it > 0) it else 24f }
        vh = (vb?.optDouble(3)?.toFloat() ?: 24f).let { if (it > 0) it else 24f }

        val list = ArrayList<P>()
        val items = obj.optJSONArray("paths") ?: JSONArray()
        for (i in 0 until items.length()) {
            val path = items.optJSONObject(i) ?: continue
            // Malformed path data throws while parsing; the RuntimeException is caught and that
            // entry is dropped.
            val shape = try {
                PathParser().parsePathString(path.optString("d")).toNodes().toPath(Path())
            } catch (_: RuntimeException) {
                continue
            }
            var sw = path.optDouble("sw", 0.0).toFloat()
            // ماتریس 2×3 را بر مسیر اعمال می‌کند و ضخامت خط را با جذر دترمینان مقیاس می‌دهد.
            val m = path.optJSONArray("m")
            if (m != null && m.length() == 6) {
                val matrix = Matrix()
                // The six values follow SVG matrix(a,b,c,d,e,f) order, so indices 0, 2 and 4 form
                // the first row and 1, 3 and 5 the second row of the row-major 3×3 Android matrix.
                matrix.setValues(
                    floatArrayOf(
                        m.optDouble(0).toFloat(), m.optDouble(2).toFloat(), m.optDouble(4).toFloat(),
                        m.optDouble(1).toFloat(), m.optDouble(3).toFloat(), m.optDouble(5).toFloat(),
                        0f, 0f, 1f,
                    ),
                )
                shape.asAndroidPath().transform(matrix)
                // abs keeps mirrored matrices, whose determinant is negative, usable. For example,
                // m = [2,0,0,2,0,0] gives det 4 and a square root of 2, so sw 1.5 becomes 3.
                val det = abs(m.optDouble(0) * m.optDouble(3) - m.optDouble(1) * m.optDouble(2))
                sw *= sqrt(det).toFloat()
            }
            if (path.optBoolean("even")) {
                shape.fillType = PathFillType.EvenOdd
            }

            // optString returns an empty string for a missing key, so an absent or unknown cap
            // falls back to Butt and an absent or unknown join falls back to Miter.
            val cap = when (path.optString("cap")) {
                "round" -> StrokeCap.Round
                "square" -> StrokeCap.Square
                else -> StrokeCap.Butt
            }
            val join = when (path.optString("join")) {
                "round" -> StrokeJoin.Round
                "bevel" -> StrokeJoin.Bevel
                else -> StrokeJoin.Miter
            }
            // isNull is true both for a missing key and for JSON null, and either one means no
            // fill or no stroke; op defaults to 1.
            list.add(
                P(
                    shape,
                    if (path.isNull("fill")) null else path.optString("fill", null),
                    if (path.isNull("stroke")) null else path.optString("stroke", null),
                    sw,
                    cap,
                    join,
                    path.optDouble("op", 1.0).toFloat(),
                ),
            )
        }
        paths = list
    }

    /**
     * fill یا stroke برابر `null` یعنی بدون پرکردن یا بدون خط؛ `sw`
     * ضخامت خط پس از اعمال ماتریس مسیر است.
     */
    class P(
        val path: Path,
        val fill: String?,
        val stroke: String?,
        val sw: Float,
        val cap: StrokeCap,
        val join: StrokeJoin,
        val op: Float,
    )
}
