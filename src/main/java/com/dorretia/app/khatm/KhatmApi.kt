/*
 * KhatmApi sends each khatm request through one `call` method and turns the reply into a typed
 * `Res`. `call` reads the account token from shared preferences each time, sends through
 * `Graph.site(c).send`, and turns the status code and body into `Res.Ok` with the parsed object or
 * `Res.Err` with a short key. Every builder method passes `call`'s result through the private
 * `map`, which reads fields into data classes and turns any exception raised while reading into
 * "server". The readers `str` and `list` let missing or malformed fields become null, a default or
 * an empty list instead of failing. `share` alone has a side effect: after a success it asks
 * `Ongoing` to refetch.
 */
package com.dorretia.app.khatm

import android.content.Context
import com.dorretia.app.Graph
import com.dorretia.app.data.SiteException
import com.dorretia.app.notice.Ongoing
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Client for the hosted khatm `/api/` surface.
 *
 * Every call maps the network to ONE short token key the caller turns
 * into words, never the raw exception text: "signedOut" · "offline" ·
 * "notAllowed" · "server", or the server's own "error" key. The raw
 * throwable never leaves this file.
 */
class KhatmApi(val c: Context) {

    /**
     * One call. [path] is the site path ("/api/app/khatm/...");
     * [body] is sent as JSON text (an empty object when null), and
     * [get] sends no body at all.
     */
    suspend fun call(path: String, body: JSONObject? = null, get: Boolean = false): Res<JSONObject> {
        // The token is read again on every call, so signing in or out takes effect on the next
        // request without building a new client.
        val token = c.getSharedPreferences("hamrah.account", Context.MODE_PRIVATE)
            .getString("token", null)
        // A missing or blank token returns before any network traffic is attempted.
        if (token.isNullOrBlank()) return Res.Err("signedOut")
        return try {
            // The third argument carries the token, and a GET passes a null body, so `send` gets
            // no payload for reads.
            val (code, text) = Graph.site(c).send(
                path,
                if (get) null else (body ?: JSONObject()).toString(),
                token,
            )
            // A body that is empty or not JSON becomes an empty object, so the lookups below fall
            // back to defaults instead of throwing; for example, an HTML 502 page ends up as
            // "server".
            val json = try { JSONObject(text) } catch (_: Throwable) { JSONObject() }
            when {
                // Any 2xx counts as success, even one whose body parsed to an empty object; the
                // builders then see only their defaults.
                code in 200..299 -> Res.Ok(json)
                // 401 is checked before the body, so any "error" key the server sends with it is
                // ignored.
                code == 401 -> Res.Err("signedOut")
                else -> Res.Err(
                    json.optString("error").ifBlank {
                        // For example, 403 with {"error":"full"} gives "full", 403 with no error
                        // key gives "notAllowed", and 500 with a blank error gives "server".
                        if (code == 403) "notAllowed" else "server"
                    }
                )
            }
        } catch (e: SiteException) {
            // Any `SiteException` thrown by `send` is reported as "offline", whatever its cause.
            Res.Err("offline")
        } catch (e: CancellationException) {
            // This catch must stay above the `Exception` clause, because `CancellationException`
            // is an `Exception` and would otherwise turn a cancelled coroutine into a "server"
            // result.
            throw e
        } catch (e: Exception) {
            // Only `Exception` is caught here, so `Error` throwables still propagate to the
            // caller.
            Res.Err("server")
        }
    }

    // ── the builds ────────────────────────────────────────────────────

    suspend fun home(): Res<Home> = call("/api/app/khatm", get = true).map { j ->
        Home(
            j.optBoolean("canCreate"),
            j.optJSONArray("groups").list {
                // Arguments are positional in `GroupRow` order; "active" defaults to true when
                // absent, and "image" is null when missing or blank.
                GroupRow(
                    it.optInt("members"), it.optInt("khatms"), it.optInt("open"),
                    it.optInt("requests"), it.optString("code"), it.optString("title"),
                    it.str("image"), it.optString("role"), it.optBoolean("active", true),
                )
            },
            j.optJSONArray("khatms").list { it.khatmRow() },
        )
    }

