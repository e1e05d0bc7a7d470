/*
 * The stand-in site's khatm paths (/api/app/khatm...): groups, their members, requests and invite
 * links, group khatms and their shares, all kept in memory. It enforces what the app reads: roles
 * (owner, admin, member, observer), the group's member rights and an admin's rights as bits,
 * visibility and approval. Callers are the users signed in through the account paths.
 */
package stubs

import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject

/** The khatm state of one stand-in. */
internal class KhatmState {
    class Member(val user: Int, var role: String, var rights: Int, var rank: String = "")
    class Link(val id: Int, val token: String, val label: String, val expires: Long?, var uses: Int = 0, var revoked: Boolean = false)
    class Group(
        val code: String, var title: String, var description: String, var visibility: Int,
        var requireApproval: Boolean, var showMembers: Boolean, var discussion: Boolean, var memberRights: Int,
    ) {
        val members = LinkedHashMap<Int, Member>()
        val requests = LinkedHashMap<Int, String>()
        val links = mutableListOf<Link>()
        val khatms = mutableListOf<String>()
        var transferCode: Pair<Int, String>? = null
    }
    /** A share: 1 free, 2 taken by [by], 3 read by [by]. */
    class Share(var st: Int = 1, var by: Int? = null)
    class Khatm(val code: String, val group: String, val title: String, val intention: String, val unit: Int, val by: Int) {
        var round = 1
        var status = 1
        val shares = List(COUNT[unit] ?: 30) { Share() }
    }

    val groups = LinkedHashMap<String, Group>()
    val khatms = LinkedHashMap<String, Khatm>()
    val ids = AtomicInteger()

    companion object {
        val COUNT = mapOf(1 to 30, 2 to 60, 3 to 604, 4 to 114, 5 to 6236)
        val PATH = mapOf(1 to "juz", 2 to "hizb", 3 to "page", 4 to "surah")
        val NAME = mapOf(1 to "جزء", 2 to "حزب", 3 to "صفحه", 4 to "سوره", 5 to "آیه")
    }
}

private fun err(code: Int, key: String = "") = SiteStandIn.Reply(code, JSONObject().put("error", key))
private fun ok(j: JSONObject = JSONObject()) = SiteStandIn.Reply(200, j)

