/*
 * Builds the verse-level bottom sheets of the reader (services, study, copy, embed, feedback and
 * repeat) and the small row controls used inside them. Each sheet function keeps only the state
 * that must survive recomposition, using remember. It passes that state and the caller's callbacks
 * to a matching content composable inside InSheet, which also receives the sheet's test tag, a
 * localized title and onClose. Results leave only through callbacks such as onCopy, onSend or
 * onGo. Every color is taken from the Palette passed in.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp

import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.InSheet
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/** تعداد تکرارهای قابل انتخاب. */
val REPEAT_TIMES = listOf(1, 2, 3, 5, 7, 10)

/** برگهٔ «همه خدمات آیه». */
@Composable
fun BoxScope.ServicesSheet(
    p: Palette,
    index: QuranIndex,
    v: Verse,
    marks: MarksState,
    translOpen: Boolean,
    onTile: (Svc) -> Unit,
    onStudy: (String) -> Unit,
    onClose: () -> Unit,
) {
    // Holds no state of its own; translOpen and the per-index callbacks go to the content
    // unchanged.
    InSheet(p, "svcsheet", "", onClose) {
        ServicesSheetBody(p, index, v, onTile, onStudy, marks, translOpen, onClose)
    }
}

/** برگهٔ «جزئیات آیه». */
@Composable
fun BoxScope.StudySheet(
    p: Palette,
    index: QuranIndex,
    s: Int,
    v: Int,
    words: Load<SurahWords>,
    morph: Load<Map<Int, Morph>?>?,
    trs: List<Pair<String, String>>,
    selFont: FontFamily,
    fontOf: (Word) -> androidx.compose.ui.text.TextStyle,
    onWord: (Word) -> Unit,
    onRetry: () -> Unit,
    stepOf: (Int, Int, Int) -> Pair<Int, Int>?,
    onStep: (Int, Int) -> Unit,
    onClose: () -> Unit,
) {
    // Keyed on s and v, so moving to another verse creates a fresh holder with no selected word.
    val picked = remember(s, v) { mutableStateOf<Int?>(null) }
    // کلمه‌های همین آیه، بدون نشانهٔ پایان آیه
    val verseWords = (if (words is Load.Ready) words.value else null)?.verses?.get(v)?.filter { !it.end }
    // When words is not Ready, or verse v is absent, verseWords is null; words and onRetry are
    // passed along as well.
    InSheet(p, "studysheet", "", onClose) {
        with(StudySheetContent(p, index, s, v, onClose, verseWords, words, onRetry, trs, fontOf, selFont, picked, { picked.value = it.n; onWord(it) }, morph, stepOf, onStep)) { invoke() }
    }
    // Runs on first composition and whenever s or v changes, clearing any word that was picked.
    LaunchedEffect(s, v) { picked.value = null }
}

/**
 * Lays out a label that takes the remaining width, a minus button, the value in a fixed 72 dp slot
 * and a plus button. The buttons' test tags are tag with "-" or "+" appended. The value's polite
 * live region lets accessibility services announce the new value after a step.
 */
@Composable
fun Stepper(
    p: Palette, label: String, value: String, tag: String,
    canDown: Boolean, canUp: Boolean, onDown: () -> Unit, onUp: () -> Unit,
) {
    Row(Modifier.fillMaxWidth().heightIn(min = 56.dp).padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Text(label, style = txt(15f, 0f, 500, p.fg), modifier = Modifier.weight(1f))
        StepIcon(p, MoreIcons.Minus, L("آیه پیش"), "$tag-", canDown, onDown)
        Text(value, style = txt(16f, 0f, 700, p.ac),
            modifier = Modifier.width(72.dp).testTag(tag).semantics { liveRegion = LiveRegionMode.Polite },
            textAlign = TextAlign.Center)
        StepIcon(p, MoreIcons.Plus, L("آیه پس"), "$tag+", canUp, onUp)
    }
}

/**
 * Draws a 40 dp circular button. When on is false, clicks are disabled and the tint falls back to
 * p.line, so the disabled state is shown by color alone. The content description sits on the box
 * and the icon passes null, so the button is announced once.
 */
@Composable
fun StepIcon(p: Palette, ic: androidx.compose.ui.graphics.vector.ImageVector, cd: String, tag: String, on: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.size(40.dp).clip(CircleShape).background(p.field)
            .clickable(enabled = on, onClick = onClick).testTag(tag).semantics(mergeDescendants = false) { contentDescription = cd },
        contentAlignment = Alignment.Center,
    ) { androidx.compose.material3.Icon(ic, null, Modifier.size(20.dp), tint = if (on) p.ac else p.line) }
}

/**
 * The whole row is the click target, and its semantics are merged so the text and the selected
 * state are read together. When sel is true, the 22 dp circle is filled with the accent color and
 * shows a check tinted with p.card; otherwise it is a transparent ring in p.line. A disabled row
 * mutes only its text.
 */
