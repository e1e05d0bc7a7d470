/*
 * Renders a verse's services sheet as a composable lambda with a ColumnScope receiver, so an
 * instance can be passed wherever such sheet content is expected. All inputs come through the
 * constructor: pal gives colors, marks gives the study, bookmark and note state the tiles reflect,
 * and canPlay decides which rows appear. The sheet never changes that state itself. Taps go out
 * through onStudy with a step key and onTile with an Svc, and rows change only when the caller
 * recomposes with new marks.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.startup.StartupException

import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.ui.num

import com.dorretia.app.ui.theme.txt

/**
 * Content of the verse services sheet: a head with the surah name, the
 * verse number and a close action, then a scrollable body capped at 80%
 * of the screen height:
 *
 *  1. the first non-blank translation as a two-line preview;
 *  2. a "study path" pill with one tile per STUDY_STEPS entry, done
 *     tiles filled with the accent color and showing a check icon;
 *  3. a guidance sentence;
 *  4. the service groups, each under a spacer band and a label, as
 *     48dp icon rows with a 0.5dp divider between rows. Play and
 *     Range are left out when [canPlay] is false.
 */
class VerseServicesSheet(
    val pal: Palette,
    val d: QuranIndex,
    val v: Verse,
    val onClose: () -> Unit,
    val marks: MarksState,
    val onStudy: (String) -> Unit,
    val canPlay: Boolean,
    val onTile: (Svc) -> Unit,
) {
    @Composable
    operator fun invoke(p1: ColumnScope) {
        // The head sits outside the scrolling column, so it stays put while the body scrolls. The
        // lookup subtracts one, so a v.s of 1 reads element 0 of d.surahs.
        SheetHead(pal, Lf("{0}، آیه {1}", d.surahs.get(v.s - 1).name, num(v.v)), onClose)
        // The cap is screenHeightDp times 0.8, so on an 800dp screen the body stops at 640dp and
        // longer content scrolls.
        Column(Modifier
            .heightIn(max = LocalConfiguration.current.screenHeightDp.dp * 0.8f)
            .verticalScroll(rememberScrollState()), Arrangement.Top, Alignment.Start) {
            // The first entry of v.trs whose second component is not blank is read. An empty list or
            // all-blank texts leave trText null, and then no preview is drawn.
            val trText = v.trs.firstNotNullOfOrNull { it.component2()?.takeUnless { t -> t.isBlank() } }
            if (trText != null) Text(trText, Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 10.dp)
                .testTag("svcpreview"), overflow = TextOverflow.Ellipsis, maxLines = 2,
                style = txt(14f, 22f, 400, pal.mute))
            // 1. study path, with a check icon on the done steps.
            val done = marks.study.get(v.key) ?: emptySet()
            // Tiles are 42dp tall with 5dp of padding around them, making the pill 52dp, so its
            // 26dp radius and the tiles' 21dp radius both give fully rounded ends.
            Row(Modifier
                .fillMaxWidth(1.0f)
                .padding(horizontal = 14.dp)
                .clip(RoundedCornerShape(26.dp))
                .background(pal.field, RectangleShape)
                .padding(5.0.dp), Arrangement.spacedBy(4f.dp), Alignment.Top) {
                // Each STUDY_STEPS entry must destructure into a key, a label and an icon. Weight
                // 1 gives every tile an equal share of the width left after the 4dp gaps.
                STUDY_STEPS.forEach { (key, label, icon) ->
                    val isDone = done.contains(key)
                    // A tap reports the step key whether or not the step is done. isDone comes
                    // only from marks.study, and selected exposes it to accessibility and to tests
                    // under the tag "path" plus the key.
                    Row(Modifier
                        .weight(1.0f)
                        .height(42.0.dp)
                        .clip(RoundedCornerShape(21.dp))
                        .background(if (isDone) pal.ac else Color.Transparent, RectangleShape)
                        .clickable(onClick = { onStudy(key) })
                        .testTag(("path" + key))
                        .semantics(properties = { selected = isDone }, mergeDescendants = true), Arrangement.Center, Alignment.CenterVertically) {
                        // On a done tile the check replaces the step icon, and both icon and text
                        // use pal.card against the accent fill.
                        Icon(if (isDone) MoreIcons.Check else icon, null, Modifier.size(18.0.dp), if (isDone) pal.card else pal.mute)
                        Text(label, Modifier.padding(start = 4.0.dp), maxLines = 1,
                            style = txt(13.5f, 0.0f, if (isDone) 700 else 500, if (isDone) pal.card else pal.fg))
                    }
                }
            }
            // 2. guidance sentence.
            Text(L("مسیر مطالعه من: گام‌هایی را که برای این آیه انجام داده‌اید نشان بزنید."), Modifier.padding(horizontal = 20.0.dp, vertical = 8.0.dp),
                style = txt(12.5f, 19.0f, 400, pal.mute))
            // 3. service groups; Play and Range only while playback is possible.
            listOf(
                Pair(L("شنیدن"), listOf(Svc.Play, Svc.Range)),
                Pair(L("فهم آیه"), listOf(Svc.Translations, Svc.Tafsir, Svc.Study, Svc.Lesson, Svc.Reflection, Svc.Answer, Svc.Hadith, Svc.Related)),
                Pair(L("برای من"), listOf(Svc.Bookmark, Svc.Note)),
                Pair(L("ارسال"), listOf(Svc.Copy, Svc.Share))).forEach { (label, list) ->
                val items = list.filter { canPlay || it != Svc.Play && it != Svc.Range }
                // With canPlay false the filter removes both Play and Range, so the first group is
                // empty and is skipped whole, band and label included.
                if (items.isEmpty()) return@forEach
                // This 8dp band is drawn before every group, the first one included.
                Box(Modifier
                    .fillMaxWidth(1.0f)
                    .height(8.0.dp)
                    .background(pal.bg, RectangleShape))
                Text(label, Modifier
                    .padding(start = 20.0.dp, top = 12.0.dp, end = 0.0.dp, bottom = 2.0.dp)
                    .semantics(mergeDescendants = false){}, style = txt(14f, 0.0f, 600, pal.ac))
                items.forEachIndexed { idx, svc ->
                    val bookmarked = svc == Svc.Bookmark && marks.bookmarks.contains(v.key)
                    // Any note entry for the key counts, even an empty one, so the row switches to
                    // the edit wording.
                    val noted = svc == Svc.Note && marks.notes.get(v.key) != null
                    // clickable comes before the padding, so the whole full-width row takes the
                    // tap, and heightIn sets a 48dp minimum. Only the bookmark state is exposed as
                    // selected; a noted row shows its state by color and label alone.
                    Row(Modifier
                        .fillMaxWidth(1.0f)
                        .heightIn(48.dp)
                        .clickable(onClick = { onTile(svc) })
                        .padding(horizontal = 20.0.dp)
                        .testTag(("svc" + svc.name))
                        .semantics(mergeDescendants = true, properties = { selected = bookmarked }), Arrangement.Start, Alignment.CenterVertically) {
                        // A bookmarked row always shows the filled bookmark icon. Any Svc not
                        // listed in the when reaches else and throws StartupException during
                        // composition.
                        Icon(if (bookmarked) VerseIcons.BookmarkOn else when (svc) {
                            Svc.Play -> VerseIcons.Play
                            Svc.Range -> MoreIcons.Range
                            Svc.Translations -> VerseIcons.Translations
                            Svc.Tafsir -> VerseIcons.Read
                            Svc.Share -> VerseIcons.Share
                            Svc.Copy -> VerseIcons.Copy
                            Svc.Bookmark -> VerseIcons.Bookmark
                            Svc.Study -> MoreIcons.Study
                            Svc.Lesson -> InfoIcons.Lesson
                            Svc.Reflection -> InfoIcons.Reflection
                            Svc.Answer -> InfoIcons.Answer
                            Svc.Hadith -> InfoIcons.Hadith
                            Svc.Note -> VerseIcons.Note
                            Svc.Related -> InfoIcons.Related
                            else -> throw StartupException(svc.name)
                        }, null, Modifier.size(24.0.dp), if (bookmarked || noted) pal.ac else pal.mute)
                        // Bookmark and Note rows change their wording when the verse already has
                        // that mark; other rows show svc.faLabel.
                        Text(
                            when {
                                bookmarked -> L("برداشتن نشانک")
                                noted -> L("ویرایش یادداشت")
                                else -> L(svc.faLabel)
                            },
                            Modifier.padding(start = 22.0.dp).weight(1.0f),
                            maxLines = 1,
                            style = txt(16f, 0.0f, 400, pal.fg))
                    }
                    // The 66dp inset is the 20dp padding plus the 24dp icon plus the 22dp text
                    // start, so each divider starts under the label. The last row of a group gets
                    // no divider.
                    if (idx < items.lastIndex) HorizontalDivider(Modifier.padding(start = 66.0.dp), 0.5.dp, pal.line)
                }
            }
            // Adds 8dp after the last group, inside the scroll area.
            Spacer(Modifier.height(8.0.dp))
        }
    }
}
