/*
 * The stand-in site's reminder paths: each signed-in user's reminder data (items, types, history,
 * tombstones, settings), kept in memory. A POST merges the sent data into the stored copy by time,
 * record by record, so two devices' edits meet here; a GET answers the merged copy.
 */
package stubs

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

internal fun SiteStandIn.remindPaths() {
    // One copy per user; the bearer token's session names the user.
    val saved = ConcurrentHashMap<String, JSONObject>()
    route("GET /api/app/reminders") { call ->
        val user = call.token?.let { accounts.sessions[it] } ?: return@route SiteStandIn.Reply(401, JSONObject().put("error", "signedOut"))
        SiteStandIn.Reply(200, JSONObject().put("data", saved[user] ?: JSONObject()))
    }
    route("POST /api/app/reminders") { call ->
        val user = call.token?.let { accounts.sessions[it] } ?: return@route SiteStandIn.Reply(401, JSONObject().put("error", "signedOut"))
        val sent = call.json.optJSONObject("data") ?: return@route SiteStandIn.Reply(400, JSONObject().put("error", "no data"))
        val merged = synchronized(saved) { mergeReminders(saved[user] ?: JSONObject(), sent).also { saved[user] = it } }
        SiteStandIn.Reply(200, JSONObject().put("ok", true).put("t", merged.optLong("t")))
    }
}

/** Per id the record with the later "u" stays, unless a tombstone in "del" is at or after it. */
private fun mergeReminders(a: JSONObject, b: JSONObject): JSONObject {
    val del = JSONObject()
    for (side in listOf(a, b)) side.optJSONObject("del")?.let { d ->
        for (k in d.keys()) del.put(k, maxOf(del.optLong(k), d.optLong(k)))
    }
    fun byId(key: String): JSONArray {
        val out = LinkedHashMap<String, JSONObject>()
        for (side in listOf(a, b)) side.optJSONArray(key)?.let { arr ->
            for (i in 0 until arr.length()) {
                val r = arr.getJSONObject(i)
                val had = out[r.getString("id")]
                if (had == null || r.optLong("u") > had.optLong("u")) out[r.getString("id")] = r
            }
        }
        return JSONArray(out.values.filter { del.optLong(it.getString("id"), -1L) < it.optLong("u") })
    }
    val hist = LinkedHashMap<String, JSONObject>()
    for (side in listOf(a, b)) side.optJSONArray("hist")?.let { arr ->
        for (i in 0 until arr.length()) arr.getJSONObject(i).let { hist["${it.getString("id")}@${it.optLong("doneAt")}"] = it }
    }
    val cfgA = a.optJSONObject("cfg")
    val cfgB = b.optJSONObject("cfg")
    return JSONObject()
        .put("v", 1)
        .put("t", maxOf(a.optLong("t"), b.optLong("t")))
        .put("items", byId("items"))
        .put("types", byId("types"))
        .put("hist", JSONArray(hist.filterKeys { !del.has("h:$it") }.values.sortedByDescending { it.optLong("doneAt") }))
        .put("del", del)
        .apply { (if ((cfgB?.optLong("u") ?: -1L) > (cfgA?.optLong("u") ?: -1L)) cfgB else cfgA)?.let { put("cfg", it) } }
}
