/*
 * Builds the reader's lazy column from three groups in a fixed order: the list entries,
 * placeholder rows for surahs that are not ready, then a closing spacer. Every MutableState is
 * passed through unchanged, so items read and write the same screen state as their caller.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope

/** The reader's LazyColumn content: one item per entry of [list], one item per surah of the span
 *  whose words are not ready yet, and a trailing spacer. */
private fun LazyListScope.ReaderLazyContent(
    list: List<Int>, model: ReaderModel, index: QuranIndex, palette: Palette,
    family: FontFamily, context: Context, scope: CoroutineScope,
    pager: PagerState, uiState: MutableState<ReaderUi>, recitation: Recitation,
    explainScale: MutableState<Float>, explainCenter: MutableState<Int>, explainOpen: MutableState<Boolean>,
    rangeResults: MutableState<List<FoundVerse>?>, findBusy: MutableState<Boolean>,
    grabbed: MutableState<List<FoundVerse>?>, grabbedMeta: MutableState<String?>, grabbing: MutableState<Boolean>,
    es: MutableState<String?>, listedSurahs: MutableState<Set<Int>>,
    modifier: Modifier,
) {
    // Compose needs unique item keys, and each key is the entry's own value, so list must not
    // contain the same value twice.
    items(list.size, key = { list[it] }) { ReaderItem(list, it, index, palette, model, family, context, scope, pager, uiState, recitation, explainScale, explainCenter, explainOpen, rangeResults, findBusy, grabbed, grabbedMeta, grabbing, es, listedSurahs) }
    // Surahs of the span whose words are still loading or failed.
    val members = model.span.parts.map { it.s }.distinct().map { it to (uiState.value.words[it] ?: Load.Loading) }
    // A surah missing from the words map counts as Loading, so it is kept here. For example, span
    // parts for surahs 2, 2 and 3, with only 2 Ready, leave one pending pair: 3 to Loading.
    val pending = members.filter { it.second !is Load.Ready }
    // The keys are strings built from surah numbers, so they never equal the Int keys of the
    // entries, and the distinct step above keeps each one unique.
    items(pending.size, key = { "surah-${pending[it].first}" }) { i -> PlayerBarItem(pending, i, index, palette, model) }
    // The spacer takes its size from modifier, which leaves room after the last row.
    item { Spacer(modifier) }
}
