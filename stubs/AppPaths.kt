/* The stand-in site's app paths: releases (from stubs/data/releases.json). */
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
}
