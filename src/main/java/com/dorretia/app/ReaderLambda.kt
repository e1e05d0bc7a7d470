/*
 * Turns a navigation target (a surah, juz or hizb) into a span of verses, gets a ReaderModel for
 * that span and renders ReaderScreen with a title built from the target. The span is remembered
 * per target and handed to the model factory. Because the model is keyed by both target and
 * language, it keeps the span from its first composition. Screen actions go either to the library
 * or back into navigation through go.
 */
package com.dorretia.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.Part
import com.dorretia.app.reader.ReaderModel
import com.dorretia.app.reader.Span
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.fa
import com.google.common.base.Ascii
import okhttp3.Request

class ReaderLambda(
    private val lang: String,
    private val index: QuranIndex,
    private val library: Library,
    private val activity: MainActivity,
    private val site: Request.Builder,
    private val prefs: MutableState<*>
) {
    @Composable
    @NonRestartableComposable
    operator fun invoke(
        t: Target,
        back: () -> Unit,
        go: (Target) -> Unit
    ) {
        val parts = index.surahs

        // This is recomputed only when t changes. Surah and juz numbers are 1-based, hence the - 1
        // offsets into the index lists.
        val span = remember(t) {
            when (t) {
                // A surah is read whole, starting at the requested verse
                is Target.Surah -> Span(
                    t.s,
                    t.v,
                    listOf(Part(t.s, 1, parts[t.s - 1].verses))
                )

                is Target.Juz -> {
                    // For juz 1, the bounds are index.juz[0] and index.juz[1]. The first two
                    // values of each entry fill the same Span slots that a surah and verse fill in
                    // the surah case.
                    val start = index.juz[t.n - 1]
                    // The last juz runs to the end of the Quran
                    val end = if (t.n < 30) index.juz[t.n]
                    else intArrayOf(115, 1)
                    Span(start[0], start[1], between(index, start[0], start[1], end[0], end[1]))
                }

                is Target.Hizb -> {
                    // Each hizb spans four rub' markers
                    val hizb = (t.rub + 3) / 4
                    // Rub 5 gives hizb (5 + 3) / 4 = 2, so the bounds are index.rub[4] and
                    // index.rub[8]. Unlike a juz, the span opens at the target's own s and v
                    // rather than at the hizb start.
                    val start = index.rub[(hizb - 1) * 4]
                    val end = if (hizb < 60) index.rub[hizb * 4]
                    else intArrayOf(115, 1, 0)
                    Span(t.s, t.v, between(index, start[0], start[1], end[0], end[1]))
                }
            }
        }
        val model = viewModel<ReaderModel>(key = "reader:$t:$lang") {
            ReaderModel(site, activity, library, span, lang)
        }
        val title = when (t) {
            is Target.Surah -> buildString {
                append(Ascii.Lf("\u0633\u0648\u0631\u0647 {0}", parts[t.s - 1].name))
                // The verse is appended only past verse 1, so a surah opened at its start is
                // titled by the surah alone.
                if (t.v > 1) append(Ascii.Lf("\u060c \u0622\u06cc\u0647 {0}", fa(t.v)))
            }

            is Target.Juz -> Ascii.Lf("جزء {0}", fa(t.n))

            is Target.Hizb -> Ascii.Lf("حزب {0}", fa((t.rub + 3) / 4))
        }
        ReaderScreen(
            index,
            title,
            model,
            { s, v -> library.bookmark(s, v) },
            { library.play() },
            { library.pause() },
            { s, v -> go(Target.Surah(s, v)) },
            { remind(library, activity, back, prefs) }
        )
    }
}
