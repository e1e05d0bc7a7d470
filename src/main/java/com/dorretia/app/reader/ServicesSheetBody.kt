/*
 * Renders the content of the per-verse services sheet inside the caller's column. A header names
 * the surah and verse. Below it, a scrolling area capped at 80% of screen height holds a
 * translation preview, a row of study-step pills and the grouped service rows. Taps are passed
 * out, as a step key to onStudy or a Svc to onTile. Completed, bookmarked and noted states are
 * read from marks when drawing, so changes made by the callbacks show up only through that state.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.txt

/** Body of the verse services sheet: header, translation preview, study
 *  path and the service rows grouped by purpose. */
@Composable
fun ColumnScope.ServicesSheetBody(
    p: Palette,
    index: QuranIndex,
    verse: Verse,
    onTile: (Svc) -> Unit,
    onStudy: (String) -> Unit,
    marks: MarksState,
    canPlay: Boolean,
    onClose: () -> Unit,
) {
    // verse.s is 1-based, so verse.s = 2 reads s[1]; a value outside 1..s.size throws.
    val s = index.surahs
    // Fills the surah name and the verse number, passed through num, into the title; onClose is
    // handed to the header.
    SheetHead(p, Lf("{0}، آیه {1}", s[verse.s - 1].name, num(verse.v)), onClose)
    val scroll = rememberScrollState()
    // On a 800 dp tall screen the column is capped at 640 dp; shorter content keeps its own
    // height, and longer content scrolls.
    val screenH = LocalConfiguration.current.screenHeightDp
    Column(
        Modifier.heightIn(max = (screenH * 0.8f).dp).verticalScroll(scroll),
    ) {
        // Preview of the first translation, when it has text.
        val def = verse.trs.firstOrNull()?.second?.takeIf { it.isNotBlank() }
        // def is null when there are no translations or the first one is blank, and then no
        // preview is shown; a long translation is cut to two lines with an ellipsis.
        if (def != null) Text(
            def,
            Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 10.dp)
                .testTag("svcpreview"),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = txt(14f, 22f, 400, p.mute),
        )
        // Study path: each step toggles through onStudy and shows filled
        // with a check once it is done for this verse.
        val done = marks.study[verse.key].orEmpty()
        // The rounded track with 5 dp inner padding holds the step pills.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 14.dp).clip(RoundedCornerShape(26.dp))
                .background(p.field).padding(5.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Each STUDY_STEPS entry is destructured into a key, a title and an idle icon;
            // weight(1f) gives every pill an equal share of the row width.
            STUDY_STEPS.forEach { (key, title, idle) ->
                val on = key in done
                // A completed step is filled with the accent colour; an open step stays
                // transparent so the track shows through.
                val fill = if (on) p.ac else Color.Transparent
                Row(
                    Modifier.weight(1f).height(42.dp).clip(RoundedCornerShape(21.dp)).background(fill)
                        .clickable { onStudy(key) }.testTag("path" + key)
                        .semantics(true) {
                            // semantics(true) merges the icon and title into one button, so
                            // accessibility reads a single control with this completion state.
                            stateDescription = if (on) "تکمیل شد" else "تکمیل نشده"
                            role = Role.Button
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A check replaces the idle icon once the step is done; the description is
                    // null because the title already labels the pill.
                    Icon(if (on) MoreIcons.Check else idle, null, Modifier.size(18.dp), if (on) p.card else p.mute)
                    Text(
                        title,
                        Modifier.padding(start = 4.dp),
                        maxLines = 1,
                        style = txt(13.5f, 0f, if (on) 700 else 500, if (on) p.card else p.fg),
                    )
                }
            }
        }
        Text(
            L("مسیر مطالعه من: گام‌هایی را که برای این آیه انجام داده‌اید نشان بزنید."),
            Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            style = txt(12.5f, 19f, 400, p.mute),
        )
        // Four groups; bookmark and note are tiles of their own.
        listOf(
            L("شنیدن") to listOf(Svc.Play, Svc.Range),
            L("فهم آیه") to listOf(Svc.Translations, Svc.Tafsir, Svc.Study, Svc.Lesson, Svc.Reflection, Svc.Answer, Svc.Hadith, Svc.Related),
            L("برای من") to listOf(Svc.Bookmark, Svc.Note),
            L("ارسال") to listOf(Svc.Copy, Svc.Share),
        ).forEach { (group, allActions) ->
          val actions = allActions.filter { canPlay || (it != Svc.Play && it != Svc.Range) }
          // Without canPlay, Play and Range are dropped, the listening group becomes empty, and
          // its band and heading are skipped too.
          if (actions.isEmpty()) return@forEach
          // A full-width band separates each group from the previous one.
          Box(Modifier.fillMaxWidth().height(8.dp).background(p.bg))
          Text(
            group, modifier = Modifier.padding(start = 20.dp, top = 12.dp, bottom = 2.dp)
                .semantics { heading() },
            style = txt(14f, 0f, 600, p.ac),
          )
          // One row per service, with a hairline between rows.
          actions.forEachIndexed { i, a ->
            val bookmarked = a == Svc.Bookmark && marks.bookmarks.contains(verse.key)
            // A row counts as bookmarked or noted only for its own service, from set membership or
            // a non-null note entry for this verse.
            val noted = a == Svc.Note && marks.notes[verse.key] != null
            // bookmarked is tested first so it overrides the plain Bookmark icon; the else branch
            // covers Related and any Svc not listed.
            val icon = when {
                bookmarked -> VerseIcons.BookmarkOn
                a == Svc.Play -> VerseIcons.Play
                a == Svc.Range -> MoreIcons.Range
                a == Svc.Translations -> VerseIcons.Translations
                a == Svc.Tafsir -> VerseIcons.Read
                a == Svc.Share -> VerseIcons.Share
                a == Svc.Copy -> VerseIcons.Copy
                a == Svc.Bookmark -> VerseIcons.Bookmark
                a == Svc.Study -> MoreIcons.Study
                a == Svc.Lesson -> InfoIcons.Lesson
                a == Svc.Reflection -> InfoIcons.Reflection
                a == Svc.Answer -> InfoIcons.Answer
                a == Svc.Hadith -> InfoIcons.Hadith
                a == Svc.Note -> VerseIcons.Note
                else -> InfoIcons.Related
            }
            // Active bookmark and note rows use the accent colour; all other icons are muted.
            val color = when {
                bookmarked || noted -> p.ac
                else -> p.mute
            }
            // clickable comes before padding, so the full width including the 20 dp margins is
            // tappable, and rows are at least 48 dp tall.
            Row(
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .clickable { onTile(a) }
                    .padding(horizontal = 20.dp)
                    .testTag("svc${a.name}")
                    .semantics(true) { role = Role.Button },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(icon, null, Modifier.size(24.dp), color)
                // For an active bookmark or note, the label names the action that changes the
                // existing state instead of the service's default faLabel.
                val labelText = when {
                    bookmarked -> L("برداشتن نشانک")
                    noted -> L("ویرایش یادداشت")
                    else -> L(a.faLabel)
                }
                Text(labelText, modifier = Modifier.padding(start = 22.dp).weight(1f), maxLines = 1, style = txt(16f, 0f, 400, p.fg))
            }
            // Dividers go only between rows, never after the last one in a group.
            if (i < actions.lastIndex) {
                // The 66 dp inset is the 20 dp row padding plus the 24 dp icon plus the 22 dp
                // label padding, so the line starts under the label text.
                HorizontalDivider(Modifier.padding(start = 66.dp), thickness = 0.5.dp, color = p.line)
            }
          }
        }
        // Adds room below the last group so it does not sit against the sheet edge.
        Spacer(Modifier.height(8.dp))
    }
}
