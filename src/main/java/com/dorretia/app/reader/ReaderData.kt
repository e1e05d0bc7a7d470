/*
 * Loads reader content (verse glyphs, tafsir and content, verse text and translations, word lists,
 * adhan voices, translators, reciters) through the Site client. Each loader passes a path, a cache
 * age in milliseconds and a parser. The parsers in the companion object turn the JSON or HTML
 * bodies into model objects. Page fonts are cached in a shared map that is only read under its own
 * monitor, and their loads are run one at a time through a one-permit semaphore. When the words
 * API yields nothing, words falls back to scraping the reader HTML page through parseReaderHtml.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.ui.text.font.FontFamily

import com.dorretia.app.Translator
import com.dorretia.app.adhan.Voice
import com.dorretia.app.data.Load
import com.dorretia.app.data.Problem
import com.dorretia.app.data.Site
import com.dorretia.app.data.SiteException
import com.dorretia.app.ui.L

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reading and audio data, loaded through the site's cached client.
 */
class ReaderData(val context: Context, val site: Site) {

    /**
     * Lazy, so the asset is read on the first access only; an IOException gives an empty list, and
     * that empty list is kept for the life of this object rather than re-read.
     */
    val shortVerses by lazy {
        try {
            // Each line is "surah:ayah"; malformed lines are skipped
            context.assets.open("home/short-verses.txt").bufferedReader()
                .readLines().mapNotNull { line ->
                    val parts = line.trim().split(':')
                    if (parts.size != 2) return@mapNotNull null
                    val surah = parts[0].toIntOrNull() ?: return@mapNotNull null
                    val ayah = parts[1].toIntOrNull() ?: return@mapNotNull null
                    surah to ayah
                }
        } catch (e: IOException) {
            emptyList<Pair<Int, Int>>()
        }
    }

    /** Lets only one page font load at a time. */
    private val fontGate = Semaphore(1)

    /** Page fonts already loaded, keyed by page. */
    val fonts = HashMap<Int, Pair<FontFamily, Set<Int>>>()

    /**
     * Glyph strings for the given keys, fetched in chunks of 120. A chunk whose
     * request fails is left out; the others are still returned.
     */
    suspend fun glyphs(keys: List<String>): Map<String, List<Seg>> {
        // Example: 250 keys give chunks of 120, 120 and 10, so three requests; putAll lets a later
        // chunk's entry replace an earlier one for the same key.
        val out = HashMap<String, List<Seg>>()
        for (chunk in keys.chunked(120)) {
            try {
                // Keys are joined with "%2C", an encoded comma, and are not encoded themselves;
                // the cache age is 30 days. Only SiteException is caught, so a body that is not a
                // JSON object still throws out of this method through parseGlyphs.
                val body = site.get("/api/reader/v2?keys=" + chunk.joinToString("%2C"), 30L * 24 * 60 * 60 * 1000).body
                out.putAll(parseGlyphs(body))
            } catch (_: SiteException) {
            }
        }
        return out
    }

    /** Tafsir and content for one verse; a failure of either load is returned as is. */
    suspend fun info(surah: Int, verse: Int): Load<VerseInfo> {
        // Both loads finish before either result is checked; if both fail, the tafsir failure is
        // the one returned.
        val tafsir = site.load("/api/reader/tafsir?surah=$surah&verse=$verse", 60L * 60 * 1000, Companion::parseTafsir)
        val content = site.load("/api/reader/content?surah=$surah&verse=$verse", 60L * 60 * 1000, Companion::parseContent)
        if (tafsir is Load.Failed) return tafsir
        if (content is Load.Failed) return content
        tafsir as Load.Ready<List<Tafsir>>
        content as Load.Ready<List<VContent>>
        // The combined result is stale when either part was.
        return Load.Ready(VerseInfo(tafsir.value, content.value), tafsir.stale || content.stale)
    }

