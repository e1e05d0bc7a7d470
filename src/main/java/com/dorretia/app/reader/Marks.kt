package com.dorretia.app.reader

import com.dorretia.app.ui.Celebrate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject
import java.util.WeakHashMap

/** Personal layer (bookmarks + reading marks): persisted through the host's read/write
 *  callbacks and swapped in synchronously. */
class Marks(val read: (String) -> String?, val write: (String, String) -> Unit) {
    /** Last bookmark un-marked in this session, so re-bookmarking the SAME ayah restores its
     *  old record (including `cs`) instead of a fresh empty one. In-memory only (not itself
     *  persisted), so "is this currently bookmarked" stays fully data-derived. */
    private var lastRemoved: JSONObject? = null

    /**
     * load() runs during construction, so a store holding old string-shaped bookmarks is rewritten
     * before the first state is published.
     */
    val _state = MutableStateFlow(load())
    val state: StateFlow<MarksState> = _state.asStateFlow()

    init {
        // Track every live instance without keeping it alive.
        synchronized(live) { live[this] = true }
    }

    /** Raw bookmark array, round-tripped through `load()`/`setBookmark` so a mutation never
     *  overwrites another ayah's entry. Accepts both the old string shape and the object
     *  shape; old entries are migrated and the store rewritten. */
    private fun bmArray(): JSONArray {
        // A missing or unparseable store reads as an empty array rather than throwing.
        val parsed = runCatching { JSONArray(read("ayat.bookmarks") ?: "[]") }.getOrDefault(JSONArray())
        val out = JSONArray()
        var migrated = false
        for (i in 0 until parsed.length()) {
            val e = parsed.opt(i)
            val o = when (e) {
                is String -> {
                    // Old shape: colon-joined "s:a" token. Migrate to the object shape in
                    // memory, and rewrite the store below if any entry needed migrating.
                    migrated = true
                    // A missing or non-numeric part becomes 0, which the range filter below then
                    // drops.
                    val parts = e.split(':')
                    JSONObject().put("s", parts.getOrNull(0)?.toIntOrNull() ?: 0)
                        .put("a", parts.getOrNull(1)?.toIntOrNull() ?: 0)
                        .put("cs", JSONArray())
                }
                is JSONObject -> e
                else -> null
            }
            // Entries outside surah 1..114 or with ayah below 1 are skipped here. They leave the
            // store the next time setBookmark writes back this filtered array.
            if (o != null && o.optInt("s") in 1..114 && o.optInt("a") >= 1) out.put(o)
        }
        // Only string entries trigger a rewrite. Dropped invalid objects alone do not.
        if (migrated) write("ayat.bookmarks", out.toString())
        return out
    }

    /** Is this exact ayah bookmarked? */
    fun isBookmarked(surah: Int, ayah: Int): Boolean = "$surah:$ayah" in _state.value.bookmarks

    fun load(): MarksState {
        // Keys use the "s:a" form that isBookmarked looks up. Duplicate records collapse into one
        // key.
        val bookmarks = bmArray().let { a -> (0 until a.length()).map { val o = a.getJSONObject(it); "${o.optInt("s")}:${o.optInt("a")}" } }.toSet()
        val rm = runCatching { JSONArray(read("ayat.readingMarks") ?: "[]") }.getOrDefault(JSONArray())
        // Tolerant of old/odd shapes: anything that isn't a fully-formed mark (incl. null)
        // degrades to an empty slot. A page mark ({p}) is recognized explicitly; everything else
        // is the ayah shape.
        val reading = (0 until 3).map { i ->
            val o = rm.optJSONObject(i)
            when {
                o == null -> null
                // The page shape is tested first, so an object with a valid p is a page mark even
                // if it also has s and a.
                o.optInt("p") in 1..604 -> ReadingMark(0, 0, o.optInt("p"), 3)
                o.optInt("s") in 1..114 && o.optInt("a") > 0 ->
                    ReadingMark(o.optInt("s"), o.optInt("a"))
                else -> null
            }
        }
        val na = runCatching { JSONArray(read("ayat.readingNames") ?: "[]") }.getOrDefault(JSONArray())
        // Any non-string slot, including a missing one, becomes an empty name.
        val names = (0 until 3).map { (na.opt(it) as? String) ?: "" }
        val ab = runCatching { JSONObject(read("ayat.notes") ?: "{}") }.getOrDefault(JSONObject())
        // Blank notes are dropped, so an empty note counts as no note.
        val abs = ab.keys().asSequence().associateWith { ab.optString(it) as String }.filterValues { it.isNotBlank() }
        val sp = runCatching { JSONObject(read("ayat.studyPath") ?: "{}") }.getOrDefault(JSONObject())
        // Unknown lane names are discarded, and an ayah left with no lanes is omitted.
        val studyPath = sp.keys().asSequence().associateWith { k ->
            (sp.optJSONArray(k) ?: JSONArray()).let { a -> (0 until a.length()).map { a.optString(it) }.filter { it in STUDY }.toSet() }
        }.filterValues { it.isNotEmpty() }
        return MarksState(bookmarks, reading, names, abs, studyPath)
    }

