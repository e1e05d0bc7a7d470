/*
 * The stand-in site's paths for the account pages: the username check, the account's sessions
 * (list, idle limit, ending one or all others) and a browser's sign-in by the QR code it shows.
 * Sessions are the account paths' tokens; a browser asks for a QR token with [newBrowserQr] (the
 * site's web side, which the app never calls), and approving it opens a session for that browser.
 */
package stubs

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/** One signed-in session: its number, the device that opened it and when; [lastSeen] moves as it is used. */
class SessionInfo(val id: Int, val device: String, var created: Long, var lastSeen: Long = created)

/** A browser's QR sign-in token, as the site's sign-in page would show it. */
fun SiteStandIn.newBrowserQr(browser: String): String =
    UUID.randomUUID().toString().also { synchronized(accounts) { accounts.browserQrs[it] = browser } }

internal fun SiteStandIn.accountPagesPaths() {
    val a = accounts
    val day = 24 * 3600_000L
    fun err(code: Int, e: String) = SiteStandIn.Reply(code, JSONObject().put("error", e))
    fun ok(o: JSONObject = JSONObject()) = SiteStandIn.Reply(200, o)
    fun mine(call: SiteStandIn.Call, then: (String, String, SessionInfo) -> SiteStandIn.Reply): SiteStandIn.Reply = synchronized(a) {
        val token = call.token ?: return err(401, "signedOut")
        val k = a.sessions[token] ?: return err(401, "signedOut")
        val info = a.sessionInfo.getOrPut(token) { SessionInfo(a.sessionInfo.size + 1, "", System.currentTimeMillis()) }
        val now = System.currentTimeMillis()
        // A session left unused past the account's idle limit has ended by itself.
        if (now - info.lastSeen > (a.idleDays[k] ?: 180) * day) { a.sessions.remove(token); return err(401, "signedOut") }
        info.lastSeen = now
        then(token, k, info)
    }
    fun row(i: SessionInfo, current: Boolean) = JSONObject().put("id", i.id).put("device", i.device)
        .put("created", i.created).put("lastSeen", i.lastSeen).put("current", current)
    // Other sessions may be ended only from one that has been signed in for a day.
    fun canEnd(i: SessionInfo) = System.currentTimeMillis() - i.created >= day

    route("GET /api/app/username") { call ->
        val token = call.token
        val k = token?.let { synchronized(a) { a.sessions[it] } } ?: return@route err(401, "signedOut")
        val u = call.query["u"].orEmpty()
        if (!u.matches(Regex("^[A-Za-z][A-Za-z0-9_]{4,31}$"))) return@route ok(JSONObject().put("ok", false).put("error", "badUsername"))
        val taken = synchronized(a) { a.users.any { (other, p) -> other != k && p.optString("username").equals(u, true) } }
        ok(JSONObject().put("ok", !taken).apply { if (taken) put("error", "taken") })
    }
    route("GET /api/app/sessions") { call ->
        mine(call) { token, k, me ->
            val others = JSONArray()
            a.sessions.filter { it.value == k && it.key != token }.keys.mapNotNull { a.sessionInfo[it] }
                .sortedByDescending { it.lastSeen }.forEach { others.put(row(it, false)) }
            ok(JSONObject().put("current", row(me, true)).put("others", others).put("idleDays", a.idleDays[k] ?: 180)
                .put("canTerminate", canEnd(me)))
        }
    }
    route("POST /api/app/sessions/idle") { call ->
        mine(call) { _, k, _ ->
            val days = call.json.optInt("days")
            if (days < 7 || days > 365) return@mine err(400, "badDays")
            a.idleDays[k] = days
            ok(JSONObject().put("idleDays", days))
        }
    }
    route("POST /api/app/sessions/terminate-others") { call ->
        mine(call) { token, k, me ->
            if (!canEnd(me)) return@mine err(403, "sessionTooNew")
            a.sessions.entries.removeIf { it.value == k && it.key != token }
            ok()
        }
    }
    pattern("POST /api/app/sessions/*/terminate") { call ->
        mine(call) { token, k, me ->
            if (!canEnd(me)) return@mine err(403, "sessionTooNew")
            val id = call.path.split('/')[4].toIntOrNull()
            val other = a.sessions.entries.firstOrNull { it.value == k && it.key != token && a.sessionInfo[it.key]?.id == id }
                ?: return@mine err(404, "notFound")
            a.sessions.remove(other.key)
            ok()
        }
    }
    route("POST /api/app/qr/info") { call ->
        mine(call) { _, _, _ ->
            val t = call.json.optString("token")
            val browser = a.browserQrs[t] ?: return@mine err(400, "expired")
            ok(JSONObject().put("token", t).put("browser", browser))
        }
    }
    route("POST /api/app/qr/approve") { call ->
        mine(call) { _, k, _ ->
            val browser = a.browserQrs.remove(call.json.optString("token")) ?: return@mine err(400, "expired")
            val token = UUID.randomUUID().toString()
            a.sessions[token] = k
            a.sessionInfo[token] = SessionInfo(a.sessionInfo.size + 1, browser, System.currentTimeMillis())
            ok(JSONObject().put("browser", browser))
        }
    }
}
