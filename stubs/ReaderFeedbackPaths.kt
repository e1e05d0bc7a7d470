package stubs

import org.json.JSONObject

/** The reader's translation feedback: kept, with the account's name, as the site's contact messages. */
internal fun SiteStandIn.readerFeedbackPaths() {
    route("POST /api/reader/feedback") { call ->
        val u = user(call) ?: return@route SiteStandIn.Reply(401, JSONObject().put("error", "signedOut"))
        val b = call.json
        if (b.optString("text").trim().length < 10) return@route SiteStandIn.Reply(400, JSONObject().put("error", "short"))
        feedback += JSONObject(b.toString()).put("from", u.name)
        SiteStandIn.Reply(200, JSONObject().put("ok", true))
    }
}
