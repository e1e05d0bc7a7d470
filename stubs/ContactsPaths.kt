/*
 * The stand-in site's contacts and presence paths: each account's uploaded phone book, matched
 * against the accounts the stand-in holds; presence beats and the last-seen choice.
 */
package stubs

import org.json.JSONArray
import org.json.JSONObject

internal fun SiteStandIn.contactsPaths() {
    val a = accounts
    fun me(call: SiteStandIn.Call): String? = call.token?.let { a.sessions[it] }
    fun signedOut() = SiteStandIn.Reply(401, JSONObject().put("error", "signedOut"))
    // An Iranian number in any local form: 0912…, +98912…, 98912… all give "98:912…".
    fun keyOf(p: String): String? {
        val d = p.filter { it.isDigit() }.removePrefix("00")
        val n = when {
            d.startsWith("98") && d.length == 12 -> d.drop(2)
            d.startsWith("0") -> d.drop(1)
            else -> d
        }
        return if (n.length < 7) null else "98:$n"
    }
    fun view(owner: String): JSONObject {
        val now = System.currentTimeMillis()
        val users = JSONArray()
        for ((k, name) in a.books[owner].orEmpty().distinctBy { it.first }) {
            val u = a.users[k] ?: continue
            val beat = a.online[k]
            // Last seen shows to everyone, to those whose book holds the owner, or to no one.
            val rule = a.lastSeen[k] ?: "contacts"
            val shown = rule == "everyone" || rule == "contacts" && a.books[k].orEmpty().any { it.first == owner }
            users.put(JSONObject().put("key", k).put("name", name)
                .put("account", (u.optString("first") + " " + u.optString("last")).trim())
                .put("username", u.optString("username")).put("bio", u.optString("bio"))
                .put("seen", if (shown && beat != null) beat else JSONObject.NULL)
                .put("online", shown && beat != null && now - beat < 60_000)
                .put("approx", if (!shown && beat != null) "recently" else JSONObject.NULL)
                .put("photo", u.optString("photo")))
        }
        return JSONObject().put("users", users).put("privacy", a.lastSeen[owner] ?: "contacts")
    }

    route("POST /api/app/contacts/sync") { call ->
        val owner = me(call) ?: return@route signedOut()
        val list = call.json.optJSONArray("contacts") ?: JSONArray()
        val book = (0 until list.length()).map { list.getJSONObject(it) }.map { (keyOf(it.optString("p")) ?: "") to it.optString("n") }
        a.books[owner] = (if (call.json.optBoolean("replace")) emptyList() else a.books[owner].orEmpty()) + book.filter { it.first.isNotEmpty() }
        val keys = JSONArray()
        book.forEach { (k, _) -> keys.put(if (k in a.users) k else JSONObject.NULL) }
        SiteStandIn.Reply(200, JSONObject().put("keys", keys).put("view", view(owner)))
    }
    route("GET /api/app/contacts") { call -> me(call)?.let { SiteStandIn.Reply(200, view(it)) } ?: signedOut() }
    route("POST /api/app/contacts/clear") { call ->
        val owner = me(call) ?: return@route signedOut()
        a.books.remove(owner)
        SiteStandIn.Reply(200, JSONObject())
    }
    route("POST /api/app/me/online") { call ->
        val owner = me(call) ?: return@route signedOut()
        a.online[owner] = System.currentTimeMillis()
        SiteStandIn.Reply(200, JSONObject())
    }
    route("POST /api/app/me/privacy") { call ->
        val owner = me(call) ?: return@route signedOut()
        val v = call.json.optString("lastSeen")
        if (v !in listOf("everyone", "contacts", "nobody")) return@route SiteStandIn.Reply(400, JSONObject().put("error", "badValue"))
        a.lastSeen[owner] = v
        SiteStandIn.Reply(200, JSONObject())
    }
}