@Composable
fun CheckRow(
    p: Palette, text: String, sel: Boolean, enabled: Boolean,
    testTag: String, onClick: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().heightIn(min = 52.dp).clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 20.dp).testTag(testTag).semantics(mergeDescendants = true) { selected = sel },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, style = txt(15f, 0f, 500, if (enabled) p.fg else p.mute), modifier = Modifier.weight(1f))
        Box(
            Modifier.size(22.dp).clip(CircleShape)
                .background(if (sel) p.ac else Color.Transparent)
                .border(2.dp, if (sel) p.ac else p.line, CircleShape),
            contentAlignment = Alignment.Center,
        ) { if (sel) androidx.compose.material3.Icon(MoreIcons.Check, null, Modifier.size(16.dp), tint = p.card) }
    }
}

// جای دو بخش «الف:ب» را عوض می‌کند و هر بخش را با num نمایش می‌دهد.
internal fun label(label: String) = "${num(label.split(':')[1].toInt())}:${num(label.split(':')[0].toInt())}"

@Composable
fun BoxScope.CopySheet(p: Palette, v: Verse, onCopy: (Set<String>) -> Unit, onClose: () -> Unit) {
    // "tr" starts on only when the verse has translations, and "link" starts off. The map has no
    // remember key, so it keeps its values while the sheet stays composed, even if v changes.
    val f = remember { mutableStateMapOf("ar" to true, "tr" to v.trs.isNotEmpty(), "ref" to true, "link" to false) }
    InSheet(p, "copysheet", "", onClose) { CopySheetContent(p, onClose, v, f, onCopy) }
}

@Composable
fun BoxScope.EmbedSheet(p: Palette, index: QuranIndex, v: Verse, onCopy: (String) -> Unit, onOpen: (String) -> Unit, onClose: () -> Unit) {
    // s is 1-based: index.surahs[s - 1] needs 1 ≤ s ≤ the number of surahs, and the address query
    // takes the form "s:ayah", for example "2:255".
    val s = v.s
    val ayah = v.v
    val url = "https://www.verse-viewer.example/embed/?verses=$s:$ayah"
    // Placeholders {0}, {1} and {2} take the address, the surah name and the ayah number formatted
    // by num.
    val code = Lf("<iframe src=\"{0}\" width=\"100%\" height=\"320\" style=\"border:0\" loading=\"lazy\" title=\"سوره {1}، آیه {2}\"></iframe>",
        url, index.surahs[s - 1].name, num(ayah))
    InSheet(p, "emsheet", L("ابزار جاسازی"), onClose) { EmbedSheetContent(p, onClose, code, onCopy, onOpen, v) }
}

@Composable
fun Fact(p: Palette, k: String, v: String) {
    // Top alignment keeps the key on the first line when a long value wraps. Content direction
    // lets the value follow its own script direction.
    Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.Top) {
        Text("$k: ", style = txt(13.5f, 0f, 600, p.mute))
        Text(v, style = txt(14.5f, 0f, 500, p.fg).copy(textDirection = TextDirection.Content))
    }
}

@Composable
fun BoxScope.RepeatSheet(
    p: Palette, labels: ArrayList<String>, from: String, single: Boolean,
    onGo: (start: Int, end: Int, times: Int, indefinite: Int) -> Unit,
    onClose: () -> Unit,
) {
    // indexOf returns -1 when from is not in labels, and that is coerced to 0. With seven labels,
    // from at index 2 and single false, this gives s = 2, e = 6 and times = 1. With single true,
    // it gives e = 2 and times = 3. These values are computed once and do not follow later changes
    // to from or single.
    val s = remember { mutableIntStateOf(labels.indexOf(from).coerceAtLeast(0)) }
    val e = remember { mutableIntStateOf(if (single) s.intValue else labels.lastIndex) }
    val times = remember { mutableIntStateOf(if (single) 3 else 1) }
    val indefinite = remember { mutableIntStateOf(1) }
    InSheet(p, "repsheet", L("پخش تا… و تکرار"), onClose) {
        RepeatSheetContent(p, onClose, labels, s, e, times, indefinite, onGo)
    }
}

/**
 * The selected chip is the one equal to sel, so a sel outside REPEAT_TIMES highlights no chip.
 * Test tags join tag and the count, so "rep" and 5 give "rep5". onPick receives the count itself,
 * not its position.
 */
@Composable
fun Times(pal: Palette, label: String, sel: Int, tag: String, onPick: (Int) -> Unit) {
    Text(label, Modifier.padding(start = 20.dp, top = 8.dp), style = txt(14f, 0f, 500, pal.mute))
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        for (n in REPEAT_TIMES) {
            val on = n == sel
            Text(
                if (n == 1) L("یک بار") else Lf("{0} بار", num(n)),
                Modifier.testTag(tag + n).clip(CircleShape).background(if (on) pal.ac else pal.field)
                    .clickable { onPick(n) }.padding(horizontal = 14.dp, vertical = 9.dp)
                    .semantics { selected = on },
                style = txt(14f, 0f, if (on) 700 else 500, if (on) pal.card else pal.fg),
            )
        }
    }
}
