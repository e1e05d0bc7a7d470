/*
 * The stand-in site's reader sync paths (/api/reader/me...): each account's bookmarks, reading
 * marks and their names, notes, favourite surahs and study steps, in memory, changed one op at a
 * time or replaced whole by the first sync.
 */
package stubs

import org.json.JSONArray
import org.json.JSONObject

internal fun SiteStandIn.readerSyncPaths() {
    val state = HashMap<String, JSONObject>()
    fun me(call: SiteStandIn.Call): String? = call.token?.let { accounts.sessions[it] }
    fun of(k: String) = state.getOrPut(k) {
        JSONObject().put("bookmarks", JSONArray()).put("readingMarks", JSONArray()).put("readingNames", JSONObject())
            .put("notes", JSONObject()).put("surahs", JSONArray()).put("study", JSONObject())
    }
    fun signedOut() = SiteStandIn.Reply(401, JSONObject().put("error", "signedOut"))
    fun op(path: String, change: (JSONObject, JSONObject) -> Unit) = route("POST /api/reader/me/$path") { call ->
        val k = me(call) ?: return@route signedOut()
        change(of(k), call.json)
        SiteStandIn.Reply(200, JSONObject())
    }
    /** [arr] without the entries [drop] matches, plus [add] when given. */
    fun JSONObject.keep(key: String, drop: (Any) -> Boolean, add: Any?) {
        val a = getJSONArray(key)
        val out = JSONArray()
        for (i in 0 until a.length()) if (!drop(a.get(i))) out.put(a.get(i))
        if (add != null) out.put(add)
        put(key, out)
    }

    route("GET /api/reader/me") { call -> me(call)?.let { SiteStandIn.Reply(200, JSONObject(of(it).toString()).put("signedIn", true)) } ?: signedOut() }
    route("POST /api/reader/me/sync") { call ->
        val k = me(call) ?: return@route signedOut()
        val d = call.json
        state[k] = of(k).also { s -> for (key in listOf("bookmarks", "readingMarks", "readingNames", "notes", "surahs", "study")) if (d.has(key)) s.put(key, d.get(key)) }
        SiteStandIn.Reply(200, JSONObject(of(k).toString()).put("signedIn", true))
    }
    op("bookmark") { s, b ->
        s.keep("bookmarks", { (it as JSONArray).optInt(0) == b.optInt("s") && it.optInt(1) == b.optInt("v") },
            if (b.optBoolean("on")) JSONArray().put(b.optInt("s")).put(b.optInt("v")) else null)
    }
    op("surah-bookmark") { s, b -> s.keep("surahs", { it == b.optInt("s") }, if (b.optBoolean("on")) b.optInt("s") else null) }
    op("reading-mark") { s, b ->
        val set = b.optInt("p") > 0 || b.optInt("s") > 0
        s.keep("readingMarks", { (it as JSONArray).optInt(0) == b.optInt("slot") },
            if (set) JSONArray().put(b.optInt("slot")).put(b.optInt("s")).put(b.optInt("v")).put(b.optInt("p")) else null)
    }
    op("reading-mark-name") { s, b -> s.getJSONObject("readingNames").put(b.optInt("slot").toString(), b.optString("name")) }
    op("note") { s, b ->
        val key = "${b.optInt("s")}:${b.optInt("v")}"
        if (b.optString("text").isEmpty()) s.getJSONObject("notes").remove(key) else s.getJSONObject("notes").put(key, b.optString("text"))
    }
    op("study-path") { s, b -> s.getJSONObject("study").put("${b.optInt("s")}:${b.optInt("v")}", b.optInt("steps")) }
}
