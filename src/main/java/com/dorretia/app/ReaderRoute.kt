package com.dorretia.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.Part
import com.dorretia.app.reader.ReaderModel
import com.dorretia.app.reader.Span
import com.dorretia.app.reader.shortDate
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.fa
import okhttp3.Request
import kotlin.Lf
import kotlin.between
import kotlin.io.ReaderScreen

// The reader screen. The route first works out which ayahs the target covers: a surah is a
// single part from its first verse, while a juz or a hizb runs from its start up to the start
// of the next one (or to the end of the Quran for the last).
class ReaderRoute(
    private val lang: String,
    private val index: QuranIndex,
    private val library: Library,
    private val activity: MainActivity,
    private val site: Request.Builder,
    private val font: MutableState<Font>,
) {
    @Composable
    operator fun invoke(target: Target, back: () -> Unit, go: (Target) -> Unit) {
        val surahs = index.surahs
        // Expand the target into its parts, once per target.
        val span = remember(target) {
            // Targets count from 1 but the index lists from 0, hence the -1 lookups. A surah part
            // always runs from verse 1 to its last verse; target.v only sets where reading starts.
            when (target) {
                is Target.Surah -> Span(
                    target.s, target.v, listOf(Part(target.s, 1, surahs[target.s - 1].verses)),
                )
                is Target.Juz -> {
                    val juz = index.juz
                    val from = juz[target.n - 1]
                    // juz[target.n] is where the next juz starts. Juz 30 has none, so 115:1, just
                    // past surah 114, closes the range.
                    val end = if (target.n < 30) juz[target.n] else intArrayOf(115, 1)
                    Span(from[0], from[1], between(index, from[0], from[1], end[0], end[1]))
                }
                is Target.Hizb -> {
                    // Four rub make a hizb; h is the hizb holding this rub.
                    val h = (target.rub + 3) / 4
                    val rub = index.rub
                    // This is the first rub of hizb h: rub 6 gives h = 2 and index 4.
                    val from = rub[(h - 1) * 4]
                    // Hizb 60 has no next hizb, so it uses the same 115:1 end.
                    val end = if (h < 60) rub[h * 4] else intArrayOf(115, 1, 0)
                    // The parts cover the whole hizb, but reading starts at the target's own
                    // verse.
                    Span(target.s, target.v, between(index, from[0], from[1], end[0], end[1]))
                }
            }
        }
        val model = viewModel<ReaderModel>(
            key = "reader:$target:$lang",
            factory = Request.Builder(site, activity, library, span, lang),
        )
        // Localized title of the target.
        val title = when (target) {
            is Target.Surah -> Lf("سوره {0}", surahs[target.s - 1].name) +
                if (target.v > 1) Lf("، آیه {0}", fa(target.v)) else ""
            is Target.Juz -> Lf("جزء {0}", fa(target.n))
            is Target.Hizb -> Lf("حزب {0}", fa((target.rub + 3) / 4))
        }
        // The callbacks are remembered per captured object, so ReaderScreen gets the same
        // instances across recompositions.
        ReaderScreen(
            index,
            title,
            model,
            remember(library) { { s, v -> library.toggle(s, v) } },
            remember(library) { { library.shelf(::shortDate).recent } },
            remember(library) { { library.favs() } },
            remember(go) { { s, v -> go(Target.Surah(s, v)) } },
            remember(library, activity, back) { { activity.remind(library, font, back) } },
        )
    }
}
