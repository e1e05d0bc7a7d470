/*
 * Builds the lazy list for a personal plan: a head item, a gap, then the plan's cells split into
 * groups, each group cut to the plan's from–to span. Labeled groups get a header item and show
 * their cells only while open. openGroup holds the index of the open clipped group, and -2 means
 * choose automatically. A footer with a fixed hint text closes the list.
 */
package com.dorretia.app.khatm

import android.content.Context
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.`VerseMoreKt$EmbedSheet$1`
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import okhttp3.internal.num

class PersonalListLambda(val personal: Personal, val index: QuranIndex, val palette: Palette, val ctx: Context, val renaming: MutableState<String?>, val onOpenPage: (Int) -> Unit, val openGroup: MutableState<Int>, val rtl: Boolean) : (LazyListIntervalContent, Int) -> Unit {

    override fun invoke(content: LazyListIntervalContent, columns: Int) {
        val head = `VerseMoreKt$EmbedSheet$1`(palette, personal, index, ctx, renaming, onOpenPage)
        content.item(key = "head", content = composableLambdaInstance(688329095, true, head))
        content.item(key = "gap", content = `ComposableSingletons$KhatmScreenKt`.lambda_1)
        // True only when today is before the plan's start and the plan is not finished. It is
        // handed to every cell builder.
        val notStarted = today() < personal.start && !personal.finished
        val unit = personal.unit
        val ordinal = unit.ordinal
        // Unit ordinal 2 groups page numbers by juz, and ordinal 4 groups verse numbers by surah.
        // Any other ordinal gives one group from 1 to unit.count with an empty label.
        val groups: List<Pair<String, IntRange>> = if (ordinal != 2) {
            if (ordinal != 4) {
                listOf(Pair("", IntRange(1, unit.count)))
            } else {
                // each surah covers the verses following the previous one
                var end = 0
                // For example, surahs of 7 and 286 verses give the ranges 1..7 and 8..293, so
                // verse numbers run on across surahs.
                index.surahs.map { surah ->
                    val start = end + 1
                    end += surah.verses
                    Pair(Ascii.Lf("سوره {0}", surah.name), IntRange(start, end))
                }
            }
        } else {
            // 20 pages per juz; juz 1 starts at page 1 and juz 30 ends at page 604
            (1..30).map { juz ->
                val first = if (juz == 1) 1 else (juz - 1) * 20 + 2
                val last = if (juz == 30) 604 else juz * 20 + 1
                Pair(Ascii.Lf("جزء {0}", num(juz)), IntRange(first, last))
            }
        }
        // Each group is cut to personal.from..personal.to and dropped if nothing is left. With
        // from 30 and to 50, juz 1 is dropped, juz 2 becomes 30..41 and juz 3 becomes 42..50. From
        // here on, indices count clipped groups, not juz or surah numbers.
        val clipped = groups.mapNotNull { (label, range) ->
            val max = Math.max(range.first, personal.from)
            val min = Math.min(range.last, personal.to)
            if (max <= min) Pair(label, IntRange(max, min)) else null
        }
        // -2: nothing picked yet, so open the group holding the next cell
        val open = if (openGroup.value == -2) {
            // If next is null or lies outside every group, this falls back to the first group.
            val found = clipped.indexOfFirst { (_, range) -> personal.next != null && personal.next!! in range }
            if (found < 0) 0 else found
        } else {
            // A stored value that matches no index leaves every labeled group closed.
            openGroup.value
        }
        clipped.forEachIndexed { i, (label, range) ->
            if (label.length > 0) {
                val header = `KhatmScreenKt$PersonalPage$2$2$1$1$2$1`(range, palette, personal, label, i, openGroup, open)
                content.item(key = "g:$i", content = composableLambdaInstance(-818741281, true, header))
            }
            // The single unlabeled group has no header, so its cells are always shown.
            if (label.length == 0 || open == i) {
                val key = "c:$i"
                val cells = `KhatmScreenKt$PersonalPage$2$2$1$1$2$2`(personal, index, rtl, palette, notStarted, ctx, onOpenPage, renaming)
                // range.toList() expands the group into every cell number it holds.
                cellRows(content, palette, key, range.toList(), columns, composableLambdaInstance(54401960, true, cells))
            }
        }
        kFooter(content, palette, Ascii.L("با زدن هر خانه، خوانده یا نخوانده می\u200cشود؛ نگه داشتن آن، همان بخش را در صفحه قرآن باز می\u200cکند."))
    }
}
