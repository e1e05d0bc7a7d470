/*
 * Turns a JSON array into Reciters and skips entries that are not objects.
 */
package com.dorretia.app.reader

import org.json.JSONArray

fun parseReciters(json: String): List<Reciter> {
    val arr = JSONArray(json)
    return (0 until arr.length()).mapNotNull { i ->
        val o = arr.optJSONObject(i) ?: return@mapNotNull null
        // optInt gives 0 for a missing id, so those entries are dropped too.
        val id = o.optInt("id"); if (id <= 0) return@mapNotNull null
        Reciter(id, o.optString("name"), o.optString("style"), o.optBoolean("whole"), o.optBoolean("bism"), o.optBoolean("wbw"))
    }
}
