/*
 * Holds two unrelated lambdas picked by classId, and each one reads value, first and second in its
 * own way. Case 0 draws glyph layers into a DrawScope and uses value as the color bits. Any other
 * case adds or removes a khatm reminder in RemData and uses value as the current time in
 * milliseconds.
 */
package com.dorretia.app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas

import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Stars
import com.dorretia.app.khatm.Personal
import com.dorretia.app.remind.RemData
import com.dorretia.app.remind.RemItem
import com.dorretia.app.remind.Reminders

import java.util.Calendar

class GlyphDrawOrKhatmReminder(
    val classId: Int,
    val value: Long,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(input: Any?): Any? = when (classId) {
        0 -> (input as DrawScope).run {
            // paths must follow the shape of layers and of each layer's ops, because paths[li][oi]
            // is read for every op.
            val layers = first as List<TileGlyphs.L>
            val paths = second as List<List<Path>>
            val color = Color(value.toULong())
            // Glyph paths use a 24x24 viewport, scaled from the top-left corner.
            val sc = size.minDimension / 24f
            val previousSize = drawContext.size
            drawContext.canvas.save()
            try {
                // With a 48x72 draw area, sc is 2, so the 24-unit viewport fills 48x48 at the
                // top-left.
                drawContext.transform.scale(sc, sc, Offset.Zero)
                layers.forEachIndexed { li, layer ->
                    if (layer.masked) {
                        // A masked layer draws into its own buffer, so modes 2 and 3 clear only
                        // that layer's pixels before restore merges it back.
                        drawIntoCanvas { it.saveLayer(Rect(0f, 0f, 24f, 24f), Paint()) }
                    }
                    layer.ops.forEachIndexed { oi, op ->
                        val p = paths[li][oi]
                        val st = Stroke(op.w, cap = StrokeCap.Round, join = StrokeJoin.Round)
                        // Modes 2 and 3 erase from the masked layer.
                        when (op.mode) {
                            0, 4 -> drawPath(p, color)
                            1 -> drawPath(p, color, style = st)
                            2 -> drawPath(p, Color.Black, blendMode = BlendMode.Clear)
                            3 -> drawPath(p, Color.Black, style = st, blendMode = BlendMode.Clear)
                        }
                    }
                    if (layer.masked) { drawIntoCanvas { it.restore() } }
                }
            } finally {
                // This runs even if drawing throws, so the scale is undone and the saved size is
                // put back.
                drawContext.canvas.restore()
                drawContext.size = previousSize
            }
        }
        else -> {
            // Adds or removes the reminder of a personal khatm.
            val data = input as RemData
            val per = first as Personal?
            val key = second as String
            // Only an active, unfinished khatm keeps a reminder. Any other state, or no khatm at
            // all, removes the entry stored under key.
            if (per != null && per.remind && !per.finished) {
                val fmt = java.text.MessageFormat("ختم: {0}")
                val title = fmt.format(arrayOf(per.title)).take(80)
                val cal = Calendar.getInstance()
                val start = Stars.today().epochDay
                val next = maxOf(per.start, start)
                val g = Calendars.of(next)
                // Calendar months start at 0, which is why g.m - 1 is used. remindAt counts
                // minutes, so 450 gives 07:30.
                cal.set(g.y, g.m - 1, g.d, per.remindAt / 60, per.remindAt % 60, 0)
                cal.set(Calendar.MILLISECOND, 0)
                // If that time is not after now, the reminder moves one day on, so a 07:30
                // reminder computed at 09:00 fires tomorrow.
                if (cal.timeInMillis <= value) cal.add(Calendar.DATE, 1)
                val item = RemItem(
                    id = key, kind = "quran", title = title,
                    type = "worship", at = cal.timeInMillis, repeat = per.period.repeat,
                    prio = 2, color = "#4FAE4E", u = value,
                )
                Reminders.put(data, item, value)
            } else {
                Reminders.remove(data, key, value)
            }
        }
    }
}
