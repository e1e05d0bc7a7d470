/*
 * Parses a JSON array into a map from each record's ten-character "d" to (surah, verse, "t"),
 * dropping records outside surah 1–114 or with a verse below 1.
 */
package com.dorretia.app.reader

import org.json.JSONArray

internal fun parseOccasionVerses(blob: String): Map<String, Triple<Int, Int, String>> {
    val arr = JSONArray(blob); val out = HashMap<String, Triple<Int, Int, String>>()
    for (i in 0 until arr.length()) {
        val o = arr.getJSONObject(i); val s = o.optInt("s"); val v = o.optInt("v"); val d = o.optString("d")
        if (s in 1..114 && v >= 1 && d.length == 10) out[d] = Triple(s, v, o.optString("t"))
    }
    return out
}