    /**
     * When the keys are absent, visibility defaults to 1, memberRights to 7, and showMembers and
     * active to true; `can` is null when the "can" object is missing.
     */
    suspend fun group(code: String): Res<Group> =
        call("/api/app/khatm/q/$code", get = true).map { j ->
            Group(
                code = j.optString("code"),
                title = j.optString("title"),
                description = j.optString("description"),
                image = j.str("image"),
                visibility = j.optInt("visibility", 1),
                requireApproval = j.optBoolean("requireApproval"),
                showMembers = j.optBoolean("showMembers", true),
                discussion = j.optBoolean("discussion"),
                active = j.optBoolean("active", true),
                memberRights = j.optInt("memberRights", 7),
                owner = j.optString("owner"),
                member = j.optBoolean("member"),
                role = j.optString("role"),
                rights = j.optInt("rights"),
                rank = j.optString("rank"),
                members = j.optInt("members"),
                requests = j.optInt("requests"),
                can = j.optJSONObject("can")?.let {
                    // Positional booleans follow the `Can` constructor order; any flag missing
                    // from the object reads as false.
                    Can(
                        it.optBoolean("takeShares"),
                        it.optBoolean("invite"),
                        it.optBoolean("createKhatm"),
                        it.optBoolean("seeMembers"),
                        it.optBoolean("post"),
                        it.optBoolean("delete"),
                        it.optBoolean("transfer"),
                    )
                },
                khatms = j.optJSONArray("khatms").list { it.khatmRow() },
            )
        }

    /**
     * showMembers is always sent as true here; the result is the new group's code, and a reply
     * without "code" makes `getString` throw, which `map` reports as "server".
     */
    suspend fun createGroup(
        title: String, description: String, visibility: Int,
        requireApproval: Boolean, memberRights: Int,
    ): Res<String> =
        call(
            "/api/app/khatm/q",
            JSONObject()
                .put("title", title)
                .put("description", description)
                .put("visibility", visibility)
                .put("requireApproval", requireApproval)
                .put("showMembers", true)
                .put("memberRights", memberRights),
        ).map { it.getString("code") }

    /**
     * Sends an empty JSON object as the body; the result is the server's "requested" flag, or
     * false when that key is absent.
     */
    suspend fun join(code: String): Res<Boolean> =
        call("/api/app/khatm/q/$code/join").map { it.optBoolean("requested") }

    /**
     * The first value is null when "code" is missing, null or blank, so callers must handle a
     * success with no group code.
     */
    suspend fun joinLink(token: String): Res<Pair<String?, Boolean>> =
        call("/api/app/khatm/join", JSONObject().put("token", token)).map {
            it.str("code") to it.optBoolean("requested")
        }

    /**
     * The body sends every editable field at once; `map { }` discards the reply and keeps only
     * success or the error key.
     */
    suspend fun edit(
        code: String, title: String, description: String,
        visibility: Int, requireApproval: Boolean,
        showMembers: Boolean, discussion: Boolean,
    ): Res<Unit> =
        call(
            "/api/app/khatm/q/$code/edit",
            JSONObject()
                .put("title", title)
                .put("description", description)
                .put("visibility", visibility)
                .put("requireApproval", requireApproval)
                .put("showMembers", showMembers)
                .put("discussion", discussion),
        ).map { }

    /**
     * `isNull` is true for both an absent key and a JSON null, so in either case max is null;
     * otherwise it is read with `optInt`.
     */
    suspend fun links(code: String): Res<List<Link>> =
        call("/api/app/khatm/q/$code/links", get = true).map { j ->
            j.optJSONArray("links").list { l ->
                Link(
                    l.optInt("id"), l.optString("url"), l.optString("label"),
                    if (l.isNull("max")) null else l.optInt("max"),
                    l.optInt("uses"), l.str("expires"),
                )
            }
        }

