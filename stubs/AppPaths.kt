/* The stand-in site's app paths: releases (from stubs/data/releases.json), crash reports and install ids. */
package stubs

import org.json.JSONArray
import org.json.JSONObject

internal fun SiteStandIn.appPaths() {
    // The newest release above the caller's code; "required" when any release it skips is.
    route("GET /api/app/latest") { call ->
        val code = call.query.getValue("code").toInt()
        val all = JSONArray(SiteStandIn.data("releases.json").readText())
        val newer = (0 until all.length()).map { all.getJSONObject(it) }.filter { it.getInt("code") > code }
        val latest = newer.maxByOrNull { it.getInt("code") }
        val out = JSONObject().put("update", latest != null).put("required", newer.any { it.optBoolean("required") })
        if (latest != null) out.put("latest", JSONObject(latest.toString()).put("url", "/download/ayate-${latest.getInt("code")}.apk"))
        SiteStandIn.Reply(200, out)
    }

    // Crash reports, kept per install: a report already kept is a 400, as the site refuses repeats.
    val crashes = HashMap<String, MutableList<JSONObject>>()
    route("POST /api/app/crash") { call ->
        val list = call.json.optJSONArray("crashes") ?: return@route SiteStandIn.Reply(400, JSONObject().put("error", "badRequest"))
        val kept = crashes.getOrPut(call.json.optString("install")) { mutableListOf() }
        val fresh = (0 until list.length()).map { list.getJSONObject(it) }.filter { c -> kept.none { it.optLong("at") == c.optLong("at") } }
        if (fresh.isEmpty()) return@route SiteStandIn.Reply(400, JSONObject().put("error", "duplicate"))
        kept += fresh
        SiteStandIn.Reply(200, JSONObject().put("kept", kept.size))
    }
    route("GET /api/app/crash") { call -> SiteStandIn.Reply(200, JSONObject().put("crashes", JSONArray(crashes[call.query["install"]].orEmpty()))) }
    // One participant id per install key, minted here: AYQ- and twelve digits.
    val ids = HashMap<String, String>()
    route("POST /api/app/aquid") { call ->
        val install = call.json.optString("install").ifEmpty { return@route SiteStandIn.Reply(400, JSONObject().put("error", "badRequest")) }
        SiteStandIn.Reply(200, JSONObject().put("aquid", ids.getOrPut(install) { "AYQ-" + (100000000000L + ids.size) }))
    }
}
