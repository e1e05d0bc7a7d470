/*
 * Parses one JSON object into read-only Quran lookup tables: per-language locale strings, surah
 * metadata, juz and rub boundaries, page tables and icon data. Every table is built when the
 * object is constructed, and a missing required key makes the JSONObject getters throw at that
 * point. juzOf and rubOf map a surah:ayah position to its division by scanning the boundary lists.
 * step walks verse by verse across surah ends using each Surah's verse count.
 */
package com.dorretia.app.quran

import com.dorretia.app.ui.I18n
import org.json.JSONArray
import org.json.JSONObject

/** The Quran index (surah names, juz/rub boundaries). */
class QuranIndex(json: JSONObject) {

    data class Surah(val fa: String, val ar: String, val en: String, val verses: Int, val medina: Boolean, val page: Int) {
        /**
         * Follows the global I18n.lang, so the result can change after construction; any code
         * other than ar or en falls back to fa.
         */
        val name get() = when (I18n.lang) {
            "ar" -> ar
            "en" -> en
            else -> fa
        }
    }

    /** Locale strings and number formatting for one language. */
    class Lang(val code: String, o: JSONObject) {
        val rtl = o.optString("dir", "rtl") == "rtl"
        val digits = o.optString("digits", "0123456789")
        val sep = o.optString("sep", ", ")
        val listSep = o.optString("listSep", ", ")
        private val str = o.optJSONObject("str") ?: JSONObject()
        fun s(k: String): String = str.optString(k, "")
        /**
         * Replaces each {i} with the i-th argument; an absent key gives an empty template and so
         * an empty result.
         */
        fun f(k: String, vararg a: Any): String =
            a.foldIndexed(s(k)) { i, acc, v -> acc.replace("{$i}", v.toString()) }

        fun arr(k: String): List<String> {
            val a = str.optJSONArray(k) ?: return emptyList()
            return List(a.length()) { a.optString(it) }
        }

        /** Localised digits. */
        fun num(n: Int): String = n.toString().map { if (it in '0'..'9') digits[it - '0'] else it }.joinToString("")
    }

    /**
     * The fa, ar and en objects are all required; getJSONObject throws if one is absent.
     */
    val langs: Map<String, Lang> = listOf("fa", "ar", "en").associateWith { c -> Lang(c, json.getJSONObject(c)) }

    val surahs: List<Surah> = run {
        val a = json.getJSONArray("sur")
        List(a.length()) {
            val s = a.getJSONArray(it)
            // Each entry is a six-element array: fa, ar and en names, verse count, medina flag (1
            // means true), page.
            Surah(s.getString(0), s.getString(1), s.getString(2), s.getInt(3), s.getInt(4) == 1, s.getInt(5))
        }
    }

    /** [surah, ayah] starts. */
    val juz: List<IntArray> = json.getJSONArray("juz").let { a -> List(a.length()) { a.getJSONArray(it).let { x -> intArrayOf(x.getInt(0), x.getInt(1)) } } }
    /** [surah, ayah, page] starts. */
    val rub: List<IntArray> = json.getJSONArray("rub").let { a -> List(a.length()) { a.getJSONArray(it).let { x -> intArrayOf(x.getInt(0), x.getInt(1), x.getInt(2)) } } }

    val icons: JSONObject = json.getJSONObject("icons")

    val iconColors: JSONObject = json.optJSONObject("iconColors") ?: JSONObject()

    fun name(l: Lang, i: Int): String = surahs[i].let { when (l.code) { "ar" -> it.ar; "en" -> it.en; else -> it.fa } }

    val juzPage: IntArray = ints(json.getJSONArray("juzp"))
    val rev: IntArray = ints(json.getJSONArray("rev"))

    /** Verse count per juz / ordered surah list per juz. */
    val juzVerses: IntArray = json.getJSONArray("jz").let { a -> IntArray(a.length()) { a.getJSONArray(it).getInt(0) } }
    /**
     * Each jz entry is [verseCount, [surahs]]; juzVerses reads element 0 and this reads element 1.
     */
    val juzSurahs: List<IntArray> = json.getJSONArray("jz").let { a -> List(a.length()) { a.getJSONArray(it).getJSONArray(1).let(::ints) } }

    private fun ints(a: JSONArray): IntArray = IntArray(a.length()) { a.getInt(it) }

    fun juzOf(s: Int, a: Int): Int {
        // Positions are compared as s*1000+a, so 2:142 becomes 2142. The result is the highest
        // 1-based index whose start is not after the position, or 1 if none is.
        var r = 1; for (i in juz.indices) if (juz[i][0] * 1000 + juz[i][1] <= s * 1000 + a) r = i + 1; return r
    }
    fun rubOf(s: Int, a: Int): Int {
        var r = 1; for (i in rub.indices) if (rub[i][0] * 1000 + rub[i][1] <= s * 1000 + a) r = i + 1; return r
    }

    /** The verse [dir] steps (1 or -1) from s:a, across surah ends; null past either end. */
    fun step(s: Int, a: Int, dir: Int): Pair<Int, Int>? = when {
        // s is 1-based, so surahs[s-1] is the current surah. Stepping back from 2:1 lands on the
        // last verse of surah 1, taken from surahs[0].verses.
        dir > 0 && a < surahs[s - 1].verses -> s to a + 1
        dir > 0 -> if (s < surahs.size) s + 1 to 1 else null
        a > 1 -> s to a - 1
        else -> if (s > 1) s - 1 to surahs[s - 2].verses else null
    }
}