    // Each local mutation is also reported to the host's sink, when one is installed.

    fun setBookmark(s: Int, a: Int, on: Boolean) {
        val all = bmArray()
        var kept = JSONArray()
        // Pull out the matching verse's record, preserving its `cs` across an
        // un-mark/re-mark cycle.
        var removed: JSONObject? = null
        for (i in 0 until all.length()) {
            val o = all.getJSONObject(i)
            // Every record for this ayah is left out of kept. If there are duplicates, the last
            // one becomes `removed`, so on or off leaves at most one.
            if (o.optInt("s") == s && o.optInt("a") == a) removed = o else kept.put(o)
        }
        if (on) {
            // Prepend (newest first): reuse the record still present, else the last removed
            // one for this same ayah, else a fresh empty record.
            val src = removed
                ?: lastRemoved?.takeIf { it.optInt("s") == s && it.optInt("a") == a }
                ?: JSONObject().put("s", s).put("a", a).put("cs", JSONArray())
            // Newest first: for example [2:5, 1:1] plus 3:7 becomes [3:7, 2:5, 1:1].
            kept = JSONArray().put(src).also { for (i in 0 until kept.length()) it.put(kept.get(i)) }
        }
        // Only an un-mark (a record genuinely being removed) becomes the next re-add's memory.
        if (!on && removed != null) lastRemoved = removed
        write("ayat.bookmarks", kept.toString())
        // State is reloaded from the store so it always matches what was persisted, filtering
        // included.
        _state.value = load()
        if (on) Celebrate.once("bookmark", Celebrate.Kind.Small)
        // The ayah number is sent under "v".
        sink?.invoke("/api/reader/me/bookmark", JSONObject().put("s", s).put("v", a).put("on", on))
    }

    fun setReading(slot: Int, mark: ReadingMark?) {
        val cur = _state.value.reading.toMutableList()
        // slot must be 0..2. The list always has three entries, and any other index throws.
        cur[slot] = mark
        write("ayat.readingMarks", JSONArray().also { a ->
            cur.forEach {
                // A cleared slot is written as JSON null, so the other slots keep their positions.
                a.put(if (it == null) JSONObject.NULL else (if (it.isPage()) JSONObject().put("p", it.p) else JSONObject().put("s", it.s).put("a", it.a)))
            }
        }.toString())
        _state.value = load()
        // A page mark sends s and v as 0. A cleared slot sends 0 for all three fields.
        sink?.invoke("/api/reader/me/reading-mark", JSONObject().put("slot", slot)
            .put("s", if (mark == null || mark.isPage()) 0 else mark.s)
            .put("v", if (mark == null || mark.isPage()) 0 else mark.a)
            .put("p", mark?.p ?: 0))
    }

    companion object {
        /** Installed by the host; receives (endpoint, payload) for each local mutation. */
        @JvmField @Volatile var sink: ((String, JSONObject) -> Unit)? = null
        /**
         * WeakHashMap is not thread-safe, so the constructor adds entries while holding this map's
         * lock.
         */
        val live = WeakHashMap<Marks, Boolean>()

        val STUDY = listOf("read", "review", "memorize", "reflect")
        // 3 reading-mark swatches.
        val COLORS = longArrayOf(0xFF00B8AC, 0xFFFF8A50, 0xFFFF5858)
    }
}
