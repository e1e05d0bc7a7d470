/*
 * Draws one square cell of the personal khatm grid for a single unit. Its color and mark follow
 * whether cur.read holds for that unit, and it carries tap and long-press handlers plus an
 * accessibility label. In verse mode the cell maps the global verse through verseAt to its sura
 * and its number within that sura; otherwise it shows the unit number itself. While pending is
 * true, no click modifier is attached, so input is dropped and the number text is drawn in the
 * muted color.
 */
package com.dorretia.app.khatm

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

/**
 * One cell of the personal khatm grid. A read cell shows a check mark, an unread one its
 * number; taps and long presses are ignored while a change is pending.
 */
internal class PersonalVerseCell(
    private val cur: Personal,
    private val idx: QuranIndex,
    private val big: Boolean,
    private val pal: Palette,
    private val pending: Boolean,
    private val ctx: Context,
    private val onRead: (Int) -> Unit,
    private val k: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(verse: Int) {
        // The read state drives the background, border, icon and the label's trailing check mark
        // together.
        val inKhatm = cur.read(verse)
        // In verse mode the cell shows the verse number within its sura.
        val n = if (cur.unit == KUnit.Verse) num(verseAt(idx, verse).second) else num(verse)
        // The cell is 44dp when big and 52dp otherwise. The same 10dp rounded shape clips the
        // background and draws the border so that they line up.
        Box(Modifier.size(if (big) 44.dp else 52.dp).clip(RoundedCornerShape(10.dp))
            .background(if (inKhatm) pal.ac else pal.field)
            .border(1.dp, if (inKhatm) pal.ac else pal.line, RoundedCornerShape(10.dp))
            .then(if (pending) Modifier else {
                // A tap only acts for verse units, handing the verse and the shared k state to
                // tapInSel; for pages it does nothing.
                val click = remember(ctx, cur, verse) { { if (cur.unit == KUnit.Verse) tapInSel(cur, verse, ctx, k) } }
                // A long press only records progress for verse units outside auto mode.
                // indexOfVerse yields the position that is passed to onRead, and a null result
                // skips the call.
                val long = remember(idx, cur, verse, onRead) {
                    { if (cur.unit == KUnit.Verse && cur.mode != KMode.Auto)
                        cur.indexOfVerse(idx, verse)?.let { onRead(it) } }
                }
                Modifier.combinedClickable(onClick = click, onLongClick = long)
            })
            .testTag("kpc:$verse")
            .semantics(mergeDescendants = true) {
                // The merged label names the sura and verse number for verse units, or the page
                // number otherwise, with a check mark appended when the unit is read.
                dsc = if (cur.unit == KUnit.Verse) {
                    val (s, vr) = verseAt(idx, verse); ar("{0} آیه {1}", frag(s), num(vr)) + if (inKhatm) " ✓" else ""
                } else ar("صفحهٔ {0}", num(verse)) + if (inKhatm) " ✓" else ""
            }, contentAlignment = Alignment.Center) {
            // The icon has no description of its own because the merged label already carries the
            // read state.
            if (inKhatm) Icon(Icons.Filled.Check, null, Modifier.size(20.dp), Color.White)
            else Text(n, style = txt(14f, 0f, 600, if (pending) pal.mute else pal.fg))
        }
    }
}
