/*
 * A function object whose fixed id picks one of many unrelated conversions. These include parsing
 * voice and sound lists from JSON, setting accessibility semantics on a SemanticsConfiguration,
 * decoding an HTML entity match, and building key values from model objects. Each branch casts its
 * argument to the type that branch expects, so calling it with a different type throws
 * ClassCastException. Setter branches change the passed configuration and return Unit.
 */
package com.dorretia.app.reader

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import com.dorretia.app.Translator
import com.dorretia.app.adhan.Snd
import com.dorretia.app.adhan.Voice
import com.dorretia.app.adhan.sitePath
import org.json.JSONArray

class ReaderDataMappers(val id: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?) = when (id) {
        // ReaderData.voices uses this branch. The name is trimmed before the blank check, while
        // the id is taken as is.
        0 -> (it as String).let { cat -> JSONArray(cat).let { arr -> (0 until arr.length()).mapNotNull { idx -> arr.optJSONObject(idx)?.let { o -> val src = o.optString("src"); val name = o.optString("name").trim(); if (src.isNotEmpty() && name.isNotEmpty()) Voice(o.optString("id"), name, src, o.optBoolean("isDefault")) else null } } } }
        1 -> { (it as SemanticsConfiguration).role = Role.Button }
        2 -> { (it as SemanticsConfiguration).role = Role.Button }
        3 -> { (it as SemanticsConfiguration).liveRegion = LiveRegionMode.Polite }
        4 -> { (it as SemanticsConfiguration).contentDescription = "بستن" }
        5 -> { (it as SemanticsConfiguration).role = Role.Button }
        6 -> { it as SemanticsConfiguration; it.contentDescription = "بستن پخش"; it.role = Role.Button }
        7 -> (it as SemanticsConfiguration).heading()
        8 -> { (it as SemanticsConfiguration).contentDescription = "جست‌وجو در آیه‌ها" }
        9 -> { (it as SemanticsConfiguration).liveRegion = LiveRegionMode.Polite }
        10 -> (it as MyQuranSheetR).s
        11 -> (it as MyQuranSheetR).v
        12 -> (it as SemanticsConfiguration).heading()
        13 -> (it as SemanticsConfiguration).heading()
        // Like branch 0, but entries whose src gives a null sitePath are also dropped, and kind
        // defaults to 2 when missing.
        14 -> (it as String).let { cat -> JSONArray(cat).let { arr -> (0 until arr.length()).mapNotNull { idx -> arr.optJSONObject(idx)?.let { o -> val src = o.optString("src"); val name = o.optString("name").trim(); if (src.isNotEmpty() && name.isNotEmpty() && sitePath(src) != null) Snd(o.optInt("kind", 2), o.optString("id"), name, src) else null } } } }
        // Decodes one HTML entity match: named entities, "#x" hex and "#" decimal code points
        15 -> (it as MatchResult).let { m -> when (val n = m.groupValues[1]) { "amp" -> "&"; "lt" -> "<"; "gt" -> ">"; "quot" -> "\""; "apos" -> "'"; else -> String(Character.toChars(if (n.startsWith("#x")) n.substring(2).toInt(16) else n.substring(1).toInt())) } }
        // Turns a dt/dd match into a pair of plain texts, as parseGuide does.
        16 -> (it as MatchResult).let { m -> ReaderData.plain(m.groupValues[1]) to ReaderData.plain(m.groupValues[2]) }
        // True only when both the first and second values are non-empty.
        17 -> (it as Pair<*, *>).let { (k, ar) -> (k as CharSequence).isNotEmpty() && (ar as CharSequence).isNotEmpty() }
        18 -> { (it as SemanticsConfiguration).contentDescription = "بسم الله الرحمن الرحيم" }
        19 -> (it as Verse).key
        20 -> it as Int
        // Integer division, so 7 gives 2 and 2 gives 0.
        21 -> it as Int / 3
        22 -> it as Int / 3
        // Example: a translator with id 12 gives "t12".
        23 -> "t" + (it as Translator).id
        24 -> "p" + (it as MushafPage).page
        25 -> "pw" + (it as Pair<*, *>).first
        26 -> (it as SemanticsConfiguration).heading()
        27 -> (it as SemanticsConfiguration).heading()
        28 -> (it as SemanticsConfiguration).heading()
        else -> { it as SemanticsConfiguration; it.contentDescription = "بستن"; it.role = Role.Button }
    }
}