    /**
     * The Mushaf font for one page with the code points it covers, or null where
     * there isn't one.
     */
    suspend fun pageFont(page: Int): Pair<FontFamily, Set<Int>>? {
        // Fast path without the semaphore. Together with the re-check below, this avoids loading
        // the same page twice.
        synchronized(fonts) { fonts[page] }?.let { return it }
        // A single permit serialises font loads for all pages, not per page; acquire suspends
        // rather than blocking a thread.
        fontGate.acquire()
        try {
            // Another caller may have loaded it while this one waited.
            synchronized(fonts) { fonts[page] }?.let { return it }
            // Only a loaded font is kept (loadPageFont stores it), so a failed load can be retried.
            return withContext(Dispatchers.IO) { loadPageFont(page) }
        } finally {
            // Releasing in finally keeps the gate from staying shut when the load throws or the
            // coroutine is cancelled.
            fontGate.release()
        }
    }

    suspend fun verses(chapter: Int, ids: List<String>): Load<List<Verse>> {
        // The same ids are passed to parseVerses as the language codes whose translations are read
        // from each row; the result is cached for a week.
        val path = "/api/hamrah/verses?s=$chapter&t=${ids.joinToString("%2C")}"
        return site.load(path, 7L * 24 * 60 * 60 * 1000) { body -> parseVerses(body, chapter, ids) }
    }

    /** The adhan voices, with the bundled voice always first. Listed voices whose
     *  name matches the bundled one are dropped. If the list can't be loaded, the
     *  bundled voice alone is returned, marked stale. */
    suspend fun voices(): Load<List<Voice>> {
        // Mapper 0 turns the JSON array into Voice objects, dropping entries with an empty src or
        // a blank name.
        val loaded = site.load("/api/prayer/voices", 24L * 60 * 60 * 1000) { body -> @Suppress("UNCHECKED_CAST") (ReaderDataMappers(0)(body) as List<Voice>) }
        if (loaded is Load.Ready) {
            val panel = loaded.value
            // Only the bundled voice gets true as its last argument; listed voices are rebuilt
            // with false, so any isDefault they carried is discarded.
            val shipped = Voice("builtin", L("بابک نمونه"), "builtin:adhan_default", true)
            // Names are compared through VerseSearch.norm, so a listed name that only differs from the
            // bundled one in marks or spelling variants is still dropped.
            val others = panel.filter { VerseSearch.norm(it.name) != VerseSearch.norm(shipped.name) }.map {
                Voice(it.id, it.name, it.src, false)
            }
            return Load.Ready(listOf(shipped) + others, loaded.stale)
        } else {
            return Load.Ready(listOf(Voice("builtin", L("بابک نمونه"), "builtin:adhan_default", true)), stale = true)
        }
    }

    /** One surah's words. When the API gives no words, the surah's reader page is
     *  parsed instead; if that is not found while the API failed, the API's failure
     *  is returned. */
    suspend fun words(chapter: Int, lang: String): Load<SurahWords> {
        // Example: a Ready result whose verses all map to empty lists counts as no words and falls
        // through to the HTML page.
        val network = site.load("/api/hamrah/words?s=$chapter&lang=$lang", 7L * 24 * 60 * 60 * 1000, Companion::parseWords)
        if (network is Load.Ready && network.value.verses.values.any { it.isNotEmpty() }) return network

        // Only "ar" and "en" add a path prefix; any other code, such as "fa", fetches the
        // unprefixed page.
        val language = if (lang == "ar" || lang == "en") "/$lang" else ""
        val page = site.load("$language/surah/$chapter/?t=none", 7L * 24 * 60 * 60 * 1000, Companion::parseReaderHtml)
        // In every other case the page result is returned: an API result that was Ready but empty,
        // or a page failure other than NotFound.
        if (page !is Load.Ready && network is Load.Failed) {
            if ((page as Load.Failed).problem == Problem.NotFound) return network
        }
        return page
    }

    /** The translations the site offers, cached for a day. */
    suspend fun translators(): Load<List<Translator>> =
        site.load("/api/hamrah/translators", 24L * 60 * 60 * 1000, ::parseTranslators)

    /** The reciters the site offers, cached for a day. */

    suspend fun reciters(): Load<List<Reciter>> =
        site.load("/api/reader/reciters", 24L * 60 * 60 * 1000, ::parseReciters)

