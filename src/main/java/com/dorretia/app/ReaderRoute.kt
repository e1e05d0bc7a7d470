package com.dorretia.app

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorretia.app.data.Site
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Shelf
import com.dorretia.app.reader.Marks
import com.dorretia.app.reader.Part
import com.dorretia.app.reader.ReaderData
import com.dorretia.app.reader.ReaderModel
import com.dorretia.app.reader.ReaderScreen
import com.dorretia.app.reader.Span
import com.dorretia.app.reader.shortDate
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.fa

// The reader screen. The route first works out which ayahs the target covers: a surah is a
// single part from its first verse, while a juz or a hizb runs from its start up to the start
// of the next one (or to the end of the Quran for the last).
class ReaderRoute(
    private val lang: String,
    private val index: QuranIndex,
    private val library: Library,
    private val activity: Context,
    private val site: Site,
    private val shelf: MutableState<Shelf>,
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
        val model = viewModel<ReaderModel>(key = "reader:$target:$lang") {
            ReaderModel(
                ReaderData(activity, site), span, library to lang, lang,
                Graph.recitation(activity), Marks(library::raw, libraryWrite(library)),
            )
        }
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
            remember(library) { libraryTrack(library) },
            remember(library) { { library.shelf(::shortDate).recent } },
            remember(library) { { library.favs() } },
            remember(go) { { s, v -> go(Target.Surah(s, v)) } },
            // Closing re-reads the shelf, so the Quran tab shows what the reader saved.
            remember(library, back) { { back(); shelf.value = library.shelf(ShortDateFunction) } },
        )
    }
}

/** The reader for [target], as the app shell opens it. */
@Composable
internal fun Reader(
    index: QuranIndex, library: Library, site: Site, activity: Context, shelf: MutableState<Shelf>, lang: String,
    target: Target, back: () -> Unit, go: (Target) -> Unit,
) {
    val route = remember(lang, index, library, activity, site, shelf) { ReaderRoute(lang, index, library, activity, site, shelf) }
    route(target, back, go)
}

/**
 * The parts from s1:v1 up to, but not including, s2:v2: one part per surah, the first and the last
 * cut to the range. 115:1 stands for the end of the Quran.
 */
internal fun between(index: QuranIndex, s1: Int, v1: Int, s2: Int, v2: Int): List<Part> =
    (s1..minOf(s2, 114)).mapNotNull { s ->
        val from = if (s == s1) v1 else 1
        val to = if (s == s2) v2 - 1 else index.surahs[s - 1].verses
        if (to >= from) Part(s, from, to) else null
    }
