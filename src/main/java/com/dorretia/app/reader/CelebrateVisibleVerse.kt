package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.dorretia.app.Graph
import com.dorretia.app.home.Calendars
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.Celebrate
import java.util.TimeZone
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * Celebrates reaching the end of a juz or of a surah once the reader has rested on
 * that verse; each celebration is keyed by the local day.
 */
@Composable
internal fun CelebrateVisibleVerse(state: LazyListState, qIndex: QuranIndex) {
    // The last visible verse item; collectLatest drops the wait when the reader
    // scrolls on before it is over, so scrolling past without resting never counts.
    LaunchedEffect(state, qIndex) {
        snapshotFlow {
            state.layoutInfo.visibleItemsInfo
                .lastOrNull { (it.key as? String)?.contains(':') == true }
                ?.key as? String
        }
            .filterNotNull()
            .distinctUntilChanged()
            .collectLatest { key ->
                val p = key.split(':').mapNotNull { it.toIntOrNull() }
                if (p.size < 2) return@collectLatest
                delay(2_000)
                val now = Graph.clock()
                val local = now + TimeZone.getDefault().getOffset(now)
                val epochDay = Calendars.of(Math.floorDiv(local, 86_400_000L)).epochDay
                val s = p[0]; val a = p[1]
                var juzMedal: Int? = null
                val current = qIndex.surahs.getOrNull(s - 1)
                if (current != null) {
                    if (s == 114 && a == current.verses) juzMedal = 30
                    else {
                        // A juz ends here when the verse after this one opens the next juz.
                        val nextSurah = if (a == current.verses) s + 1 else s
                        val nextAyah = if (a == current.verses) 1 else a + 1
                        val juzStart = qIndex.juz.indexOfFirst { it[0] == nextSurah && it[1] == nextAyah }
                        if (juzStart > 0) juzMedal = juzStart
                    }
                }
                juzMedal?.let { Celebrate.once("$it:$epochDay", Celebrate.Kind.Stars); return@collectLatest }
                val surah = qIndex.surahs.getOrNull(p[0] - 1)
                if (surah != null && p[1] == surah.verses) {
                    Celebrate.once("surah:${p[0]}:$epochDay", Celebrate.Kind.Stars)
                }
            }
    }
}
