package com.dorretia.app.account

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.dorretia.app.data.Site
import com.dorretia.app.data.SiteException
import com.dorretia.app.reader.Marks
import com.dorretia.app.reloadAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

/**
 * Offline-first, delta-queued sync.
 * Every change is applied to the local keyed cells the Kotlin store already
 * reads, enqueued as a small delta, and a serialized flush POSTs it when
 * signed in. Login pulls the merged set from the server.
 */
class AccountSync(
    private val site: Site,
    val store: AccountStore,
    private val read: (String) -> String?,
    private val write: (String, String) -> Unit,
    internal val sp: SharedPreferences,
) {
    /**
     * SupervisorJob keeps one failed flush from cancelling later launches.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val lock = Mutex()
    internal val qLock = Any()
    /** Bumped after a pull so the reader re-reads synced data. */
    var version by mutableIntStateOf(0)

    /** Queue a write to one signed-in path; flushes when signed in. */
    fun op(path: String, body: JSONObject) {
        // qLock, not the Mutex, guards the read-modify-write of "q", because op is not suspending
        // and races with the dequeue in flushLocked.
        synchronized(qLock) {
            val q = JSONArray(sp.getString("q", "[]"))
            q.put(JSONObject().put("p", path).put("b", body))
            sp.edit().putString("q", q.toString()).apply()
        }
        // When signed out, ops accumulate and are sent by the next flush or pull.
        if (store.getToken() != null) scope.launch { flush() }
    }

    // ── Local cells ──

    fun arr(key: String): JSONArray = try { JSONArray(read(key) ?: "[]") } catch (_: Throwable) { JSONArray() }
    /**
     * A missing or unparsable cell reads as empty rather than throwing.
     */
    fun obj(key: String): JSONObject = try { JSONObject(read(key) ?: "{}") } catch (_: Throwable) { JSONObject() }

    /** Render the server snapshot into the same local cells (login apply). */
    fun apply(d: JSONObject) {
        // bookmarks → {s,a,cs[]}[]
        val bookmarks = arr("ayat.bookmarks")
        val bArr = JSONArray()
        d.optJSONArray("bookmarks")?.let { src ->
            for (i in 0 until src.length()) {
                val t = src.optJSONArray(i) ?: continue
                // Tuple positions 0 and 1 are surah and ayah. Everything from index 2 on goes into
                // cs.
                val cs = JSONArray(); for (k in 2 until t.length()) cs.put(t.optInt(k))
                bArr.put(JSONObject().put("s", t.optInt(0)).put("a", t.optInt(1)).put("cs", cs))
            }
        }
        // Local bookmarks are replaced only when the server sent the key or nothing is stored
        // locally.
        if (d.has("bookmarks") || bookmarks.length() == 0) write("ayat.bookmarks", bArr.toString())

        // readingMarks → 3 slots of {s,a} or {p}
        val rm = JSONArray().put(JSONObject.NULL).put(JSONObject.NULL).put(JSONObject.NULL)
        d.optJSONArray("readingMarks")?.let { src ->
            for (i in 0 until src.length()) {
                val t = src.optJSONArray(i) ?: continue
                val rid = t.optInt(0); if (rid !in 0..2) continue
                // Wire tuple is [rid, s, a, p]. A positive p wins, so [1,0,0,12] fills slot 1 with
                // {p:12}.
                rm.put(rid, if (t.optInt(3) > 0) JSONObject().put("p", t.optInt(3)) else JSONObject().put("s", t.optInt(1)).put("a", t.optInt(2)))
            }
        }
        write("ayat.readingMarks", rm.toString())

        // readingNames → index-addressed JSONArray(3)
        val names = JSONArray().put("").put("").put("")
        d.optJSONObject("readingNames")?.let { src ->
            for (k in src.keys()) { val rid = k.toIntOrNull() ?: continue; if (rid !in 0..2) continue; names.put(rid, src.optString(k)) }
        }
        write("ayat.readingNames", names.toString())

        write("ayat.notes", (d.optJSONObject("notes") ?: JSONObject()).toString())
        write("ayat.favoriteSurahs", (d.optJSONArray("surahs") ?: JSONArray()).toString())

        // study bitmask → arrays of Marks.STUDY ids
        val sp = JSONObject()
        d.optJSONObject("study")?.let { src ->
            for (k in src.keys()) {
                val mask = src.optInt(k)
                val pillars = JSONArray()
                // Bit i selects Marks.STUDY[i], so mask 5 yields the ids at indices 0 and 2. Keys
                // with no matching bit are dropped.
                Marks.STUDY.forEachIndexed { i, pillar -> if (mask and (1 shl i) != 0) pillars.put(pillar) }
                if (pillars.length() > 0) sp.put(k, pillars)
            }
        }
        write("ayat.studyPath", sp.toString())
    }

    // ── Drain ────────────────────────────────────────────────────────────
    suspend fun flush(): Boolean = lock.withLock { flushLocked() }

    suspend fun flushLocked(): Boolean {
        // Signed out: report failure and keep the queue intact.
        val token = store.getToken() ?: return false
        var q = queue()
        if (q.length() == 0) return true
        return try {
            var head = q.getJSONObject(0)
            var res = site.send(head.getString("p"), head.getJSONObject("b").toString(), token)
            while (true) {
                // Returning leaves the head queued, so 401, 429 and 5xx are retried by the next
                // flush or pull.
                if (res.first == 401) return false
                if (res.first == 429 || res.first >= 500) return false
                // Re-read the queue under qLock and drop only the head, so ops appended by op()
                // during the send are kept. Any status not caught above counts as done, so a 400
                // also drops the op.
                synchronized(qLock) { val rest = JSONArray(); val cur = queue(); for (i in 1 until cur.length()) rest.put(cur.get(i)); sp.edit().putString("q", rest.toString()).apply() }
                // pull the next head
                q = queue()
                if (q.length() == 0) break
                head = q.getJSONObject(0)
                res = site.send(head.getString("p"), head.getJSONObject("b").toString(), token)
            }
            true
        } catch (_: SiteException) { false }
    }

    fun queue(): JSONArray = try { JSONArray(sp.getString("q", "[]")) } catch (_: Throwable) { JSONArray() }

    /** Build the current local state in wire shape for /api/reader/me/sync. */
    fun localState(): JSONObject {
        val state = JSONObject()
        // bookmarks
        val book = JSONArray()
        val b = arr("ayat.bookmarks")
        // Only [s, a] goes on the wire, and cs is not sent. Entries with an invalid surah or ayah
        // are skipped.
        for (i in 0 until b.length()) { val e = b.optJSONObject(i) ?: continue; val s = e.optInt("s"); if (s in 1..114 && e.optInt("a") > 0) book.put(JSONArray().put(e.optInt("s")).put(e.optInt("a"))) }
        state.put("bookmarks", book)
        state.put("notes", obj("ayat.notes"))
        // readingMarks (by reading id: page or surah/ayah)
        val rm = JSONArray()
        val r = arr("ayat.readingMarks")
        for (rid in 0 until minOf(3, r.length())) {
            val e = r.optJSONObject(rid) ?: continue
            // A page in 1..604 takes precedence over surah/ayah. Slots matching neither are
            // omitted.
            if (e.optInt("p") in 1..604) rm.put(JSONArray().put(rid).put(0).put(0).put(e.optInt("p")))
            else if (e.optInt("s") in 1..114 && e.optInt("a") > 0) rm.put(JSONArray().put(rid).put(e.optInt("s")).put(e.optInt("a")).put(0))
        }
        state.put("readingMarks", rm)
        // readingNames (index-addressed ↔ reading id)
        val rn = JSONObject()
        val r2 = arr("ayat.readingNames")
        for (rid in 0 until minOf(3, r2.length())) { val v = r2.optString(rid).trim(); if (v.isNotEmpty()) rn.put(rid.toString(), v) }
        state.put("readingNames", rn)
        // surahs (favorite numbers)
        state.put("surahs", arr("ayat.favoriteSurahs"))
        // study pillar-id arrays → bitmask
        val study = JSONObject()
        val sp = obj("ayat.studyPath")
        for (k in sp.keys()) {
            var mask = 0
            // Inverse of apply: ids not in Marks.STUDY are ignored, and a key whose mask ends up 0
            // is not sent.
            sp.optJSONArray(k)?.let { pillars -> for (i in 0 until pillars.length()) { val idx = Marks.STUDY.indexOf(pillars.optString(i)); if (idx >= 0) mask = mask or (1 shl idx) } }
            if (mask > 0) study.put(k, mask)
        }
        state.put("study", study)
        return state
    }

    /** Posts per-ayah feedback to /api/reader/feedback. */
    suspend fun feedback(
        s: Int,
        a: Int,
        kind: String?,
        text: String?,
        lang: String?,
    ): AuthResult {
        val token = store.getToken() ?: return AuthResult.Error("signedOut")
        return try {
            // The ayah number travels under the key "v".
            val body = JSONObject().put("s", s).put("v", a).put("translator", kind).put("text", text).put("lang", lang).put("page", "app").toString()
            val (status, raw) = site.send("/api/reader/feedback", body, token)
            if (status in 200..299) AuthResult.Ok(JSONObject())
            else if (status == 401) AuthResult.Error("signedOut")
            else if (status == 429) AuthResult.Error("tooMany")
            else AuthResult.Error(runCatching { JSONObject(raw).optString("error") }.getOrNull()?.ifEmpty { null } ?: "server")
        } catch (_: SiteException) { AuthResult.Error("offline") }
    }

    /** Pull: on first sign-in for this user, pushes the local state to
     *  /api/reader/me/sync; otherwise flushes queued offline ops and reads
     *  /api/reader/me. The response is applied to the local cells only when
     *  no ops are still queued. */
    suspend fun pull(): Boolean = lock.withLock {
        try {
            val token = store.getToken() ?: return@withLock false
            val mobile = store.getUser()?.mobile ?: ""
            val synced = sp.getString("synced", null)
            // This is a first sync whenever the stored mobile differs from the current user's. A
            // different account, or a missing mobile read as "", pushes local state again.
            val first = synced != mobile
            val (status, raw) = if (first) {
                // First sign-in: drain offline-queued ops, then push the local state on the
                // dedicated endpoint.
                if (!flushLocked()) return@withLock false
                site.send("/api/reader/me/sync", localState().toString(), token)
            } else {
                // Already synced — drain offline-queued ops, then a plain read.
                if (!flushLocked()) return@withLock false
                site.send("/api/reader/me", null, token)
            }
            if (status !in 200..299) return@withLock false
            val d = runCatching { JSONObject(raw) }.getOrNull() ?: return@withLock false
            if (!d.optBoolean("signedIn", true)) return@withLock false
            // A snapshot taken while ops are still queued would overwrite local edits the server
            // has not yet seen, so it is skipped.
            if (queue().length() > 0) return@withLock false
            apply(d)
            if (first) sp.edit().putString("synced", mobile).apply()
            version = version + 1
            reloadAll()
            true
        } catch (_: SiteException) { false }
    }

    companion object {
        @Volatile
        var current: AccountSync? = null
    }
}
