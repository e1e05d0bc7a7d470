/*
 * Maps one input value to a result through a single function object, with the branch fixed by the
 * integer given when the object is built. Most branches cast the argument to a semantics
 * configuration and set a role, heading, live region or fixed content description, returning Unit.
 * One branch draws a scanner frame on a draw scope. Others parse JSON arrays into Voice or Snd
 * lists, decode character entities from regex matches, or turn verses, pages, translators and
 * pairs into keys or filter flags. Each branch expects one exact argument type, so a mismatched
 * instance fails when it is first invoked.
 */
package com.dorretia.app.reader

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import com.dorretia.app.Translator
import com.dorretia.app.adhan.sitePath

internal class QrScreenDispatch(private val classId: Int) : (Any?) -> Any? {
    /**
     * The cast at the top of each branch throws ClassCastException if the argument does not match
     * the type that classId expects.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.role = androidx.compose.ui.semantics.Role.Button
        }
        1 -> {
            // Scanner frame: four corner brackets around a translucent rounded square
            val sc = p1 as androidx.compose.ui.graphics.drawscope.DrawScope
            // For a 400 by 600 canvas, q is 264, left is (400 - 264) / 2 = 68, top is (600 - 264)
            // / 2.2 ≈ 152.7, and each bracket arm is about 42.2 px.
            val w = sc.size.width; val h = sc.size.height
            val q = sc.size.minDimension * 0.66f
            // Dividing the spare height by 2.2 instead of 2 places the square slightly above the
            // vertical centre.
            val left = (w - q) / 2f; val top = (h - q) / 2.2f
            val t = with(sc) { 5.dp.toPx() }; val len = q * 0.16f
            // Each pair is a corner point and a sign vector whose components point inward, so both
            // arms of a bracket run along the square's edges toward its middle.
            for ((a, s) in listOf(
                Offset(left, top) to Offset(1f, 1f),
                Offset(left + q, top) to Offset(-1f, 1f),
                Offset(left, top + q) to Offset(1f, -1f),
                Offset(left + q, top + q) to Offset(-1f, -1f)
            )) {
                sc.drawLine(Color.White, a, a + Offset(s.x * len, 0f), t, cap = StrokeCap.Round)
                sc.drawLine(Color.White, a, a + Offset(0f, s.y * len), t, cap = StrokeCap.Round)
            }
            // The rounded fill is drawn after the brackets, at 8% alpha, over the same square the
            // brackets outline.
            val corner = with(sc) { 24.dp.toPx() }
            sc.drawRoundRect(Color.White.copy(alpha = 0.08f), Offset(left, top), Size(q, q), CornerRadius(corner, corner)
            )
        }
        2 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.role = androidx.compose.ui.semantics.Role.Button
        }
        3 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.role = androidx.compose.ui.semantics.Role.Button
        }
        4 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.liveRegion = androidx.compose.ui.semantics.LiveRegionMode.Polite
        }
        5 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.contentDescription = "بستن"
        }
        6 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.role = androidx.compose.ui.semantics.Role.Button
        }
        7 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.contentDescription = "بستن پخش"
            it.role = androidx.compose.ui.semantics.Role.Button
        }
        8 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.heading()
        }
        9 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.contentDescription = "جست\u200cوجو در آیه\u200cها"
        }
        10 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.liveRegion = androidx.compose.ui.semantics.LiveRegionMode.Polite
        }
        11 -> {
            val m = p1 as MyQuranSheetR
            m.s
        }
        12 -> {
            val m = p1 as MyQuranSheetR
            m.v
        }
        13 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.heading()
        }
        14 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.heading()
        }
        15 -> {
            val raw = p1 as String
            // Invalid JSON makes the JSONArray constructor throw. optJSONObject yields null for
            // non-object elements, which mapNotNull then drops.
            val arr = org.json.JSONArray(raw)
            (0 until arr.length()).mapNotNull { i ->
                arr.optJSONObject(i)?.let { o ->
                    val src = o.optString("src"); val name = o.optString("name").trim()
                    // optString returns an empty string for a missing key, so entries without src,
                    // or with a name that is blank after trimming, are skipped.
                    if (src.isEmpty() || name.isEmpty()) return@let null
                    com.dorretia.app.adhan.Voice(o.optString("id"), name, src, o.optBoolean("isDefault"))
                }
            }
        }
        16 -> {
            val raw = p1 as String
            val arr = org.json.JSONArray(raw)
            (0 until arr.length()).mapNotNull { i ->
                arr.optJSONObject(i)?.let { o ->
                    val src = o.optString("src"); val name = o.optString("name").trim()
                    // Entries are also dropped when sitePath returns null for their src. A missing
                    // kind defaults to 2.
                    if (src.isEmpty() || name.isEmpty() || sitePath(src) == null) return@let null
                    com.dorretia.app.adhan.Snd(o.optInt("kind", 2), o.optString("id"), name, src)
                }
            }
        }
        17 -> {
            // Decodes a named or numeric (decimal / #x hex) character entity
            val m = p1 as kotlin.text.MatchResult
            // Group 1 holds the text between the delimiters, such as "amp", "#65" or "#x41".
            val ent = m.groupValues[1]
            // "#x41" parses "41" as hex, giving 65 and "A". "#65" parses "65" as decimal and also
            // yields "A". The five named entities map directly.
            when (ent) {
                "amp" -> "&"; "lt" -> "<"; "gt" -> ">"; "quot" -> "\""
                "apos" -> "'"
                else -> if (ent.startsWith("#x")) String(Character.toChars(Integer.parseInt(ent.substring(2), 16)))
                    else String(Character.toChars(Integer.parseInt(ent.substring(1))))
            }
        }
        18 -> {
            val m = p1 as kotlin.text.MatchResult
            // Both captured groups pass through ReaderData.plain and are returned as a pair in
            // that order.
            ReaderData.plain(m.groupValues[1]) to ReaderData.plain(m.groupValues[2])
        }
        19 -> {
            // Returns true only when both components of the pair are non-empty. Each component
            // must be a CharSequence.
            val (ar, tr) = p1 as Pair<*, *>
            (ar as CharSequence).isNotEmpty() && (tr as CharSequence).isNotEmpty()
        }
        20 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.contentDescription = "بسم الله الرحمن الرحيم"
        }
        21 -> {
            val v = p1 as Verse
            v.key
        }
        22 -> {
            val ayah = p1 as Int
            ayah
        }
        23 -> {
            val page = p1 as Int
            // Integer division puts pages 0 to 2 in group 0 and pages 3 to 5 in group 1.
            page / 3
        }
        24 -> {
            val page = p1 as Int
            page / 3
        }
        25 -> {
            // The prefixes "t", "p" and "pw" keep keys from different branches apart, so
            // translator 5 gives "t5" and page 5 gives "p5".
            val tr = p1 as Translator
            "t${tr.id}"
        }
        26 -> {
            val p = p1 as MushafPage
            "p${p.page}"
        }
        27 -> {
            // Only the first component of the pair goes into the key. The second is ignored.
            val (p, _) = p1 as Pair<*, *>
            "pw$p"
        }
        28 -> {
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.heading()
        }
        else -> {
            // Every classId without its own branch, including negative ones, marks the node as a
            // heading.
            val it = p1 as androidx.compose.ui.semantics.SemanticsConfiguration
            it.heading()
        }
    }
}
