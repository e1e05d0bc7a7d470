/*
 * Builds the reader's lazy list from the parts held in uiState, reading font, playback and marks
 * state while the list is being built, so rows reflect those values at that moment. Each part adds
 * an optional surah header, then either one row per loaded verse or a single status item. One
 * footer closes the list. Verse rows get callbacks that forward to openVerses, openInfo, wordTap
 * and wordLong with the shared state holders, so taps and long-presses write into those states
 * instead of returning results.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.MainFooter
import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope

/** The parts-driven list content: for each part a surah header where a new surah begins, then its verses (or a status item while they aren't ready), then the footer. */
internal class ReaderPartsLazyContent(
    private val uiState: MutableState<ReaderUi>, private val index: QuranIndex, private val palette: Palette,
    private val family: FontFamily, private val model: ReaderModel, private val mode: Int,
    private val label: String, private val fontState: MutableState<FontFamily>, private val playState: MutableState<PlayState>,
    private val marksState: MutableState<MarksState>, private val context: Context, private val scope: CoroutineScope,
    private val toastState: MutableState<String?>, private val toolState: MutableState<ToolSheet?>,
    private val studyState: MutableState<Pair<StudyKey, StudyType>?>, private val pagerState: PagerState,
    private val pickerState: MutableState<VerseStamp?>, private val infoState: MutableState<Pair<List<Place>, Boolean>?>,
    private val recitation: Recitation, private val wordLongAt: MutableState<Placed?>,
    private val verseMenu: MutableState<VerseStamp?>, private val wordMenu: MutableState<VerseStamp?>,
    private val modifier: Modifier,
) : (LazyListScope) -> Unit {
    /**
     * Runs as the lazy list's content lambda and re-adds every item on each call, so the output
     * depends only on the state values read here.
     */
    override fun invoke(lazyScope: LazyListScope) = with(lazyScope) {
        uiState.value.parts.forEachIndexed { i, pt ->
            val fam = fontState.value
            val ps = playState.value
            val marks = marksState.value
            val implicitReflectionMode = mode == 2
            val versesOf: ((Stamp) -> Unit) = { r -> openVerses(model, context, index, scope, toastState, toolState, studyState, pagerState, pickerState, infoState, r) }
            val onInfo: ((StudyKey) -> Unit) = { key -> openInfo(false, model, infoState, key) }
            val onWordTap: ((Placed) -> Unit) = { p -> wordTap(recitation, model, uiState, context, index, scope, toastState, toolState, studyState, pagerState, pickerState, infoState, p) }
            val onWordLong: ((Placed, Float) -> Unit) = { p, x -> wordLong(wordLongAt, verseMenu, wordMenu, p, x) }
            // Unlike wordLong, this only records the word and closes the verse menu, leaving
            // wordMenu untouched; the x position is ignored.
            val onWordMenu: ((Placed, Float) -> Unit) = { p, _ ->
                wordLongAt.value = p
                verseMenu.value = null
            }
            // Retry reloads through the model as a whole, not just the part that failed.
            val retry = { model.reload() }
            // A header appears only where the surah changes. For example, parts (2 from 1), (2
            // from 142) and (3 from 1) get headers on the first and third only.
            val newSurah = i == 0 || uiState.value.parts[i - 1].part.s != pt.part.s
            val s = pt.part.s
            val from = pt.part.from
            // Keys carry the starting ayah only when the part doesn't begin at the first one.
            if (newSurah) item(key = if (from == 1) "card$s" else "card$s-$from") { ReaderPartHeader(index, palette, s, fam) }
            when (val v = pt.verses) {
                is Load.Ready -> {
                    val list = v.value
                    // Verse keys combine surah and ayah, so they stay unique across parts only
                    // while no verse is loaded twice; the lazy list rejects duplicate keys.
                    items(
                        count = list.size,
                        key = { j -> "v-${list[j].s}-${list[j].ayah}" },
                    ) { j ->
                        VerseRow(
                            verse = list[j],
                            palette = palette,
                            family = family,
                            model = model,
                            playState = ps,
                            marks = marks,
                            implicitReflectionMode = implicitReflectionMode,
                            retryLabel = label,
                            versesOf = versesOf,
                            onInfo = onInfo,
                            wordTap = onWordTap,
                            wordLongPress = onWordLong,
                            wordMenuPress = onWordMenu,
                        )
                    }
                }
                else -> item(key = if (from == 1) "st$s" else "st$s-$from") { ReaderPartStatus(v, retry) }
            }
        }
        // The footer has no key and is always last, even when there are no parts.
        item { MainFooter(modifier) }
    }
}
