/*
 * Builds the body of an audio player sheet from one PlayState snapshot: a surah badge, title and
 * verse subtitle, an optional repeat line, a progress bar, an optional problem row, the transport
 * controls and a reciter picker row. The class holds no state of its own, so everything shown is
 * derived again from state, surahNumber and verseNumber on every composition. Every user action is
 * passed outward through the constructor callbacks, so the caller decides what playback actually
 * does. A new PlayState must reach a new instance, or the caller must recompose, for the sheet to
 * change.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

import java.util.Locale
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.txt

/**
 * Takes a fixed snapshot of the data and callbacks, so the operator invoke lets an instance be
 * called like a function inside a ColumnScope. surahNumber is 1-based and must lie within
 * index.surahs.
 */
internal class PlayerSheetContent(
    private val palette: Palette, private val onReciter: () -> Unit,
    private val index: QuranIndex, private val surahNumber: Int,
    private val state: PlayState, private val verseNumber: Int,
    private val surahFont: FontFamily?,
    private val onRetry: () -> Unit, private val onRepeat: () -> Unit,
    private val onPrev: () -> Unit, private val onToggle: () -> Unit,
    private val onNext: () -> Unit, private val onStop: () -> Unit,
    private val onClose: () -> Unit,
) {
    /**
     * Reads state once at the top and then lays out one centered column. Taps only forward to the
     * callbacks and never change anything here.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Converts the 1-based surah number to a list index, so surah 1 reads element 0. A number
        // of 0 or one past the list size throws here.
        val surah = index.surahs[surahNumber - 1]
        val problem = state.problem
        // Pause is shown while playing, or while loading without a problem.
        val playing = state.playing || (state.loading && problem == null)
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .padding(top = 8.dp).size(176.dp).clip(RoundedCornerShape(16.dp))
                    .background(color = palette.acSoft),
                contentAlignment = Alignment.Center,
            ) {
                // With a surah font, the number is zero-padded to three digits in Locale.ROOT so
                // the digits stay ASCII whatever the device locale is, and 7 becomes "007" drawn
                // in that font. Without the font, the surah's ar text is shown instead.
                if (surahFont != null) {
                    Text(
                        text = String.format(Locale.ROOT, "%03d", surahNumber),
                        style = TextStyle(
                            color = palette.ac,
                            fontSize = 64.sp,
                            fontFamily = surahFont,
                        ),
                    )
                } else {
                    Text(
                        text = surah.ar,
                        style = txt(30f, 0f, 700, palette.ac),
                    )
                }
            }
            // Marked as a heading so screen readers can jump to it. The surah name fills the {0}
            // slot of the format string.
            Text(
                modifier = Modifier.padding(top = 18.dp).semantics { heading() },
                text = Lf("\u0633\u0648\u0631\u0647 {0}", surah.name),
                style = txt(20f, 0f, 700, palette.fg),
            )
            // The first part is a fixed label when state.bism is set; otherwise it is verse
            // verseNumber out of surah.verses, both passed through num. A separator and then the
            // reciter's name, or a fallback label when no reciter is set, follow the first part.
            val subtitle = (if (state.bism) L("\u0628\u0633\u0645\u200c\u0627\u0644\u0644\u0647") else Lf(
                "\u0622\u06cc\u0647 {0} \u0627\u0632 {1}",
                num(verseNumber), num(surah.verses)
            )) + "\u060c " + (state.reciter?.name ?: L("\u0642\u0627\u0631\u06cc"))
            Text(
                modifier = Modifier.padding(top = 4.dp),
                text = subtitle, style = txt(15f, 0f, 400, palette.mute),
                textAlign = TextAlign.Center,
            )
            // repeatText gives an empty string when there is nothing to report, and then no line
            // is drawn at all.
            val rep = repeatText(state)
            if (rep.isNotEmpty()) {
                Text(
                    modifier = Modifier.padding(top = 2.dp), text = rep,
                    style = txt(13.5f, 0f, 600, palette.ac),
                )
            }
            // A 4dp track in the line colour, with the accent fill laid over it from the start
            // edge.
            Box(
                modifier = Modifier.padding(top = 18.dp).fillMaxWidth().height(height = 4.dp)
                    .clip(shape = CircleShape).background(color = palette.line),
                contentAlignment = Alignment.TopStart,
            ) {
                // The fill width is state.progress times the track width, so 0.25 covers a quarter
                // of the track.
                Box(
                    modifier = Modifier.fillMaxWidth(
                        fraction = state.progress
                    )
                        .height(height = 4.dp).clip(shape = CircleShape).background(color = palette.ac)
                )
            }
            // The problem row appears only while state.problem is non-null, and it goes away by
            // itself once a new state clears it.
            if (problem != null) {
                Row(
                    modifier = Modifier.padding(top = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight gives the message all the width the pill does not use, so long
                    // messages wrap instead of pushing the pill off the row.
                    Text(
                        modifier = Modifier.weight(weight = 1f).testTag(tag = "fperror"),
                        text = playMessage(problem),
                        style = txt(14f, 0f, 400, palette.fg),
                    )
                    // The label and the action are both chosen by whether the problem is NoTiming.
                    // NoTiming leads to onReciter, so the user can pick another reciter, and any
                    // other problem leads to onRetry.
                    Pill(
                        palette,
                        L(
                            if (problem == PlayProblem.NoTiming) "\u0642\u0627\u0631\u06cc \u062f\u06cc\u06af\u0631" else "\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647"
                        ),
                        "fpretry",
                        { if (state.problem == PlayProblem.NoTiming) onReciter() else onRetry() },
                        true,
                    )
                }
            }
            // Five controls are spread evenly: repeat and close are smaller and muted, while
            // previous and next are larger and use the foreground colour.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Ctl(
                    palette, VerseIcons.Repeat, L("\u062a\u06a9\u0631\u0627\u0631"),
                    "prepbtn", 48, palette.mute, false, onRepeat
                )
                Ctl(
                    palette, PlayIcons.Prev, L("\u0622\u06cc\u0647 \u0642\u0628\u0644\u06cc"),
                    "pprev", 56, palette.fg, true, onPrev
                )
                // The central 64dp accent circle is the only control drawn here instead of through
                // Ctl.
                Box(
                    modifier = Modifier
                        .size(size = 64.dp).clip(shape = CircleShape)
                        .background(color = palette.ac)
                        .clickable(onClick = onToggle)
                        .testTag(tag = "fptoggle")
                        .semantics {
                            // The spoken label is chosen from the same derived playing flag as
                            // the icon below.
                            contentDescription = if (playing) L("\u062a\u0648\u0642\u0641") else L("\u067e\u062e\u0634")
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // contentDescription is null because the enclosing Box already carries the
                    // label, so screen readers do not announce the button twice.
                    Icon(
                        imageVector = if (playing) PlayIcons.Pause else PlayIcons.Play,
                        contentDescription = null,
                        modifier = Modifier.size(size = 34.dp),
                        tint = palette.card,
                    )
                }
                Ctl(
                    palette, PlayIcons.Next, L("\u0622\u06cc\u0647 \u0628\u0639\u062f\u06cc"),
                    "pnext", 56, palette.fg, true, onNext
                )
                // Calls onStop before onClose, so playback is stopped before the sheet is
                // dismissed.
                Ctl(
                    palette, PlayIcons.Close, L("\u0628\u0633\u062a\u0646 \u067e\u062e\u0634"),
                    "pstopfull", 48, palette.mute, false, { onStop(); onClose() }
                )
            }
            HorizontalDivider(
                modifier = Modifier.padding(top = 12.dp), thickness = 0.5.dp, color = palette.line
            )
            // clickable comes before padding, so the whole row, padding included, responds to a
            // tap and the touch target is at least 56dp tall.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .heightIn(min = 56.dp)
                    .clickable(onClick = onReciter)
                    .padding(horizontal = 20.dp).testTag(tag = "rcpick"),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A decorative icon with no description; the texts beside it give the meaning.
                Icon(
                    imageVector = VerseIcons.Mic,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = palette.mute,
                )
                Spacer(modifier = Modifier.width(width = 20.dp))
                Column(
                    modifier = Modifier.weight(weight = 1f),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = L("\u0642\u0627\u0631\u06cc"), style = txt(13f, 0f, 400, palette.mute)
                    )
                    // Shows a fallback prompt when no reciter is chosen. Long names are cut to one
                    // line with an ellipsis so the row height stays fixed.
                    Text(
                        text = state.reciter?.name
                            ?: L("\u0627\u0646\u062a\u062e\u0627\u0628 \u0642\u0627\u0631\u06cc"),
                        style = txt(16f, 0f, 500, palette.fg),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
