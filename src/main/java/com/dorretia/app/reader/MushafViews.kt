package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * The mushaf pages of the loaded window, from the words of its verses: each page holds its lines
 * (line number -> the words placed on it, in order) and the keys of the verses that start on it.
 * A verse whose words are not loaded yet is left out.
 */
fun mushafPages(ui: ReaderUi): List<MushafPage> {
    val lines = sortedMapOf<Int, LinkedHashMap<Int, ArrayList<Placed>>>()
    val starts = HashMap<Int, ArrayList<String>>()
    for (pt in ui.parts) {
        val verses = (pt.verses as? Load.Ready)?.value ?: continue
        val words = (ui.words[pt.part.s] as? Load.Ready)?.value?.verses ?: continue
        for (v in verses) {
            val ws = words[v.v] ?: continue
            ws.firstOrNull()?.let { starts.getOrPut(it.page) { ArrayList() }.add(v.key) }
            for (w in ws) {
                lines.getOrPut(w.page) { LinkedHashMap() }.getOrPut(w.line) { ArrayList() }.add(Placed(v.s, v.v, w))
            }
        }
    }
    return lines.map { (page, ls) ->
        MushafPage(page, LinkedHashMap(ls.toSortedMap()), starts[page] ?: ArrayList<String>())
    }
}

/**
 * One mushaf page: line by line, each word in its page font (plain text in [amiri] until the font
 * has come), the verse playing in the accent colour; where a surah begins, its name in [surahFont]
 * and the bismillah. A word tap goes to [onTap], a long press to [onLong] with the word's bottom edge.
 */
@Composable
fun MushafPageView(
    index: QuranIndex, pal: Palette, page: MushafPage, model: ReaderModel, amiri: FontFamily, surahFont: FontFamily?,
    playingKey: String?, onTap: (Placed) -> Unit, onLong: (Placed, Float) -> Unit,
) {
    @Suppress("UNCHECKED_CAST")
    val lines = page.lines as Map<Int, List<Placed>>
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp).testTag("page${page.page}")
                .semantics { contentDescription = Lf("صفحه {0}", num(page.page)) },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            for ((line, words) in lines) {
                // A surah's first word opens it: its name, then the bismillah (not for 1 and 9).
                words.firstOrNull { it.v == 1 && it.w.n == 1 }?.let { first ->
                    Text(
                        Lf("سوره {0}", index.surahs[first.s - 1].name),
                        Modifier.fillMaxWidth().padding(vertical = 6.dp).clip(RoundedCornerShape(10.dp))
                            .background(pal.field).padding(vertical = 6.dp).testTag("psurah${first.s}"),
                        style = txt(17f, 0f, 700, pal.fg).copy(fontFamily = surahFont ?: amiri, textAlign = TextAlign.Center),
                    )
                    if (first.s != 1 && first.s != 9) Bism(pal, amiri)
                }
                Row(
                    Modifier.fillMaxWidth().testTag("pl${page.page}:$line"),
                    horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    for (at in words) {
                        val family = glyph(at.w, model.fonts, model)
                        Text(
                            if (family != null) at.w.code else plain(at.w, at.v),
                            Modifier.press({ y -> onLong(at, y) }, { onTap(at) }).testTag("pw${at.s}:${at.v}:${at.w.n}"),
                            softWrap = false,
                            maxLines = 1,
                            style = TextStyle(
                                color = if (at.key == playingKey) pal.ac else pal.fg,
                                fontSize = (QuranZoom.scale * 22).sp,
                                fontFamily = family ?: amiri,
                                lineHeight = (QuranZoom.scale * 44).sp,
                                textMotion = TextMotion.Animated,
                            ),
                        )
                    }
                }
            }
            HorizontalDivider(Modifier.padding(top = 8.dp), color = pal.line)
            Text(num(page.page), Modifier.padding(top = 4.dp), style = txt(12f, 0f, 400, pal.mute))
        }
    }
}
