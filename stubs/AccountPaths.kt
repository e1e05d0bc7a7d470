/*
 * The stand-in site's account paths (/api/app/auth/..., /api/app/me...): users, sign-in codes, register
 * tickets and sessions kept in memory. A sign-in code is handed out plainly in [SiteStandIn.sms]
 * (the stand-in's own log of the texts it would send) and printed.
 */
package stubs

import org.json.JSONObject
import java.util.UUID

internal class Accounts {
    val users = HashMap<String, JSONObject>()          // "cc:phone" -> profile
    val passwords = HashMap<String, String>()
    val sessions = HashMap<String, String>()           // token -> "cc:phone"
    val challenges = HashMap<String, Pair<String, String>>() // id -> (key or "email:key:address", code)
    val tickets = HashMap<String, String>()            // register ticket -> "cc:phone"
    val online = HashMap<String, Long>()               // "cc:phone" -> last beat, ms
    val lastSeen = HashMap<String, String>()           // "cc:phone" -> who sees it: everyone, contacts, nobody
    val books = HashMap<String, List<Pair<String, String>>>() // "cc:phone" -> uploaded (key, name)
    val sessionInfo = HashMap<String, SessionInfo>()   // token -> its id, device and times
    val idleDays = HashMap<String, Int>()              // "cc:phone" -> days an unused session lasts
    val browserQrs = HashMap<String, String>()         // QR token shown in a browser -> browser name
}

internal fun SiteStandIn.accountPaths() {
    val a = accounts
    fun reply(o: JSONObject) = SiteStandIn.Reply(200, o)
    fun err(code: Int, e: String) = SiteStandIn.Reply(code, JSONObject().put("error", e))
    fun key(o: JSONObject): String? {
        val phone = o.optString("phone").filter { it.isDigit() }.trimStart('0')
        return if (phone.length < 7) null else "${o.optInt("cc", 98)}:$phone"
    }
    fun code(to: String): String {
        val c = (100000..999999).random().toString()
        sms += "$to $c"
        println("stand-in SMS to $to: $c")
        return c
    }
    fun session(k: String, device: String = ""): SiteStandIn.Reply {
        val token = UUID.randomUUID().toString()
        a.sessions[token] = k
        a.sessionInfo[token] = SessionInfo(a.sessionInfo.size + 1, device, System.currentTimeMillis())
        return reply(JSONObject().put("token", token).put("user", a.users.getValue(k)))
    }
    fun signedIn(call: SiteStandIn.Call, then: (String, JSONObject) -> SiteStandIn.Reply): SiteStandIn.Reply {
        val k = call.token?.let { a.sessions[it] } ?: return err(401, "signedOut")
        return then(k, a.users.getValue(k))
    }
    fun userReply(u: JSONObject) = reply(JSONObject().put("user", u))

    route("POST /api/app/auth/code") { call ->
        val k = key(call.json) ?: return@route err(400, "badPhone")
        val id = UUID.randomUUID().toString()
        a.challenges[id] = k to code("+" + k.replace(":", ""))
        reply(JSONObject().put("challenge", id).put("seconds", 120))
    }
    route("POST /api/app/auth/email-code") { call ->
        val k = key(call.json) ?: return@route err(400, "badPhone")
        val email = a.users[k]?.optString("email").orEmpty().ifEmpty { return@route err(400, "noEmail") }
        val id = UUID.randomUUID().toString()
        a.challenges[id] = k to code(email)
        reply(JSONObject().put("challenge", id).put("seconds", 120).put("email", email.replaceBefore('@', email.take(2) + "***")))
    }
    route("POST /api/app/auth/verify") { call ->
        val (k, c) = a.challenges[call.json.optString("challenge")] ?: return@route err(400, "expired")
        if (call.json.optString("code") != c) return@route err(400, "wrongCode")
        a.challenges.remove(call.json.optString("challenge"))
        if (k in a.users) session(k, call.json.optString("device"))
        else UUID.randomUUID().toString().let { t -> a.tickets[t] = k; reply(JSONObject().put("register", t)) }
    }
    route("POST /api/app/auth/password") { call ->
        val k = key(call.json) ?: return@route err(400, "badPhone")
        if (a.passwords[k] == null || a.passwords[k] != call.json.optString("password")) err(400, "wrongPassword") else session(k, call.json.optString("device"))
    }
    route("POST /api/app/auth/register") { call ->
        val k = a.tickets.remove(call.json.optString("register")) ?: return@route err(400, "expired")
        a.users[k] = JSONObject().put("first", call.json.optString("first")).put("last", call.json.optString("last"))
            .put("mobile", "0" + k.substringAfter(':')).put("username", "").put("bio", "").put("birthday", "")
            .put("photo", "").put("email", "").put("aquid", "AYQ-" + (100000000000L + a.users.size).toString())
        session(k, call.json.optString("device"))
    }
    route("GET /api/app/me") { call -> signedIn(call) { _, u -> userReply(u) } }
    route("POST /api/app/me/profile") { call ->
        signedIn(call) { _, u ->
            for (f in listOf("first", "last", "username", "bio", "birthday")) if (call.json.has(f)) u.put(f, call.json.getString(f))
            userReply(u)
        }
    }
    route("POST /api/app/me/photo") { call -> signedIn(call) { k, u -> userReply(u.put("photo", "/media/photo/${k.replace(':', '-')}.jpg")) } }
    // The uploaded photos as the site serves them (a small image stands for each).
    pattern("GET /media/photo/*") {
        val out = java.io.ByteArrayOutputStream()
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out)
        SiteStandIn.Reply(200, out.toByteArray(), "image/png")
    }
    route("POST /api/app/me/photo/remove") { call -> signedIn(call) { _, u -> userReply(u.put("photo", "")) } }
    route("POST /api/app/me/email") { call ->
        signedIn(call) { k, _ ->
            val email = call.json.optString("email")
            if ('@' !in email) return@signedIn err(400, "badEmail")
            val id = UUID.randomUUID().toString()
            a.challenges[id] = "email:$k:$email" to code(email)
            reply(JSONObject().put("challenge", id))
        }
    }
    route("POST /api/app/me/email/verify") { call ->
        signedIn(call) { _, u ->
            val (k, c) = a.challenges[call.json.optString("challenge")] ?: return@signedIn err(400, "expired")
            if (call.json.optString("code") != c) return@signedIn err(400, "wrongCode")
            userReply(u.put("email", k.substringAfterLast(':')))
        }
    }
    route("POST /api/app/me/email/remove") { call -> signedIn(call) { _, u -> userReply(u.put("email", "")) } }
    route("POST /api/app/auth/logout") { call -> call.token?.let { a.sessions.remove(it) }; reply(JSONObject()) }
}