internal fun SiteStandIn.khatmPaths() {
    val k = khatm
    fun code() = "k" + k.ids.incrementAndGet().toString(36) + (1000..9999).random()

    // Rights a member holds in [g]: an owner all, an admin their own, a member the group's, an
    // observer none.
    fun rights(g: KhatmState.Group, m: KhatmState.Member?) = when (m?.role) {
        "owner" -> 63
        "admin" -> m.rights
        "member" -> g.memberRights
        else -> 0
    }
    // Admin bits: 1 edit, 2 khatms, 4 members, 8 links, 16 post, 32 admins. Member bits: 1 take
    // shares, 2 post, 4 invite, 8 create khatms.
    fun can(g: KhatmState.Group, m: KhatmState.Member?, bit: String): Boolean {
        val r = rights(g, m)
        return when (m?.role) {
            "owner" -> true
            "admin" -> when (bit) {
                "take", "see" -> true
                "khatm" -> r and 2 != 0
                "members" -> r and 4 != 0
                "invite" -> r and 8 != 0
                "post" -> r and 16 != 0
                "edit" -> r and 1 != 0
                else -> false
            }
            "member" -> when (bit) {
                "take" -> r and 1 != 0
                "post" -> r and 2 != 0
                "invite" -> r and 4 != 0
                "khatm" -> r and 8 != 0
                "see" -> g.showMembers
                else -> false
            }
            "observer" -> bit == "see" && g.showMembers
            else -> false
        }
    }
    fun nameOf(id: Int) = accounts.users.entries.firstOrNull { it.key.hashCode() == id }?.value
        ?.let { "${it.optString("first")} ${it.optString("last")}".trim() } ?: ""
    fun sharePath(x: KhatmState.Khatm, i: Int) = KhatmState.PATH[x.unit]?.let { "/$it/$i/" } ?: ""
    fun shareName(x: KhatmState.Khatm, i: Int) = "${KhatmState.NAME[x.unit]} $i"
    fun khatmRow(x: KhatmState.Khatm, me: Int) = JSONObject().put("code", x.code).put("title", x.title).put("unit", x.unit)
        .put("status", x.status).put("round", x.round).put("total", x.shares.size)
        .put("done", x.shares.count { it.st == 3 }).put("open", x.shares.count { it.st == 1 })
        .put("taken", x.shares.count { it.st == 2 && it.by == me }).put("owner", x.by == me)

    // Runs [f] for a signed-in caller on group {c} of the path; a missing group is 404.
    fun group(call: SiteStandIn.Call, f: (SiteStandIn.User, KhatmState.Group) -> SiteStandIn.Reply): SiteStandIn.Reply {
        val me = user(call) ?: return err(401)
        val g = k.groups[call.path.split('/')[5]] ?: return err(404, "notFound")
        return synchronized(k) { f(me, g) }
    }
    fun groupRoute(verb: String, tail: String, f: (SiteStandIn.Call, SiteStandIn.User, KhatmState.Group) -> SiteStandIn.Reply) =
        pattern("$verb /api/app/khatm/q/*$tail") { call -> group(call) { me, g -> f(call, me, g) } }

    fun join(g: KhatmState.Group, me: SiteStandIn.User, approval: Boolean): SiteStandIn.Reply {
        if (g.members.containsKey(me.id)) return ok(JSONObject().put("code", g.code).put("requested", false))
        return if (approval) {
            g.requests[me.id] = ""
            ok(JSONObject().put("code", g.code).put("requested", true))
        } else {
            g.members[me.id] = KhatmState.Member(me.id, "member", 0)
            ok(JSONObject().put("code", g.code).put("requested", false))
        }
    }

    route("GET /api/app/khatm") { call ->
        val me = user(call) ?: return@route err(401)
        synchronized(k) {
            val mine = k.groups.values.filter { it.members.containsKey(me.id) }
            val groups = JSONArray(mine.map { g ->
                val m = g.members[me.id]
                val running = g.khatms.mapNotNull { k.khatms[it] }.filter { it.status == 1 }
                JSONObject().put("code", g.code).put("title", g.title).put("image", JSONObject.NULL)
                    .put("role", m?.role).put("active", true).put("members", g.members.size)
                    .put("khatms", running.size).put("open", running.sumOf { x -> x.shares.count { it.st == 1 } })
                    .put("requests", if (can(g, m, "members")) g.requests.size else 0)
            })
            val khatms = JSONArray(mine.flatMap { g -> g.khatms.mapNotNull { k.khatms[it] } }.filter { it.status == 1 }.map { khatmRow(it, me.id) })
            ok(JSONObject().put("canCreate", true).put("groups", groups).put("khatms", khatms))
        }
    }

    // The caller's taken shares, for the ongoing notice.
    route("GET /api/app/khatm/mine") { call ->
        val me = user(call) ?: return@route err(401)
        synchronized(k) {
            val out = JSONArray()
            for (x in k.khatms.values) x.shares.forEachIndexed { i, s ->
                if (s.st == 2 && s.by == me.id) out.put(
                    JSONObject().put("code", x.code).put("title", x.title).put("group", k.groups[x.group]?.title)
                        .put("i", i + 1).put("round", x.round).put("name", shareName(x, i + 1))
                        .put("path", sharePath(x, i + 1)).put("due", JSONObject.NULL)
                )
            }
            ok(JSONObject().put("shares", out))
        }
    }

    route("POST /api/app/khatm/q") { call ->
        val me = user(call) ?: return@route err(401)
        val j = call.json
        val title = j.optString("title").trim()
        synchronized(k) {
            // A name is at least 3 characters and no other group's.
            if (title.length < 3 || k.groups.values.any { it.title == title }) return@route err(400, "title")
            val g = KhatmState.Group(
                code(), title, j.optString("description").trim(), j.optInt("visibility", 1).coerceIn(1, 3),
                j.optBoolean("requireApproval"), j.optBoolean("showMembers", true), false, j.optInt("memberRights", 7),
            )
            g.members[me.id] = KhatmState.Member(me.id, "owner", 63)
            k.groups[g.code] = g
            ok(JSONObject().put("code", g.code))
        }
    }

    groupRoute("GET", "") { _, me, g ->
        val m = g.members[me.id]
        // A private group shows itself to members and to those it has asked in only.
        if (m == null && g.visibility == 2 && !g.requests.containsKey(me.id)) return@groupRoute err(403)
        val owner = g.members.values.first { it.role == "owner" }.user
        ok(
            JSONObject().put("code", g.code).put("title", g.title).put("description", g.description)
                .put("image", JSONObject.NULL).put("visibility", g.visibility).put("requireApproval", g.requireApproval)
                .put("showMembers", g.showMembers).put("discussion", g.discussion).put("active", true)
                .put("memberRights", g.memberRights).put("owner", nameOf(owner))
                .put("member", m != null).put("role", m?.role ?: "").put("rights", rights(g, m)).put("rank", m?.rank ?: "")
                .put("members", g.members.size).put("requests", if (can(g, m, "members")) g.requests.size else 0)
                .put(
                    "can", JSONObject().put("takeShares", can(g, m, "take")).put("invite", can(g, m, "invite"))
                        .put("createKhatm", can(g, m, "khatm")).put("seeMembers", can(g, m, "see"))
                        .put("post", can(g, m, "post")).put("delete", m?.role == "owner").put("transfer", m?.role == "owner"),
                )
                .put("khatms", JSONArray(if (m == null) emptyList() else g.khatms.mapNotNull { k.khatms[it] }.map { khatmRow(it, me.id) })),
        )
    }

    // Public groups are joined from their page; the others only by an invite link.
    groupRoute("POST", "/join") { _, me, g ->
        if (g.visibility != 1) err(403) else join(g, me, g.requireApproval)
    }

    route("POST /api/app/khatm/join") { call ->
        val me = user(call) ?: return@route err(401)
        val token = call.json.optString("token").trim().trimEnd('/').substringAfterLast('/')
        synchronized(k) {
            val now = System.currentTimeMillis()
            val (g, link) = k.groups.values.firstNotNullOfOrNull { g ->
                g.links.firstOrNull { it.token == token && !it.revoked && (it.expires == null || it.expires > now) }?.let { g to it }
            } ?: return@route err(404, "link")
            link.uses++
            join(g, me, g.requireApproval)
        }
    }

    groupRoute("POST", "/leave") { _, me, g ->
        val m = g.members[me.id] ?: return@groupRoute err(403)
        // The owner hands the group on before leaving.
        if (m.role == "owner") return@groupRoute err(403)
        g.members.remove(me.id)
        ok()
    }

    groupRoute("GET", "/links") { _, me, g ->
        if (!can(g, g.members[me.id], "invite")) return@groupRoute err(403)
        val now = System.currentTimeMillis()
        ok(JSONObject().put("links", JSONArray(g.links.filter { !it.revoked && (it.expires == null || it.expires > now) }.map {
            JSONObject().put("id", it.id).put("url", "$base/k/join/${it.token}").put("label", it.label)
                .put("max", JSONObject.NULL).put("uses", it.uses)
                .put("expires", it.expires?.let { e -> java.time.Instant.ofEpochMilli(e).toString() } ?: JSONObject.NULL)
        })))
    }

    // A link for {days} days (0: no end).
    groupRoute("POST", "/links") { call, me, g ->
        if (!can(g, g.members[me.id], "invite")) return@groupRoute err(403)
        val days = call.json.optInt("days")
        val link = KhatmState.Link(
            k.ids.incrementAndGet(), java.util.UUID.randomUUID().toString().replace("-", "").take(16),
            call.json.optString("label"), if (days > 0) System.currentTimeMillis() + days * 86_400_000L else null,
        )
        g.links += link
        ok(JSONObject().put("url", "$base/k/join/${link.token}"))
    }

    pattern("POST /api/app/khatm/q/*/links/*/revoke") { call ->
        group(call) { me, g ->
            if (!can(g, g.members[me.id], "invite")) return@group err(403)
            val id = call.path.split('/')[7].toIntOrNull()
            val link = g.links.firstOrNull { it.id == id } ?: return@group err(404)
            link.revoked = true
            ok()
        }
    }

    // The manager's pages: the group's settings, members, admins, rights, requests and owner.
    groupRoute("POST", "/edit") { call, me, g ->
        if (!can(g, g.members[me.id], "edit")) return@groupRoute err(403)
        val j = call.json
        val title = j.optString("title").trim()
        if (title.length < 3 || k.groups.values.any { it !== g && it.title == title }) return@groupRoute err(400, "title")
        g.title = title
        g.description = j.optString("description").trim()
        g.visibility = j.optInt("visibility", g.visibility).coerceIn(1, 3)
        g.requireApproval = j.optBoolean("requireApproval", g.requireApproval)
        g.showMembers = j.optBoolean("showMembers", g.showMembers)
        g.discussion = j.optBoolean("discussion", g.discussion)
        ok()
    }

    // A group with a running khatm isn't deleted.
    groupRoute("POST", "/delete") { _, me, g ->
        if (g.members[me.id]?.role != "owner") return@groupRoute err(403)
        if (g.khatms.any { k.khatms[it]?.status == 1 }) return@groupRoute err(409, "running")
        g.khatms.forEach { k.khatms.remove(it) }
        k.groups.remove(g.code)
        ok()
    }

    groupRoute("GET", "/members") { _, me, g ->
        if (!can(g, g.members[me.id], "see")) return@groupRoute err(403)
        ok(JSONObject().put("members", JSONArray(g.members.values.map {
            JSONObject().put("user", it.user).put("rights", rights(g, it)).put("role", it.role).put("rank", it.rank)
                .put("name", nameOf(it.user)).put("username", "").put("avatar", JSONObject.NULL)
        })))
    }

    // An admin is made, or has their rights and rank changed, by one who may add admins and
    // gives no right they lack.
    groupRoute("POST", "/admin") { call, me, g ->
        val mine = g.members[me.id]
        val j = call.json
        val t = g.members[j.optInt("userId")] ?: return@groupRoute err(404, "notFound")
        val r = j.optInt("rights")
        if ((rights(g, mine) and 32) == 0) return@groupRoute err(403)
        if (t.role == "owner" || r and rights(g, mine).inv() != 0) return@groupRoute err(403)
        t.role = "admin"; t.rights = r; t.rank = j.optString("rank").take(16)
        ok()
    }

    groupRoute("POST", "/dismiss") { call, me, g ->
        val t = g.members[call.json.optInt("userId")] ?: return@groupRoute err(404, "notFound")
        if ((rights(g, g.members[me.id]) and 32) == 0 || t.role != "admin") return@groupRoute err(403)
        t.role = "member"; t.rights = 0; t.rank = ""
        ok()
    }

    groupRoute("POST", "/role") { call, me, g ->
        val j = call.json
        val t = g.members[j.optInt("userId")] ?: return@groupRoute err(404, "notFound")
        val role = j.optString("role")
        if (!can(g, g.members[me.id], "members") || t.role == "owner" || t.role == "admin" || role !in setOf("member", "observer")) {
            return@groupRoute err(403)
        }
        t.role = role
        ok()
    }

    groupRoute("POST", "/remove") { call, me, g ->
        val t = g.members[call.json.optInt("userId")] ?: return@groupRoute err(404, "notFound")
        val mine = g.members[me.id]
        // Admins are removed by those who may add admins only.
        if (!can(g, mine, "members") || t.role == "owner" || (t.role == "admin" && (rights(g, mine) and 32) == 0)) {
            return@groupRoute err(403)
        }
        g.members.remove(t.user)
        ok()
    }

    groupRoute("POST", "/permissions") { call, me, g ->
        if (g.members[me.id]?.role != "owner" && (rights(g, g.members[me.id]) and 1) == 0) return@groupRoute err(403)
        g.memberRights = call.json.optInt("memberRights") and 15
        ok(JSONObject().put("memberRights", g.memberRights))
    }

    groupRoute("GET", "/requests") { _, me, g ->
        if (!can(g, g.members[me.id], "members")) return@groupRoute err(403)
        ok(JSONObject().put("requests", JSONArray(g.requests.map { (u, note) ->
            JSONObject().put("user", u).put("name", nameOf(u)).put("handle", "").put("note", note).put("avatar", JSONObject.NULL)
        })))
    }

    groupRoute("POST", "/requests") { call, me, g ->
        if (!can(g, g.members[me.id], "members")) return@groupRoute err(403)
        val u = call.json.optInt("userId")
        g.requests.remove(u) ?: return@groupRoute err(404, "notFound")
        if (call.json.optBoolean("approve")) g.members[u] = KhatmState.Member(u, "member", 0)
        ok()
    }

    // The owner asks for a code, sent by SMS to the owner, then hands the group on with it.
    groupRoute("POST", "/transfer/code") { call, me, g ->
        if (g.members[me.id]?.role != "owner") return@groupRoute err(403)
        val u = call.json.optInt("userId")
        if (g.members[u]?.role.let { it == null || it == "observer" }) return@groupRoute err(403)
        val c = (100000..999999).random().toString()
        g.transferCode = u to c
        val phone = accounts.sessions.entries.firstOrNull { it.value.hashCode() == me.id }?.value ?: ""
        sms += "+${phone.replace(":", "")} $c"
        ok()
    }

    groupRoute("POST", "/transfer") { call, me, g ->
        val mine = g.members[me.id]
        if (mine?.role != "owner") return@groupRoute err(403)
        val j = call.json
        val u = j.optInt("userId")
        if (g.transferCode != (u to j.optString("code"))) return@groupRoute err(400, "wrongCode")
        val t = g.members[u] ?: return@groupRoute err(404, "notFound")
        g.transferCode = null
        t.role = "owner"; t.rights = 63
        mine.role = "admin"; mine.rights = 63
        ok()
    }

    groupRoute("POST", "/khatm") { call, me, g ->
        if (!can(g, g.members[me.id], "khatm")) return@groupRoute err(403)
        val j = call.json
        val title = j.optString("title").trim()
        if (title.isEmpty()) return@groupRoute err(400, "title")
        val x = KhatmState.Khatm(code(), g.code, title, j.optString("intention").trim(), j.optInt("unit", 1).coerceIn(1, 5), me.id)
        k.khatms[x.code] = x
        g.khatms += x.code
        ok(JSONObject().put("code", x.code))
    }

    // Runs [f] on khatm {c} for a member of its group.
    fun khatmRoute(verb: String, tail: String, f: (SiteStandIn.Call, SiteStandIn.User, KhatmState.Khatm, KhatmState.Group) -> SiteStandIn.Reply) =
        pattern("$verb /api/app/khatm/k/*$tail") { call ->
            val me = user(call) ?: return@pattern err(401)
            synchronized(k) {
                val x = k.khatms[call.path.split('/')[5]] ?: return@pattern err(404, "notFound")
                val g = k.groups.getValue(x.group)
                if (!g.members.containsKey(me.id)) return@pattern err(403)
                f(call, me, x, g)
            }
        }

    khatmRoute("GET", "") { _, me, x, g ->
        val m = g.members[me.id]
        ok(
            JSONObject().put("code", x.code).put("title", x.title).put("intention", x.intention).put("unit", x.unit)
                .put("status", x.status).put("round", x.round).put("group", g.code).put("groupTitle", g.title)
                .put("canTake", can(g, m, "take") && x.status == 1).put("canMark", m?.role != "observer")
                .put("manage", can(g, m, "khatm"))
                .put("shares", JSONArray(x.shares.mapIndexed { i, s ->
                    JSONObject().put("i", i + 1).put("part", i + 1).put("title", shareName(x, i + 1))
                        .put("mine", s.by == me.id && s.st != 1)
                        .put("ownerName", s.by?.let { nameOf(it) } ?: JSONObject.NULL)
                        .put("status", s.st).put("path", sharePath(x, i + 1))
                })),
        )
    }

    // One step on a share of the current round: reserve, release, done or undone.
    khatmRoute("POST", "/share") { call, me, x, g ->
        val j = call.json
        val s = x.shares.getOrNull(j.optInt("index") - 1) ?: return@khatmRoute err(400, "index")
        if (j.optInt("round") != x.round) return@khatmRoute err(409, "round")
        val m = g.members[me.id]
        val mine = s.by == me.id
        when (j.optString("act")) {
            "reserve" -> if (s.st == 1 && x.status == 1 && can(g, m, "take")) { s.st = 2; s.by = me.id } else return@khatmRoute err(403)
            "release" -> if (s.st == 2 && mine) { s.st = 1; s.by = null } else return@khatmRoute err(403)
            "done" -> if (s.st == 2 && mine && m?.role != "observer") s.st = 3 else return@khatmRoute err(403)
            "undone" -> if (s.st == 3 && mine) s.st = 2 else return@khatmRoute err(403)
            else -> return@khatmRoute err(400, "act")
        }
        // The round ends when every share is read.
        x.status = if (x.shares.all { it.st == 3 }) 2 else 1
        ok()
    }
}
