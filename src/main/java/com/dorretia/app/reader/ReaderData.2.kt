package com.dorretia.app.reader

import android.content.Context
import android.graphics.Typeface

import com.dorretia.app.adhan.Voice
import com.dorretia.app.data.Fetched
import com.dorretia.app.data.Load
import com.dorretia.app.data.Problem
import com.dorretia.app.data.Site
import com.dorretia.app.data.SiteException
import com.dorretia.app.data.load

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

/**
 * Reading and audio data, loaded through the site's cached client.
 */
class ReaderData(private val context: Context, private val site: Site) {

    private val shortVerses by lazy { EmbeddedData.shortVerses(context) }

    /** Lets only one page font load at a time. */
    private val fontGate = Semaphore(1)

    /** Page fonts already loaded, keyed by page. */
    private val fonts = HashMap<Int, Pair<Typeface, Set<Int>>>()

    /**
     * Glyph strings for the given keys, fetched in chunks of 120. A chunk whose
     * request fails is left out; the others are still returned.
     */
    suspend fun glyphs(keys: List<String>): Map<String, String> {
        val out = HashMap<String, String>()
        for (chunk in keys.chunked(120)) {
            try {
                // Keys are joined with an encoded comma; cached results are reused for up to 30
                // days.
                val body = site.get("/api/reader/v2?keys=" + chunk.joinToString("%2C"), 30L * 24 * 60 * 60 * 1000).body
                out.putAll(parseGlyphs(body))
            } catch (_: SiteException) {
            }
        }
        return out
    }

    /** Tafsir and content for one verse; a failure of either load is returned as is. */
    suspend fun info(surah: Int, verse: Int): Load<VerseInfo> {
        // Both loads always run before either is checked; when both fail, the tafsir failure is
        // returned.
        val tafsir = site.load("/api/reader/tafsir?surah=$surah&verse=$verse", 60L * 60 * 1000, Companion::parseTafsir)
        val content = site.load("/api/reader/content?surah=$surah&verse=$verse", 60L * 60 * 1000, Companion::parseContent)
        if (tafsir is Load.Failed) return tafsir
        if (content is Load.Failed) return content
        // After the two checks above, each result is taken to be Ready.
        tafsir as Load.Ready<List<Tafsir>>
        content as Load.Ready<List<VContent>>
        // The combined result is stale when either part is.
        return Load.Ready(VerseInfo(tafsir.value, content.value), tafsir.stale || content.stale)
    }

    /**
     * The Mushaf font for one page with the code points it covers, or null where
     * there isn't one.
     */
    suspend fun pageFont(page: Int): Pair<Typeface, Set<Int>>? {
        // This first lookup skips the gate, so a page already in the map returns without waiting
        // behind another page's load.
        synchronized(fonts) { fonts[page] }?.let { return it }
        // The gate is shared by all pages, so one page's download makes every other uncached page
        // wait.
        fontGate.acquire()
        try {
            // Another caller may have loaded it while this one waited.
            synchronized(fonts) { fonts[page] }?.let { return it }
            return withContext(Dispatchers.IO) {
                val got = site.get("/mushaf/page/$page.woff2", 365L * 24 * 60 * 60 * 1000)
                val file = if (got is Fetched) PageFonts.file(context, page, got.body) else null
                val font = if (file != null) Typeface.createFromFile(file) to PageFonts.coverage(file) else null
                // Only a loaded font is kept, so a failed load can be retried.
                if (font != null) {
                    synchronized(fonts) { fonts[page] = font }
                }
                font
            }
        } finally {
            // Released in finally so an early return or a thrown load never leaves the gate held.
            fontGate.release()
        }
    }

    suspend fun verses(chapter: Int, ids: List<String>): Load<List<Verse>> {
        val path = "/api/hamrah/verses?s=$chapter&t=${ids.joinToString("%2C")}"
        return site.load(path, 7L * 24 * 60 * 60 * 1000) { body -> parseVerses(body, chapter, ids) }
    }

    /** The adhan voices, with the bundled voice always first. Listed voices whose
     *  name matches the bundled one are dropped. If the list can't be loaded, the
     *  bundled voice alone is returned, marked stale. */
    suspend fun voices(): Load<List<Voice>> {
        val loaded = site.load("/api/prayer/voices", 24L * 60 * 60 * 1000) { body -> parseVoices(body) }
        if (loaded is Load.Ready) {
            val panel = loaded.value
            val shipped = Voice("builtin", displayText("بابک نمونه"), "builtin:adhan_default", true)
            // Names are compared through voiceKey, so a listed name that only differs from the
            // bundled one before that mapping is still dropped.
            val others = panel.filter { voiceKey(it.name) != voiceKey(shipped.name) }.map {
                Voice(it.id, it.name, it.src, false)
            }
            return Load.Ready(listOf(shipped) + others, loaded.stale)
        } else {
            return Load.Ready(listOf(Voice("builtin", displayText("بابک نمونه"), "builtin:adhan_default", true)), stale = true)
        }
    }

    /** One surah's words. When the API gives no words, the surah's reader page is
     *  parsed instead; if that is not found while the API failed, the API's failure
     *  is returned. */
    suspend fun words(chapter: Int, lang: String): Load<SurahWords> {
        val network = site.load("/api/hamrah/words?s=$chapter&lang=$lang", 7L * 24 * 60 * 60 * 1000, Companion::parseWords)
        // An API result with only empty verse lists counts as no words and falls through to the
        // page.
        if (network is Load.Ready && network.value.verses.values.any { it.isNotEmpty() }) return network

        // Only "ar" and "en" get a path prefix; any other language reads the unprefixed page.
        val language = if (lang == "ar" || lang == "en") "/$lang" else ""
        val page = site.load("$language/surah/$chapter/?t=none", 7L * 24 * 60 * 60 * 1000, Companion::parseReaderHtml)
        // When the API was Ready but empty, any page result, failures included, is returned as is.
        if (page !is Load.Ready && network is Load.Failed) {
            if ((page as Load.Failed).problem == Problem.NotFound) return network
        }
        return page
    }

    companion object {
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
            // An empty coverage set means every character is drawable.
            if (cov.isEmpty()) return true
            var i = 0
            while (i < s.length) {
                val codePoint = s.codePointAt(i)
                if (codePoint != 32 && !cov.contains(codePoint)) return false
                // Stepping by charCount keeps a surrogate pair as one code point, e.g. U+1F600
                // advances i by 2.
                i += Character.charCount(codePoint)
            }
            return true
        }
    }
}
