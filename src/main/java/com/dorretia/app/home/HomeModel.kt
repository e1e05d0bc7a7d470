package com.dorretia.app.home

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.compose.ui.text.font.FontFamily
import android.content.Context
import com.dorretia.app.Prefs
import com.dorretia.app.adhan.Voice
import com.dorretia.app.data.Site
import com.dorretia.app.quran.Library
import com.dorretia.app.reader.parseOccasionVerses
import com.dorretia.app.reader.parseTranslators
import com.dorretia.app.data.Load
import com.dorretia.app.data.Problem
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.ReaderData
import com.dorretia.app.ui.I18n
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// View model of the home screen: the chosen place, the verse of the day and the voice list.
class HomeModel(
    private val data: ReaderData,
    private val d: QuranIndex,
    internal val store: Prefs,
    private val savedTranslators: () -> List<String>?,
) : ViewModel() {
    // The home tab builds it from the activity: the reader's data on the app's site, and the
    // translators saved for the language.
    constructor(activity: Context, prefs: Prefs, library: Library, index: QuranIndex, lang: String, site: Site) :
        this(ReaderData(activity.applicationContext, site), index, prefs, { library.translators(lang) })

    // The place persists across launches; Tehran until one has been picked.
    internal val _place = MutableStateFlow(
        Calendars.fromJson(store.sp.getString("ayate:place", null)) ?: Places.TEHRAN
    )
    val place = _place.asStateFlow()
    private val _votd = MutableStateFlow<Load<Votd>>(Load.Loading)
    val votd = _votd.asStateFlow()
    val fonts = SnapshotStateMap<Int, Pair<FontFamily, Set<Int>>>()
    private val _voices = MutableStateFlow<Load<List<Voice>>>(Load.Loading)
    val voices = _voices.asStateFlow()

    // Loads once; later calls reload only with `force` or after a failure.
    private var voicesAsked = false
    fun loadVoices(force: Boolean = false) {
        if (voicesAsked && !force && _voices.value !is Load.Failed) return
        voicesAsked = true
        _voices.value = Load.Loading
        viewModelScope.launch { _voices.value = data.voices() }
    }

    private var votdDate: Ymd? = null
    private var job: Job? = null
    fun loadVotd(date: Ymd, force: Boolean = false) {
        // The same day is not fetched again unless forced or its last load failed.
        if (!force && date == votdDate && _votd.value !is Load.Failed) return
        // The date is kept even if this load fails. The Failed check above lets the same day
        // retry.
        votdDate = date
        // Only the latest requested day may land.
        job?.cancel()
        _votd.value = Load.Loading
        job = viewModelScope.launch {
            // Occasion verses come in one request covering 60 days from the start of the
            // current 30-day block, keyed by date.
            val bd = Calendars.of(date.epochDay.floorDiv(30L) * 30)
            // Only ar and en are requested as is. Every other UI language asks for fa.
            val lang = I18n.lang.let { if (it == "ar" || it == "en") it else "fa" }
            val votdLoad: Load<Map<String, Triple<Int, Int, String>>?> = data.site.load(
                "/api/app/votd?from=$bd&days=60&lang=$lang", 86_400_000L,
                ::parseOccasionVerses,
            )
            // The range check also keeps the d.surahs lookup in bounds against bad server data.
            val votdDay: Triple<Int, Int, String>? =
                (votdLoad as? Load.Ready<Map<String, Triple<Int, Int, String>>?>)?.value
                    ?.get(date.toString())
                ?.takeIf { it.first in 1..114 && it.second in 1..d.surahs[it.first - 1].verses }
            // Without a valid occasion verse, the date picks one from the short-verse pool,
            // or from the whole Quran when the pool is empty.
            val (surah, verse, occasionText) = if (votdDay != null) votdDay
            else {
                val epochDay = date.epochDay
                // An empty short-verse pool would make the modulo below divide by zero, hence the
                // separate branch.
                val n = data.shortVerses.size
                if (n == 0) {
                    // Maps any day, negative ones included, to 1..6236, then walks the surah
                    // counts to a surah and verse. Day 1 gives 1*7919 % 6236 + 1 = 1684. An index
                    // beyond the summed counts stays at 1:1.
                    var flat = ((epochDay * 7919L % 6236 + 6236) % 6236).toInt() + 1
                    var s = 1
                    var v = 1
                    for (i in 1..114) { val c = d.surahs[i - 1].verses; if (flat <= c) { s = i; v = flat; break }; flat -= c }
                    Triple(s, v, "")
                } else data.shortVerses[((epochDay * 7919L % n + n) % n).toInt()]
                    .let { Triple(it.first, it.second, "") }
            }
            // Translator: the saved one if it is listed, else the first in the UI language,
            // else the first Persian one.
            val translators =
                (data.site.load("/api/hamrah/translators", 86_400_000L, ::parseTranslators) as? Load.Ready)?.value
                    ?: emptyList()
            // Only the first saved translator is used.
            val savedId = savedTranslators()?.firstOrNull()
            val translator = translators.firstOrNull { it.id.toString() == savedId }
                ?: translators.firstOrNull { it.lang == I18n.lang }
                ?: translators.firstOrNull { it.lang == "fa" }
            val trId = translator?.id?.toString()
            // With no translator found, verses are fetched with no translation, and the
            // translation and name stay empty.
            when (val verseLoad = data.verses(surah, trId?.let { listOf(it) } ?: emptyList())) {
                is Load.Failed -> _votd.value = verseLoad
                // A Loading result leaves the card in Loading.
                Load.Loading -> {}
                // The verses' own stale flag is carried over to the card.
                is Load.Ready -> {
                    val v = verseLoad.value.find { it.v == verse }
                        ?: run { _votd.value = Load.Failed(Problem.BadData); return@launch }
                    // The translator's name is shown only when a translation text came back, so an
                    // empty translation gets no name.
                    val votd = Votd(surah, verse, v.text, v.trs.firstOrNull()?.second.orEmpty(),
                        if (v.trs.firstOrNull()?.second?.isNotEmpty() == true) (translator?.name ?: "") else "",
                        segs = null, occasion = occasionText)
                    // The text card is published first, so it shows before the glyph layout
                    // arrives.
                    _votd.value = Load.Ready(votd, verseLoad.stale)
                    // Then the verse's glyph layout, and the fonts of the pages it spans.
                    val glyphs = data.glyphs(listOf("$surah:$verse"))["$surah:$verse"] ?: return@launch
                    _votd.value = Load.Ready(votd.copy(segs = glyphs), verseLoad.stale)
                    glyphs.map { it.page }.distinct()
                        .forEach { p -> data.pageFont(p)?.let { fonts[p] = it } }
                }
            }
        }
    }

    fun setPlace(c: City) {
        _place.value = c
        store.sp.edit().putString("ayate:place", c.toJson()).apply()
    }

}
