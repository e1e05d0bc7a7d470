/*
 * Builds the reader's lazy list of surah parts as a function object that is handed a
 * LazyListScope. Each call first emits one fully wired row per given part, passing on every shared
 * mutable state so those rows can drive playback, marks, paging and scrolling. It then emits
 * lighter rows for the span's surahs whose words are not ready, and ends with a single footer.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.ListFooter
import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope

/** Lists the given parts, then the span's surahs whose words are not ready yet, then the footer. */
private class LazyPartsContent(
    private val partList: List<Part>, private val model: ReaderModel, private val index: QuranIndex,
    private val palette: Palette, private val fontFamily: FontFamily, private val context: Context,
    private val scope: CoroutineScope, private val pagerState: DefaultPagerState,
    private val uiState: MutableState<ReaderUi>,
    private val recitation: Recitation, private val playState: MutableState<PlayState?>,
    private val marksState: MutableState<MarksState>, private val verseMark: MutableState<Pair<Int, Int>?>,
    private val wordMark: MutableState<Pair<String, Int>?>, private val repeat: MutableState<RepeatSpec?>,
    private val wordList: MutableState<WordListSpec?>, private val pageMark: MutableState<Int>,
    private val tempMark: MutableState<Int?>, private val playing: MutableState<Boolean>,
    private val scrolled: MutableState<Boolean>, private val modifier: Modifier,
) : (LazyListScope) -> Unit {
    override fun invoke(l: LazyListScope) {
        // Rows are keyed by surah number, so partList is expected to hold each surah at most once;
        // the key lets Compose keep a row's state when the list shifts.
        l.items(
            count = partList.size,
            key = { partList[it].s },
        ) { i ->
            val surah = partList[i].s
            RPartContent(
                surah = surah, index = index, pal = palette, model = model, arabicFont = fontFamily,
                ctx = context, scope = scope, pagerState = pagerState, uiState = uiState,
                recitation = recitation, playState = playState, marksState = marksState,
                verseMark = verseMark, wordMark = wordMark, repeat = repeat, wordList = wordList,
                pageMark = pageMark, tempMark = tempMark, playing = playing, scrolled = scrolled,
            )
        }
        // Surahs of the span whose word data is not ready yet.
        val part = model.span.parts.groupBy { it.s }
        // groupBy keeps keys in first-seen order, and a surah missing from the words map counts as
        // Loading; e.g. span surahs 2, 2, 3 with only surah 2 Ready leave just surah 3 here.
        val wholeSurahsNeeded = part.keys
            .map { surah -> surah to (uiState.value.words[surah] ?: Load.Loading) }
            .filter { it.second !is Load.Ready }
        l.items(
            count = wholeSurahsNeeded.size,
            key = { wholeSurahsNeeded[it].first },
        ) { i -> RPartContent(wholeSurahsNeeded[i].first, index, palette, model) }
        // The footer is added after both groups, so it is the last row.
        l.item { ListFooter(modifier) }
    }
}
