/*
 * Draws the surah header ornament from pre-parsed path geometry. Path strings become Android paths
 * grouped in an Art, and ornament paints them in fixed layers using a Tone's colors. Rendered
 * header bitmaps are held in a small access-ordered cache keyed by string. The parsed geometry
 * sits in a volatile field so a value written on one thread is seen on others.
 */
package com.dorretia.app.reader

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.vector.PathParser
import org.json.JSONObject

/**
 * Draws the surah header ornament — frame, side hooks, mirrored cap and plate — from parsed path
 * geometry in the colors of a [SurahHeaderArt.Tone].
 */
object SurahHeaderArt {
    /**
     * fill paints the frame interior, edge and gold form the twin strokes, and ink is not used by
     * the drawing code here.
     */
    class Tone(val key: String, val gold: Color, val edge: Color, val ink: Color, val fill: Color)

    /**
     * One cap layer: an optional fill, then an optional stroke of width sw in the given color.
     */
    class Op(val path: AndroidPath, val fill: Brush?, val stroke: Color?, val sw: Float)

    /**
     * w sets the mirror axis for the cap. Each width array holds the edge width at index 0 and the
     * gold width at index 1.
     */
    class Art(
        val w: Float,
        val h: Float,
        val frame: AndroidPath,
        val plate: AndroidPath,
        val hooks: ArrayList<Path>,
        val cap: ArrayList<Op>,
        val frameW: FloatArray,
        val hookW: FloatArray,
        val plateW: FloatArray,
    )

    /** Rendered header bitmaps by key; the least recently used is evicted past six entries. */
    val cache = object : LinkedHashMap<String, ImageBitmap>(8, 0.75f, true) {
        /**
         * The third constructor argument, true, selects access order. Returning true once size
         * exceeds 6 drops the least recently read or written entry when the seventh is added.
         */
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ImageBitmap>?): Boolean = size > 6
    }

    /** Parsed header geometry. */
    @Volatile
    var art: Art? = null

    fun DrawScope.cap(art: Art) {
        for (op in art.cap) {
            val fill = op.fill
            // The fill is drawn before the stroke, so the outline sits on top of it.
            if (fill != null) drawPath(op.path, fill)
            val stroke = op.stroke
            if (stroke != null) {
                drawPath(op.path, stroke, style = Stroke(width = op.sw, cap = StrokeCap.Round, join = StrokeJoin.Round))
            }
        }
    }

    /**
     * getJSONArray throws if the key is missing. Each element is read as a double and narrowed to
     * Float.
     */
    fun floats(key: String, o: JSONObject): FloatArray {
        val a = o.getJSONArray(key)
        return FloatArray(a.length()) { a.getDouble(it).toFloat() }
    }

    /** Twin rule: an edge stroke of width `w[0]` under a gold stroke of width `w[1]`. */
    fun DrawScope.line(path: Path, tone: Tone, w: FloatArray, join: StrokeJoin) {
        // The edge stroke goes first so the gold stroke lies over it. A miter limit of 6 caps
        // spike length at sharp Miter joins.
        drawPath(path, tone.edge, style = Stroke(width = w[0], miter = 6f, cap = StrokeCap.Round, join = join))
        drawPath(path, tone.gold, style = Stroke(width = w[1], miter = 6f, cap = StrokeCap.Round, join = join))
    }

    fun DrawScope.ornament(art: Art, t: Tone) {
        // Layer order is fill, hooks, frame rule, cap, mirrored cap, and plate last on top.
        drawPath(art.frame, t.fill)
        for (path in art.hooks) line(path, t, art.hookW, StrokeJoin.Round)
        line(art.frame, t, art.frameW, StrokeJoin.Miter)
        cap(art)
        // The cap again, mirrored around the vertical center line.
        scale(-1f, 1f, Offset(art.w / 2f, 0f)) { cap(art) }
        line(art.plate, t, art.plateW, StrokeJoin.Round)
    }

    fun parse(d: String): AndroidPath =
        PathParser().parsePathString(d).toPath() as AndroidPath
}
