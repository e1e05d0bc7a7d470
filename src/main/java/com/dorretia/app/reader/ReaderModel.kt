/*
 * Holds the reader screen's state for a window of Quran parts and fills it from coroutines in
 * viewModelScope. The constructor gives each part a Loading entry and reads the reading and
 * word-by-word flags from the Library held in store.first. init then runs load, which
 * settles the chosen translators and hands each part to fetch; fetch trims the verses to the
 * part's range, writes them with set, then swaps in glyph data. extend appends the next part to
 * both span and ui, and load and fetch rely on that by matching parts by equality. Guides, info
 * cards, morphology and fonts sit in separate observable maps, each keeping one request per key in
 * flight unless a retry is asked for.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.font.FontFamily
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorretia.app.data.Load
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Reader screen state: the verses of a [Span] part by part, the chosen translators, the
 * reciters and the per-verse extras (info cards, surah guides, morphology, fonts).
 */
class ReaderModel(
    val data: ReaderData,
    span0: Span,
    val store: Pair<Library, String>,
    private val lang: String,
    val recitation: Recitation? = null,
    val marks: Marks,
) : ViewModel() {
    // Re-set with a new value whenever the window grows
    var span by mutableStateOf(span0, neverEqualPolicy())

    /**
     * Both flags default to false when nothing is saved, and together they decide mode.
     */
    val _ui =
        MutableStateFlow(
            ReaderUi(
                parts = span0.parts.map { PartState(it, Load.Loading) },
                translators = emptyList(),
                chosen = emptyList(),
                stale = false,
                reciters = Load.Loading,
                reading = store.first.sp.getBoolean("ayat.readMode", false),
                wbw = store.first.sp.getBoolean("ayat.wbwOn", false),
                words = emptyMap(),
            ),
        )
    /**
     * Every write goes through _ui.update, so coroutines that finish at the same time build on
     * each other's changes instead of overwriting them.
     */
    val ui: StateFlow<ReaderUi> = _ui.asStateFlow()

    // Fonts by version, each requested once
    val fonts = mutableStateMapOf<Int, Load<Pair<FontFamily, Set<Int>>?>>()
    /**
     * add returning false is what keeps requestFont from launching a second load for a version
     * already asked for.
     */
    private val asked = HashSet<Int>()

    // Verse info cards by "surah:verse", guides by surah, morphology by "surah:verse"
    val info = mutableStateMapOf<String, Load<VerseInfo?>>()
    /**
     * Keyed by surah number alone, so one guide serves every verse of that surah.
     */
    val guides = mutableStateMapOf<Int, Load<SurahGuide?>>()
    val morph = mutableStateMapOf<String, Load<Map<Int, Morph>?>>()

    /**
     * Only one load runs at a time, because each call cancels the job before it.
     */
    var job: Job? = null

    init {
        load(false)
        // Word data is needed only in the two word-based modes; after that, extend keeps it
        // current for new surahs once any words are loaded.
        if (_ui.value.reading || _ui.value.wbw) loadWords()
        // Reciters are fetched only when there is a recitation to drive.
        if (recitation != null) loadReciters()
    }

    /** Loads the translator table, picks the translators and fetches every part; [all] refetches settled parts too. */
    fun load(all: Boolean) {
        job?.cancel()
        job =
            viewModelScope.launch {
                // If the table fails to load, the last known list is kept, so a reload still
                // checks picks against the translators seen before.
                val translators = (data.translators() as? Load.Ready)?.value ?: _ui.value.translators
                val readerTranslators = store.first.translators(store.second)
                // With saved picks ["5","9"] and a table that lacks 9, chosen is ["5"]; with an
                // empty table the filter keeps every saved pick, since there is nothing to check
                // them against.
                val chosen =
                    if (readerTranslators == null) {
                        // Nothing saved: the first translator in the reader's language
                        translators.firstOrNull { it.lang == lang }?.let { listOf(it.id.toString()) }.orEmpty()
                    } else {
                        // Saved picks the table no longer offers are dropped, at most five kept
                        readerTranslators.filter { id -> translators.isEmpty() || translators.any { it.id.toString() == id } }.take(5)
                    }
                // With all false, parts already Ready keep their verses; only the parts about to
                // be fetched go back to Loading.
                _ui.update {
                    it.copy(
                        parts = it.parts.map { p -> if (all || p.verses !is Load.Ready) p.copy(verses = Load.Loading) else p },
                        translators = translators,
                        chosen = chosen,
                    )
                }
                // Bounded concurrency over the parts
                val sem = Semaphore(8)
                // Iterates span.parts rather than the ui parts; the two hold the same parts
                // because extend appends to both.
                span.parts
                    .map { part ->
                        async {
                            // first throws if ui has no state for the part, so this relies on span
                            // and ui staying in step.
                            if (!all && _ui.value.parts.first { it.part == part }.verses is Load.Ready) return@async
                            // At most eight fetches run at once; the rest wait for a permit.
                            sem.withPermit { fetch(part, chosen) }
                        }
                    }.awaitAll()
            }
    }

    private suspend fun fetch(part: Part, chosen: List<String>) {
        // Verses are requested for the whole surah with the chosen translators.
        val verses = data.verses(part.s, chosen)
        // The loaded verses may cover the whole surah; keep only the part's range
        val cut = (verses as? Load.Ready)?.let { Load.Ready(it.value.filter { v -> v.v in part.from..part.to }, it.stale, it.ms) } ?: verses
        set(part, cut)
        // A failed or still-loading result stays as it was set, and no glyphs are requested.
        if (cut !is Load.Ready) return
        // Glyphs are looked up by verse key; verses with no glyph stay as they are, and an empty
        // map leaves the part untouched.
        val glyphs = data.glyphs(cut.value.map { it.key })
        if (glyphs.isEmpty()) return
        set(part, Load.Ready(cut.value.map { v -> glyphs[v.key]?.let { Verse(v.s, v.v, v.text, v.trs, it) } ?: v }, cut.stale, cut.ms))
    }

    /** Grow the window by the rest of the last part's surah, or else by the next surah, and paint
     * the new part. A plain single-pass recitation that ends on the old last verse runs on into it. */
    fun extend(verses: (Int) -> Int) {
        // Growth waits until the last part is Ready, so repeated calls while it loads add no
        // further parts.
        val tail = _ui.value.parts.lastOrNull()
        if (tail?.verses !is Load.Ready) return
        val next =
            span.parts.lastOrNull()?.let { p ->
                val count = verses(p.s)
                // With a last part of 2:1..20 and verses(2) = 286, next is 2:21..286; after
                // 2:1..286 it is 3:1..verses(3); after surah 114 nothing follows.
                if (p.to < count) Part(p.s, p.to + 1, count) else if (p.s < 114) Part(p.s + 1, 1, verses(p.s + 1)) else null
            }
        if (next == null) return
        // Read before span changes, so this is the last key of the old window.
        val oldEnd = keys.lastOrNull()
        // The new Span object is what notifies observers; neverEqualPolicy makes even an equal
        // value count as a change.
        span = Span(span.focusS, span.focusV, span.parts + next)
        _ui.update { it.copy(parts = it.parts + PartState(next, Load.Loading)) }
        // A single part runs outside the semaphore, with whatever translators are chosen at that
        // moment.
        viewModelScope.launch { fetch(next, _ui.value.chosen) }
        // Words are fetched only if word data is already in use; loadWords skips surahs it already
        // has.
        if (_ui.value.words.isNotEmpty()) loadWords()
        if (oldEnd != null && recitation != null) {
            val mark = (next.from..next.to).map { "${next.s}:$it" }
            // Only a queue that ends exactly on the old last verse, with one rep and one round, is
            // lengthened; any other queue is left as set.
            if (mark.isNotEmpty() && recitation.queue.lastOrNull() == oldEnd && recitation.reps == 1 && recitation.rounds == 1) {
                recitation.queue = recitation.queue + mark
            }
        }
    }

    /** Loads the parts again that are not ready yet, with the translators as they stand now. */
    fun reload() { ReaderDataActions(9, this)() }

    /** Every "surah:verse" key of the window, in order. */
    val keys: List<String>
        get() = span.parts.flatMap { part -> (part.from..part.to).map { "${part.s}:$it" } }

    /** 1 in reading mode, 2 in word-by-word mode, else 0. */
    val mode: Int
        get() {
            val value = _ui.value
            // Reading wins when both flags are on.
            return if (value.reading) 1 else if (value.wbw) 2 else 0
        }

    /** One surah guide per surah, cached for a week. */
    fun loadGuide(
        surah: Int,
        retry: Boolean,
    ) {
        val prior = guides[surah]
        // A failed earlier load is tried again even without retry; a Ready or Loading entry needs
        // retry to be fetched again.
        if (!retry && (prior is Load.Ready || prior is Load.Loading)) return
        guides[surah] = Load.Loading
        viewModelScope.launch {
            // Arabic and English get a language prefix, so surah 2 in en requests
            // /en/surah/2/?t=none; other languages use /surah/2/?t=none.
            guides[surah] =
                data.site.load(
                    "${if (lang == "ar" || lang == "en") "/$lang" else ""}/surah/$surah/?t=none",
                    604_800_000L,
                    ReaderData.Companion::parseGuide,
                )
        }
    }

    /** One info card per verse. */
    fun loadInfo(
        surah: Int,
        verse: Int,
        retry: Boolean,
    ) {
        val key = "$surah:$verse"
        val prior = info[key]
        // Same rule as guides: a failed card is fetched again, while Ready or Loading needs retry.
        if (!retry && (prior is Load.Ready || prior is Load.Loading)) return
        info[key] = Load.Loading
        viewModelScope.launch { info[key] = data.info(surah, verse) }
    }

    /** Morphology of one verse, cached for a week. */
    fun loadMorph(
        surah: Int,
        verse: Int,
        retry: Boolean,
    ) {
        val key = "$surah:$verse"
        val prior = morph[key]
        if (!retry && (prior is Load.Ready || prior is Load.Loading)) return
        morph[key] = Load.Loading
        viewModelScope.launch {
            // Surah 2, verse 255 requests /api/reader/morph?surah=2&verse=255.
            morph[key] = data.site.load("/api/reader/morph?surah=$surah&verse=$verse", 604_800_000L, ReaderData.Companion::parseMorph)
        }
    }

    /** Loads the reciter list and makes sure the recitation has a reciter from it. */
    fun loadReciters() {
        _ui.update { it.copy(reciters = Load.Loading) }
        viewModelScope.launch {
            val rs = data.reciters()
            _ui.update { it.copy(reciters = rs) }
            // On failure the error stays in ui.reciters and the recitation is not touched.
            val all = (rs as? Load.Ready)?.value ?: return@launch
            val r = recitation ?: return@launch
            // Keep the current reciter while the list still offers it; else the saved one, else the first
            if (r.state.value.reciter != null && all.any { it.id == r.state.value.reciter?.id }) return@launch
            // Passes null when the list is empty.
            r.reciter = all.firstOrNull { it.id == store.first.reciter() } ?: all.firstOrNull()
        }
    }

    /** One words page per surah of the window, skipping surahs already loaded or loading. */
    fun loadWords() {
        // A surah spread over several parts is asked for once, and surahs whose words failed are
        // asked for again.
        val need = span.parts.map { it.s }.distinct().filter { k -> _ui.value.words[k] !is Load.Ready && _ui.value.words[k] != Load.Loading }
        if (need.isEmpty()) return
        // Marked Loading before the launch, so a second call in between skips these surahs.
        _ui.update { it.copy(words = it.words + need.associateWith { Load.Loading }) }
        viewModelScope.launch {
            // Surahs load concurrently, and all results are merged in one update.
            val results = need.map { k -> async { k to data.words(k, lang) } }.awaitAll()
            _ui.update { it.copy(words = it.words + results.associate { (k, w) -> k to w }) }
        }
    }

    override fun onCleared() {
        // Stops playback when the screen's model goes away.
        recitation?.stop()
    }

    /**
     * Mushaf page -> (surah, first verse whose first word stands on it). The candidates are the
     * surah running into the page and the surah starting on it; the search stops at the first
     * candidate without words data.
     */
    suspend fun pageStart(
        idx: QuranIndex,
        page: Int,
    ): Pair<Int, Int>? {
        // If the surahs start on pages 1, 2 and 50, page 50 gives first = 2 (the surah running
        // onto it) and keyWords = 3 (the surah starting on it).
        val first = idx.surahs.indexOfLast { it.page < page }.takeIf { it >= 0 }?.let { it + 1 }
        val keyWords = idx.surahs.indexOfFirst { it.page == page }.takeIf { it >= 0 }?.let { it + 1 }
        val candidates = listOfNotNull(first, keyWords).distinct()
        // Surah -> (verse -> page of its first word)
        val pages = HashMap<Int, Map<Int, Int>?>()
        // Words are always loaded in fa here, since only each verse's first-word page is used.
        for (k in candidates) {
            pages[k] =
                (data.words(k, "fa") as? Load.Ready)?.value?.verses?.entries?.mapNotNull { (verse, words) ->
                    words.firstOrNull()?.let { verse to it.page }
                }?.toMap()
        }
        for (k in candidates) {
            // A candidate without words data stops the search, so later candidates are not tried.
            val verses = pages[k] ?: break
            // The smallest verse whose first word sits on the page.
            val start = verses.entries.filter { it.value == page }.minOfOrNull { it.key }
            if (start != null) return k to start
        }
        return null
    }

    /** Play one verse of the window by key; the playing verse toggles pause. */
    fun play(key: String) {
        val r = recitation ?: return
        // Asking for the verse already in the state toggles it instead of restarting.
        if (r.state.value.key == key) {
            r.toggle()
            return
        }
        // Reciters are loaded only if none is chosen and the list is not yet Ready.
        if (r.state.value.reciter == null && _ui.value.reciters !is Load.Ready) loadReciters()
        // Passes every key of the window along with the chosen one.
        r.start(keys, key, null, 1, 1)
    }

    fun requestFont(v: Int) {
        if (!asked.add(v)) return
        // The result replaces the entry, and observers of fonts pick it up.
        viewModelScope.launch { fonts[v] = Load.Ready(data.pageFont(v), false) }
    }

    /** Replaces the verses of one part; the stale flag only ever turns on. */
    private fun set(
        part: Part,
        v: Load<List<Verse>>,
    ) {
        _ui.update { state ->
            val parts = state.parts.map { if (it.part == part) it.copy(verses = v) else it }
            // Once any Ready part comes back stale, stale stays true; a later fresh part does not
            // clear it.
            state.copy(parts = parts, stale = state.stale || (v as? Load.Ready)?.stale == true)
        }
    }
}
