/*
 * Builds the body of the "More" sheet for one verse inside a Compose column: a head row with a
 * title and close action, then groups of tappable rows, each of which sends its VerseAct to onAct.
 * Each group is a list of (act, label, icon) triples. The play entries appear only when canPlay is
 * true, the read-mode entry only when reading is false, and the word-by-word label follows wbw.
 * Empty groups are dropped before drawing, and the groups sit in a scrolling column that is capped
 * at three quarters of the screen height.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * محتوای شیت «بیشتر» برای آیه: گروه‌های کنش‌ها با جداکننده میان آن‌ها.
 */
@Composable
fun ColumnScope.MoreSheetContent(
    palette: Palette,
    verse: Verse,
    index: QuranIndex,
    onClose: () -> Unit,
    canPlay: Boolean,      // پخش از این آیه، پخش بازه‌ای و تکرار آیه
    wbw: Boolean,          // کلمه به کلمه روشن است
    reading: Boolean,      // فقط وقتی reading=false، «نمایش در حالت خواندن»
    onAct: (VerseAct) -> Unit,
) {
    val c = palette
    // The title takes the surah name from index.surahs at position verse.s - 1, so a value of 1
    // reads the first entry in that list.
    val t = Lf("{0}، آیه {1}", index.surahs[verse.s - 1].name, num(verse.v))

    SheetHead(c, t, onClose)

    // Example: if canPlay is false, the second group is empty and the filter removes it, so four
    // groups remain and only three separators are drawn.
    val blocks: List<List<Triple<VerseAct, String, ImageVector>>> = listOf(
        listOf(Triple(VerseAct.Save, L("ذخیره در…"), VerseIcons.Bookmark),
            Triple(VerseAct.CopyAdv, L("کپی پیشرفته"), VerseIcons.Copy)),
        buildList<Triple<VerseAct, String, ImageVector>> {
            // All three play entries test the same flag, so they appear together or not at all.
            if (canPlay) add(Triple(VerseAct.Play, L("پخش از این آیه"), VerseIcons.Play))
            if (canPlay) add(Triple(VerseAct.Range, L("پخش بازه‌ای"), MoreIcons.Range))
            if (canPlay) add(Triple(VerseAct.Repeat, L("آیه را تکرار کن"), MoreIcons.Review))
        },
        listOf(Triple(VerseAct.Words, L(if (wbw) "بستن کلمه به کلمه" else "کلمه به کلمه"), VerseIcons.Words),
            Triple(VerseAct.Translations, L("ترجمه‌ها"), VerseIcons.Translations),
            Triple(VerseAct.Feedback, L("بازخورد ترجمه"), MoreIcons.Flag)),
        listOf(Triple(VerseAct.Link, L("کپی پیوند آیه"), VerseIcons.Link),
            Triple(VerseAct.Qr, L("پیوند و کد QR"), MoreIcons.Grid),
            Triple(VerseAct.Embed, L("ابزار جاسازی"), MoreIcons.Code)),
        buildList { if (!reading) add(Triple(VerseAct.ReadMode, L("نمایش در حالت خواندن"), VerseIcons.Read))
            // Svc is added unconditionally, so this last group is never empty and never filtered
            // out; when reading is true it holds only Svc.
            add(Triple(VerseAct.Svc, L("همه خدمات آیه"), VerseIcons.More)) },
    ).filter { it.isNotEmpty() }
    // بدنه اسکرول‌پذیر تا سه‌چهارم ارتفاع صفحه
    Column(
        Modifier.heightIn(max = (LocalConfiguration.current.screenHeightDp.dp * 0.75f))
            .verticalScroll(rememberScrollState())) {
        // A separator is drawn before every group except the first, so n groups give n - 1 gaps;
        // its colour depends on palette.dark.
        blocks.forEachIndexed { bi, b ->
            if (bi > 0) Spacer(Modifier.fillMaxWidth().height(8.dp)
                .background(if (c.dark) Color(0x33000000) else Color(0xFFF0F0F0), RectangleShape)
                .testTag("migap"))
            // Each click lambda is remembered with onAct and the act as keys, so it is kept until
            // either of them changes. The test tag is "mi" plus the enum name, for example miSave,
            // and merged semantics expose each row as one node.
            b.forEach { (a, lbl, ic) ->
                Row(Modifier.fillMaxWidth().heightIn(min = 52.dp)
                    .clickable(onClick = remember(onAct, a) { { onAct(a) } })
                    .padding(horizontal = 20.dp)
                    .testTag("mi" + a.name)
                    .semantics(mergeDescendants = true) {},
                    verticalAlignment = Alignment.CenterVertically) {
                    // The icon has no content description, so the label in the merged row is the
                    // only accessible text.
                    Icon(ic, null, Modifier.size(24.dp), tint = c.mute)
                    Text(lbl, Modifier.padding(start = 22.dp),
                        style = txt(16f, 0f, 400, c.fg))
                }
            }
        }
    }
}