    companion object {
        // @JvmField exposes each regex as a plain static field.
        @JvmField
        val INFO_DLG = Regex("<dialog[^>]*id=\"qr-info\"[^>]*>([\\s\\S]*?)</dialog>")
        @JvmField
        val FACT = Regex("<dt>([\\s\\S]*?)</dt>\\s*<dd>([\\s\\S]*?)</dd>")
        @JvmField
        val BLOCK = Regex("<(h3|p)( class=\"([^\"]*)\")?[^>]*>([\\s\\S]*?)</\\1>")
        @JvmField
        val TAG = Regex("<[^>]+>")
        @JvmField
        val VERSE_LI = Regex("<li class=\"qr-verse\"[^>]*?data-s=\"(\\d+)\"[^>]*?data-n=\"(\\d+)\"")
        @JvmField
        val WORD_SPAN = Regex("<span class=\"qr-w( qr-end)?\"([^>]*)>([^<]*)</span>")
        @JvmField
        val ATTR = Regex("data-([a-z])=\"([^\"]*)\"")
        @JvmField
        val ENTITY = Regex("&(#x[0-9a-fA-F]+|#\\d+|amp|quot|lt|gt|apos);")

        /** Whether every code point of [s] other than a space is in [cov]; an empty
         *  [cov] covers everything. */
        @JvmStatic
        fun covers(cov: Set<Int>, s: String): Boolean {
            // Example: with cov = {0x41}, "A A" is covered because the space is skipped, while
            // "AB" is not. The loop steps by code point, so a surrogate pair is checked as one
            // value.
            if (cov.isEmpty()) return true
            var i = 0
            while (i < s.length) {
                val codePoint = s.codePointAt(i)
                if (codePoint != 32 && !cov.contains(codePoint)) return false
                i += Character.charCount(codePoint)
            }
            return true
        }

        // at is the match offset in the page. kind is 0 for a verse item, 1 for a segment span and
        // 2 for a word span.
        data class Mark(val at: Int, val kind: Int, val m: MatchResult)

        fun htmlDecode(t: String): String {
            /**
             * Fast path: text without '&' has no entities to decode.
             */
            if ('&' !in t) return t
            return ENTITY.replace(t) { m ->
                when (val n = m.groupValues[1]) {
                    "amp" -> "&"; "lt" -> "<"; "gt" -> ">"; "quot" -> "\""; "apos" -> "'"
                    else -> String(Character.toChars(if (n.startsWith("#x")) n.substring(2).toInt(16) else n.substring(1).toInt()))
                }
            }
        }

        // Tags are stripped before decoding, so a decoded "&lt;b&gt;" survives as text; for
        // example "<b>a</b>\n &amp; b" becomes "a & b".
        fun plain(s: String) = htmlDecode(TAG.replace(s, "")).replace("\\s+".toRegex(), " ").trim()

        // Each key maps to an array of [page, chars] pairs. A pair is kept only when its page is
        // in 1..604 and its chars are non-empty, and a key with no kept pair is left out.
        fun parseGlyphs(s: String): HashMap<String, List<Seg>> {
            val o = JSONObject(s); val d = HashMap<String, List<Seg>>()
            val ks = o.keys()
            while (ks.hasNext()) {
                val k = ks.next()
                val a = o.optJSONArray(k) ?: continue
                val l = ArrayList<Seg>()
                for (i in 0 until a.length()) {
                    val s2 = a.optJSONArray(i)?.let { o2 ->
                        o2.optInt(0).let { pg -> val c = o2.optString(1); if (pg in 1..604 && c.isNotEmpty()) Seg(pg, c) else null }
                    }
                    s2?.let { l.add(it) }
                }
                if (l.isNotEmpty()) d[k] = l
            }
            return d
        }

        // optString yields the text "null" for a JSON null, and this maps that text to an empty
        // string.
        fun morphString(key: String, obj: JSONObject) = obj.optString(key).let { if (it == "null") "" else it }

        // Each row is [verse, arabic, {language: translation}]
        fun parseVerses(text: String, chapter: Int, languages: List<String>): List<Verse> {
            // Translations follow the order of languages; a code with a missing or empty
            // translation is left out rather than given an empty string.
            val arr = JSONArray(text)
            return buildList {
                for (i in 0 until arr.length()) {
                    val row = arr.optJSONArray(i) ?: continue
                    val verse = row.optInt(0)
                    if (verse <= 0) continue      // rows without a verse number are skipped
                    val translations = row.optJSONObject(2)
                    add(
                        Verse(
                            chapter,
                            verse,
                            row.optString(1),
                            languages.mapNotNull { code ->
                                translations?.optString(code)
                                    ?.takeIf { it.isNotEmpty() }?.let { code to it }
                            },
                            null,
                        )
                    )
                }
            }
        }

        // Throws when the qr-info dialog is missing or when no fact has a non-empty term, so a
        // page without facts never yields a guide.
        fun parseGuide(html: String): SurahGuide {
            val dm = ReaderData.INFO_DLG.find(html) ?: throw IllegalStateException("no #qr-info")
            val block = dm.groupValues[1]
            val items = ReaderData.FACT.findAll(block).map { ReaderData.plain(it.groupValues[1]) to ReaderData.plain(it.groupValues[2]) }.filter { it.first.isNotEmpty() }.toList()
            var source: String? = null
            val storyLines = ArrayList<Pair<Boolean, String>>()
            // Story blocks are read only from the first "qr-info-text" marker onward; facts are
            // read from the whole dialog.
            val idx = block.indexOf("qr-info-text")
            if (idx >= 0) {
                val m = ReaderData.BLOCK.findAll(block.substring(idx))
                for (bm in m) {
                    val text = ReaderData.plain(bm.groupValues[4])
                    if (text.isEmpty()) continue
                    val cls = bm.groupValues[3]
                    // The class must equal "qr-info-source" exactly. If several such blocks exist,
                    // the last one becomes the source; h3 blocks are marked true as headings.
                    if (cls == "qr-info-source") {
                        source = text
                    } else {
                        storyLines += ((bm.groupValues[1] == "h3") to text)
                    }
                }
        }
            if (items.isEmpty()) throw IllegalStateException("no facts")
            return SurahGuide(items, storyLines, source)
        }

        fun parseContent(jsonString: String): List<VContent> {
            val array = JSONArray(jsonString)
            return (0 until array.length()).mapNotNull { i ->
                array.optJSONObject(i)?.let { o ->
                    val text = o.optString("text")
                    val title = o.optString("title")
                    // An entry is dropped only when its text and title are both blank; a missing
                    // type becomes 0.
                    if (text.isBlank() && title.isBlank()) null else VContent(o.optInt("type"), title, text, o.optString("author"), o.optString("url"))
                }
        }
        }

        fun parseTafsir(jsonString: String): List<Tafsir> {
            val array = JSONArray(jsonString)
            return (0 until array.length()).mapNotNull { i ->
                val o = array.optJSONObject(i) ?: return@mapNotNull null
                val text = o.optString("text")
                if (text.isBlank()) return@mapNotNull null
                // Audio that is empty or the text "null" becomes null.
                Tafsir(o.optString("name"), o.optString("title"), text, o.optString("audio").let { if (it.isNotEmpty() && it != "null") it else null })
        }
        }

        fun parseMorph(jsonString: String): Map<Int, Morph> {
            val array = JSONArray(jsonString)
            return (0 until array.length())
                .mapNotNull { idx ->
                    val o = array.optJSONObject(idx) ?: return@mapNotNull null
                    // A missing "w" becomes 0, and associateBy keeps the last entry when two share
                    // the same w.
                    val w = o.optInt("w")
                    val root = ReaderData.morphString("root", o)
                    val lem = ReaderData.morphString("lemma", o)
                    val desc = ReaderData.morphString("desc", o)
                    Morph(w, root, lem, desc)
                }
                .associateBy { it.w }
        }

        // The three kinds of match are gathered with their offsets and sorted, so the loop below
        // walks them in document order: a verse item sets the current verse, a segment span sets
        // the current segment, and each word span is filed under both.
        fun parseReaderHtml(html: String): SurahWords {
            return buildList {
                ReaderData.VERSE_LI.findAll(html).forEach { add(Mark(it.range.first, 0, it)) }
                Regex("<span class=\"qr-seg\" data-p=\"(\\d+)\"").findAll(html).forEach { add(Mark(it.range.first, 1, it)) }
                ReaderData.WORD_SPAN.findAll(html).forEach { add(Mark(it.range.first, 2, it)) }
                // sortBy is stable, and offsets are distinct across kinds because each pattern
                // starts with a different tag prefix.
                if (size > 1) sortBy { it.at }
            }.let { marks ->
                val verses = LinkedHashMap<Int, ArrayList<Word>>()
                var curV = 0
                var curP = 0
                for (mark in marks) {
                    val m = mark.m
                    when (mark.kind) {
                        // A new verse starts its segments from zero again
                        0 -> {
                            curV = m.groupValues[2].toInt()
                            curP = 0
                        }
                        1 -> curP = m.groupValues[1].toInt()
                        else -> {
                            // Words that appear before any verse item are skipped; continue moves
                            // on to the next mark.
                            if (curV <= 0) continue
                            val a = HashMap<String, String>()
                            for (am in ReaderData.ATTR.findAll(m.groupValues[2])) a[am.groupValues[1]] = ReaderData.htmlDecode(am.groupValues[2])
                            // A word without numeric data-l and data-w is skipped; data-t, data-m
                            // and data-x default to empty strings.
                            val l = a["l"]?.toIntOrNull() ?: continue
                            val w = a["w"]?.toIntOrNull() ?: continue
                            // LinkedHashMap keeps verses in the order they first appear on the
                            // page.
                            verses.getOrPut(curV) { arrayListOf() } += Word(
                                w, ReaderData.htmlDecode(m.groupValues[3]),
                                curP, l, m.groupValues[1].isNotEmpty(),
                                a["t"] ?: "", a["m"] ?: "", a["x"] ?: ""
                            )
                        }
                    }
                }
                if (verses.isEmpty()) throw IllegalArgumentException("no words")
                SurahWords(null, verses)
        }
        }

        // Each verse entry is [verse, [word arrays]], and each word array is read by position into
        // the same Word fields that parseReaderHtml fills. Index 2 takes the place of the current
        // segment, index 3 of data-l, and index 4 equal to "end" of the qr-end flag.
        fun parseWords(jsonString: String): SurahWords {
            val json = JSONObject(jsonString)
            val versesJson = json.optJSONArray("verses") ?: JSONArray()
            val versesMap = hashMapOf<Int, List<Word>>()
            for (i in 0 until versesJson.length()) {
                val entry = versesJson.optJSONArray(i) ?: continue
                val v = entry.optInt(0)
                val arr = entry.optJSONArray(1) ?: continue
                // Entries with a verse number below 1 are dropped; a repeated verse number
                // replaces the earlier entry.
                if (v <= 0) continue
                versesMap[v] = (0 until arr.length()).mapNotNull { j ->
                    arr.optJSONArray(j)?.let { w ->
                        Word(
                            w.optInt(0),
                            w.optString(1),
                            w.optInt(2),
                            w.optInt(3),
                            w.optString(4) == "end",
                            w.optString(5),
                            w.optString(6),
                            w.optString(7)
                        )
                    }
                }
        }
            // An absent "lang" and the text "null" both become null.
            val lang = json.optString("lang").let { if (it.isNotEmpty() && it != "null") it else null }
            return SurahWords(lang, versesMap)
        }
    }
}

fun parseTranslators(json: String): ArrayList<Translator> {
    val arr = JSONArray(json)
    val out = ArrayList<Translator>(arr.length())
    for (i in 0 until arr.length()) {
        // A missing or non-numeric id throws JSONException; a missing name or lang becomes an
        // empty string from optString.
        val o = arr.getJSONObject(i)
        // Any bad element aborts the whole list, whereas the other parsers here skip such entries.
        out.add(Translator(o.getInt("id"), o.optString("name"), o.optString("lang")))
    }
    return out
}
