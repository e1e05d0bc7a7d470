/*
 * Renders the study sheet for one verse as a composable extension that the caller runs inside its
 * own ColumnScope, so the header, scroll area, divider and footer stack into that column. All
 * loading state, the picked word number and the navigation rules come from the constructor: the
 * code reads them on each composition and reports taps back through onWord, onRetry, onStep and
 * onClose without changing any of them itself. The word area is chosen first by whether wordList
 * has entries, then by wordsLoad, and the picked word's details are chosen by the state of morph.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.CompositionLocalProvider

import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.txt

/** Content of the verse study sheet: a header, a scrollable column with the word picker and the
 *  picked word's details (or a retry / loading line while the words are missing), then the verse's
 *  translations; below it a divider and the previous/next verse footer. */
internal class StudySheetContent(
    private val palette: Palette,
    private val index: QuranIndex,
    private val surah: Int,
    private val verse: Int,
    private val onClose: () -> Unit,
    private val wordList: List<Word>?,
    private val wordsLoad: Load<*>,
    private val onRetry: () -> Unit,
    private val translations: List<Pair<String, String>>,
    private val fontOf: (Word) -> TextStyle,
    private val amiri: FontFamily,
    private val picked: MutableState<Int?>,
    private val onWord: (Word) -> Unit,
    private val morph: Load<Map<Int, Morph>?>?,
    private val stepOf: (Int, Int, Int) -> Pair<Int, Int>?,
    private val onStep: (Int, Int) -> Unit
) {
    /**
     * Declared as an operator invoke on ColumnScope, so a holder calls it as content() from within
     * a Column and gets access to scope modifiers such as weight.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Sheet title: surah name and verse number.
        val verseLabel = Lf("جزئیات آیه: {0}، آیه {1}", index.surahs[surah - 1].name, num(verse))
        // surah is 1-based here: surah 1 reads index.surahs[0], and a value of 0 or past the list
        // size throws.
        SheetHead(palette, verseLabel, onClose)
        // The scroll area is capped at 72% of the screen height, for example 576dp on an 800dp
        // screen, so the footer below stays visible while long content scrolls.
        Column(
            Modifier.heightIn(
                max = (LocalConfiguration.current.screenHeightDp * 0.72f).dp
            ).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)
        ) {
            // A null or empty list both fall through to the wordsLoad branch after the elvis
            // operator, so the picker never renders with no words.
            wordList?.takeUnless { it.isEmpty() }?.let { words ->
                // The Arabic words are laid out right to left.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    // The current picked number is passed in for display, and a tapped word goes
                    // only to onWord; this code never writes picked itself.
                    WordPicker(words, fontOf, amiri, palette, picked.value) { onWord(it) }
                }
                // Details of the picked word, read as one semantic node.
                val sw = words.firstOrNull { it.n == picked.value }
                // The test tag lets UI tests locate the details box.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp)
                        .clip(RoundedCornerShape(12.dp)).background(palette.field).padding(14.dp)
                        .testTag("swinfo")
                        .semantics(mergeDescendants = true) {}
                ) {
                    // sw is null when nothing is picked or when the picked number matches no
                    // word's n, and in both cases the hint text is shown.
                    if (sw == null) Text(
                        L("روی هر کلمه بزنید تا صوت و ریشه آن را ببینید."), style = txt(14f, 22f, 400, palette.mute)
                    )
                    else {
                        Text(Lf("کلمه {0}", num(sw.n)), style = txt(14.5f, 0f, 700, palette.fg))
                        // A blank meaning gets no row, and the same blank check is applied to
                        // root, lemma and desc below.
                        if (sw.meaning.isNotBlank()) Fact(palette, L("معنی"), sw.meaning)
                        // A null morph is handled like Loading, so the details show the loading
                        // line until a result exists.
                        when (morph) {
                            // The morphology retry below calls the same onRetry as the word list
                            // failure.
                            null, Load.Loading -> Text(L("در حال آوردن…"), style = txt(13f, 0f, 400, palette.mute))
                            is Load.Failed -> Text(
                                L("ریشه و صرف بار نشد؛ دوباره امتحان کنید."),
                                modifier = Modifier.clickable(onClick = onRetry).testTag("swretry"),
                                style = txt(13f, 0f, 400, palette.mute)
                            )
                            is Load.Ready -> {
                                // Morphology is keyed by the word's number.
                                val m = morph.value?.get(sw.n)
                                // m is also null when morph is Ready but holds a null map, so that
                                // case shows the same not-recorded message as a missing entry.
                                if (m == null) Text(
                                    L("ریشه و صرف این کلمه هنوز در پنل ثبت نشده است."),
                                    style = txt(13f, 0f, 400, palette.mute)
                                )
                                else {
                                    if (m.root.isNotBlank()) Fact(palette, L("ریشه"), m.root)
                                    if (m.lemma.isNotBlank()) Fact(palette, L("بن\u200cواژه"), m.lemma)
                                    if (m.desc.isNotBlank()) Fact(palette, L("نوع"), m.desc)
                                }
                            }
                        }
                    }
                }
            } ?: when (wordsLoad) {
                // The word list failed to load: tap to retry.
                is Load.Failed -> Text(
                    L("کلمه\u200cهای آیه بار نشد؛ دوباره امتحان کنید."),
                    modifier = Modifier.clickable(onClick = onRetry).padding(vertical = 20.dp).testTag("swfail"),
                    style = txt(14f, 0f, 400, palette.fg)
                )
                // The word list is still loading.
                else -> Row(Modifier.padding(vertical = 24.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Any wordsLoad state other than Failed reaches this loading row.
                    CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp, color = palette.ac)
                    Text(L("در حال آوردن…"), modifier = Modifier.padding(start = 10.dp), style = txt(14f, 0f, 400, palette.mute))
                }
            }
            // Only the second value of each pair is shown. TextDirection.Content makes each
            // translation take its direction from its own text.
            translations.forEach { (_, text) ->
                Text(text, modifier = Modifier.padding(vertical = 6.dp),
                    style = txt(15f, 28f, 400, palette.fg).copy(textDirection = TextDirection.Content))
            }
        }
        // The divider sits outside the capped scroll area, so it and the footer stay fixed while
        // the content scrolls.
        HorizontalDivider(color = palette.line, thickness = 0.5.dp)
        // Previous / next verse footer; a button is disabled where stepOf gives no target.
        val prev = stepOf(surah, verse, -1)
        // Each result pairs a surah with a verse, passed to onStep in that order, and null means
        // there is no neighbour in that direction.
        val next = stepOf(surah, verse, 1)
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
            verticalAlignment = Alignment.Top
        ) {
            // With no target, the click is disabled and the text uses the line colour, so the
            // button looks inactive.
            Text(
                L("آیه قبل"),
                modifier = Modifier.testTag("swprev").clip(RoundedCornerShape(10.dp))
                    .clickable(enabled = prev != null) { prev?.let { onStep(it.first, it.second) } }
                    .padding(12.dp),
                style = txt(14f, 0f, 600, if (prev != null) palette.ac else palette.line)
            )
            // The weighted spacer takes all the leftover width, pushing the two buttons to
            // opposite ends of the row.
            Spacer(Modifier.weight(1f))
            // Mirrors the previous-verse button, using the forward step result.
            Text(
                L("آیه بعد"),
                modifier = Modifier.testTag("swnext").clip(RoundedCornerShape(10.dp))
                    .clickable(enabled = next != null) { next?.let { onStep(it.first, it.second) } }
                    .padding(12.dp),
                style = txt(14f, 0f, 600, if (next != null) palette.ac else palette.line)
            )
        }
    }
}