    /**
     * Note the parameter order: days comes before code; the reply must contain "url", or the
     * result is "server".
     */
    suspend fun newLink(days: Int, code: String, label: String): Res<String> =
        call(
            "/api/app/khatm/q/$code/links",
            JSONObject().put("label", label).put("days", days),
        ).map { it.getString("url") }

    /**
     * The link id goes in the path, and the POST body is an empty object.
     */
    suspend fun revoke(id: Int, code: String): Res<Unit> =
        call("/api/app/khatm/q/$code/links/$id/revoke").map { }

    /**
     * A row that is not an object is dropped by `list`, so the returned list can be shorter than
     * the server's array.
     */
    suspend fun requests(code: String): Res<List<Request>> =
        call("/api/app/khatm/q/$code/requests", get = true).map { j ->
            j.optJSONArray("requests").list {
                // These arguments are positional and must follow the Request constructor order.
                Request(it.optInt("user"), it.optString("name"), it.optString("avatar"))
            }
        }

    /**
     * The same requests path serves both reads (GET) and decisions (POST with userId and approve).
     */
    suspend fun decide(code: String, user: Int, approve: Boolean): Res<Unit> =
        call(
            "/api/app/khatm/q/$code/requests",
            JSONObject().put("userId", user).put("approve", approve),
        ).map { }

    /**
     * For example, a row with role "owner" gets false for both trailing flags, while "admin" or
     * "member" gets true for both.
     */
    suspend fun members(code: String): Res<List<Member>> =
        call("/api/app/khatm/q/$code/members", get = true).map { j ->
            j.optJSONArray("members").list {
                // These arguments are positional and must follow the Member constructor order.
                // The owner can be neither edited nor removed; the site checks the rest.
                Member(
                    it.optInt("user"), it.optString("name"), it.optString("avatar"),
                    it.optString("role"), it.optInt("rights"), it.optString("rank"),
                    it.optString("role") != "owner", it.optString("role") != "owner",
                )
            }
        }

    /**
     * Rights and rank are sent together in a single request for one user id.
     */
    suspend fun setAdmin(
        user: Int, rights: Int, code: String, rank: String,
    ): Res<Unit> =
        call(
            "/api/app/khatm/q/$code/admin",
            JSONObject().put("userId", user).put("rights", rights).put("rank", rank),
        ).map { }

    suspend fun setRole(user: Int, code: String, role: String): Res<Unit> =
        call(
            "/api/app/khatm/q/$code/role",
            JSONObject().put("userId", user).put("role", role),
        ).map { }

    /**
     * The result is the memberRights value echoed by the server, or 0 when the reply omits it.
     */
    suspend fun setMemberRights(rights: Int, code: String): Res<Int> =
        call(
            "/api/app/khatm/q/$code/permissions",
            JSONObject().put("memberRights", rights),
        ).map { it.optInt("memberRights") }

    /**
     * Only the user id is sent; the reply is discarded, so any code the server produces is not
     * returned here.
     */
    suspend fun transferCode(user: Int, code: String): Res<Unit> =
        call("/api/app/khatm/q/$code/transfer/code", JSONObject().put("userId", user)).map { }

    /**
     * The `transferCode` string is sent under the key "code", alongside the user id.
     */
    suspend fun transfer(user: Int, code: String, transferCode: String): Res<Unit> =
        call(
            "/api/app/khatm/q/$code/transfer",
            JSONObject().put("userId", user).put("code", transferCode),
        ).map { }

    /**
     * Like `dismiss`, this posts only the user id; the two differ only in their path.
     */
    suspend fun remove(user: Int, code: String): Res<Unit> =
        call("/api/app/khatm/q/$code/remove", JSONObject().put("userId", user)).map { }

    suspend fun dismiss(user: Int, code: String): Res<Unit> =
        call("/api/app/khatm/q/$code/dismiss", JSONObject().put("userId", user)).map { }

