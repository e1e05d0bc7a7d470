package com.dorretia.app.quran

import android.content.Context
import android.content.SharedPreferences
import com.dorretia.app.ui.Target
import org.json.JSONArray
import org.json.JSONObject

/** A typed view over the `ayat.*` library keys in SharedPreferences. */
class Library(context: Context) {
    val sp: SharedPreferences = context.getSharedPreferences("ayate-library", Context.MODE_PRIVATE)

    // Simple flags
    fun flag(key: String): Boolean = sp.getBoolean(key, false)
    fun setFlag(key: String, on: Boolean) { sp.edit().putBoolean(key, on).apply() }

    // Reciter (0 or less = not set)
    fun reciter(): Int? = sp.getInt("ayat.reciter", 0).takeIf { it > 0 }

    // Favorite surahs: JSON array of 1-based surah numbers.
    fun favs(): List<Int> {
        return try {
            val a = JSONArray(sp.getString("ayat.favoriteSurahs", "[]"))
            (0 until a.length()).map { a.getInt(it) }
        } catch (e: Exception) { emptyList() }
    }

    // Returns null when no value is stored under this key.
    fun raw(json: String): String? = sp.getString(json, null)

    /** Flips surah [s] in the favourites and returns whether it is one now. */
    fun toggle(s: Int): Boolean {
        val list = favs().toMutableList()
        // Flips membership; on is the new state, e.g. favs [2, 5] with s = 5 gives [2] and
        // on = false.
        val on = if (list.contains(s)) { list.remove(s); false } else { list.add(s); true }
        sp.edit().putString("ayat.favoriteSurahs", JSONArray(list).toString()).apply()
        return on
    }

    /** Opens the last read verse, or the first surah when nothing was read yet. */
    fun openLastRead(go: (Target) -> Unit) {
        val last = shelf { "" }.last
        go(Target.Surah(last?.first ?: 1, last?.second ?: 1))
    }

    // Enabled translator ids per language: "none" = explicitly off,
    // null = not set, otherwise a comma-separated list.
    fun translators(lang: String): List<String>? {
        val raw = sp.getString("ayat.tr.$lang", null) ?: return null
        if (raw == "none") return emptyList()
        return raw.split(',').filter { it.isNotBlank() }
    }

    fun setTranslators(lang: String, ids: List<String>) {
        // An empty list is stored as "none" so it reads back as explicitly off (an empty list)
        // rather than as null, meaning not set.
        sp.edit().putString("ayat.tr.$lang", if (ids.isEmpty()) "none" else ids.joinToString(",")).apply()
    }

    /**
     * Read the whole personal shelf once into typed, validated data.
     * Malformed JSON degrades to the empty value for that shelf; stale entries
     * (numbers outside their valid range) are dropped row by row.
     *
     * [formatTime] converts the stored timestamp of recent entries into
     * whatever the UI expects.
     */
    fun shelf(formatTime: (Long) -> String): Shelf {
        // Validates a surah:ayah pair.
        fun ok(s: Int, a: Int): Boolean = s in 1..114 && a >= 1

        // A single row that is not an object or lacks "s" or "a" throws and empties the whole
        // list. Only the range filter below drops single rows.
        val bookmarks: List<Pair<Int, Int>> = try {
            val a = JSONArray(sp.getString("ayat.bookmarks", "[]"))
            (0 until a.length()).map {
                val o = a.getJSONObject(it); o.getInt("s") to o.getInt("a")
            }
        } catch (e: Throwable) { emptyList() }
        val notes: List<Triple<Int, Int, String>> = try {
            val o = JSONObject(sp.getString("ayat.notes", "{}") ?: "{}")
            o.keys().asSequence().mapNotNull { k ->
                val p = k.split(":")
                // Keys must look like "s:a". A non-numeric part becomes 0, which ok() later
                // rejects, so such a note is dropped.
                if (p.size != 2) null
                else Triple(p[0].toIntOrNull() ?: 0, p[1].toIntOrNull() ?: 0, o.optString(k))
            }.toList()
        } catch (e: Throwable) { emptyList() }
        val recent: List<Triple<Int, Int, String>> = try {
            val a = JSONArray(sp.getString("ayat.recent", "[]"))
            (0 until a.length()).map {
                val o = a.getJSONObject(it)
                // If "t" is missing, optLong yields 0, so formatTime receives 0.
                Triple(o.getInt("s"), o.getInt("a"), formatTime(o.optLong("t")))
            }
        } catch (e: Throwable) { emptyList() }
        val last: Pair<Int, Int>? = try {
            // When no last position is stored, the empty string fails to parse and last becomes
            // null.
            val o = JSONObject(sp.getString("ayat.last", "") ?: "")
            o.getInt("s") to o.getInt("a")
        } catch (e: Throwable) { null }

        return Shelf(
            favs = favs().filter { it in 1..114 },
            bookmarks = bookmarks.filter { (s, a) -> ok(s, a) },
            notes = notes.filter { (s, a, _) -> ok(s, a) },
            recent = recent.filter { (s, a, _) -> ok(s, a) },
            last = last?.takeIf { (s, a) -> ok(s, a) },
        )
    }
}