    /**
     * With no body argument, `call` sends an empty JSON object.
     */
    suspend fun leave(code: String): Res<Unit> =
        call("/api/app/khatm/q/$code/leave").map { }

    /**
     * The group code in the path is the only input; the reply is discarded.
     */
    suspend fun delete(code: String): Res<Unit> =
        call("/api/app/khatm/q/$code/delete").map { }

    /**
     * The result is the new khatm's code, which the reply must contain.
     */
    suspend fun newKhatm(
        code: String, title: String, intention: String, unit: Int,
    ): Res<String> =
        call(
            "/api/app/khatm/q/$code/khatm",
            JSONObject().put("title", title).put("intention", intention).put("unit", unit),
        ).map { it.getString("code") }

    /**
     * "by" on a share is null when "ownerName" is missing, null or blank. "unit" and "round"
     * default to 1 when missing.
     */
    suspend fun khatm(code: String): Res<Khatm> =
        call("/api/app/khatm/k/$code", get = true).map { j ->
            Khatm(
                code = j.optString("code"),
                title = j.optString("title"),
                intention = j.optString("intention"),
                unit = j.optInt("unit", 1),
                status = j.optInt("status"),
                round = j.optInt("round", 1),
                group = j.str("group"),
                groupTitle = j.str("groupTitle"),
                canTake = j.optBoolean("canTake"),
                canMark = j.optBoolean("canMark"),
                manage = j.optBoolean("manage"),
                shares = j.optJSONArray("shares").list { s ->
                    Share(
                        i = s.optInt("i"),
                        st = s.optInt("status"),
                        mine = s.optBoolean("mine"),
                        by = s.str("ownerName"),
                        name = s.optString("title"),
                        path = s.optString("path"),
                    )
                },
            )
        }

    /**
     * Applies the step [act] to share [index] of [round] in khatm [code].
     */
    suspend fun share(
        index: Int, round: Int, code: String, act: String,
    ): Res<Unit> =
        call(
            "/api/app/khatm/k/$code/share",
            JSONObject().put("act", act).put("index", index).put("round", round),
        ).map { }.also { res ->
            // After a successful step the ongoing notice is refreshed;
            // the result returned here doesn't wait on it.
            if (res is Res.Ok) Ongoing.fetchGroup(c) {}
        }

    // ── shared readers ────────────────────────────────────────────────

    private fun JSONObject.khatmRow() = KhatmRow(
        code = optString("code"),
        title = optString("title"),
        unit = optInt("unit", 1),
        status = optInt("status"),
        round = optInt("round", 1),
        total = optInt("total"),
        done = optInt("done"),
        open = optInt("open"),
        taken = optInt("taken"),
        owner = optBoolean("owner"),
    )

    /**
     * An `Err` is rebuilt with the same key only to change its type parameter; `f` runs only on
     * `Ok`.
     */
    private inline fun <T> Res<JSONObject>.map(f: (JSONObject) -> T): Res<T> = when (this) {
        is Res.Ok -> try {
            // For example, `getString("code")` on an empty object throws a `JSONException`, which
            // becomes `Res.Err("server")`.
            Res.Ok(f(value))
        } catch (e: Exception) {
            // A reshaped response reads as a server error; the shape never leaks.
            Res.Err("server")
        }
        is Res.Err -> Res.Err(code)
    }

    // ── the JSON toolbox ──────────────────────────────────────────────

    private fun JSONObject.str(name: String): String? =
        if (isNull(name)) null else optString(name).takeIf { it.isNotBlank() }

    /**
     * Turns a JSON array into a list using `read` for each element.
     */
    private fun <T : Any> JSONArray?.list(read: (JSONObject) -> T?): List<T> {
        // A missing array, as returned by `optJSONArray`, gives an empty list rather than an
        // error.
        if (this == null) return emptyList()
        // Elements that are not objects, or for which `read` returns null, are skipped, so
        // positions in the result can differ from positions in the array.
        return (0 until length()).mapNotNull { i ->
            optJSONObject(i)?.let(read)
        }
    }
}
