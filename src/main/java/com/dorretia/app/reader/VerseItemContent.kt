/*
 * Renders one row of a lazy reader list: the verse at the given index goes to VerseCard with the
 * shared reader state, and each callback is wrapped so it also carries that verse.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.ui.theme.Palette

/** Item body for one verse in the reader list. */
internal class VerseItemContent(
    private val items: List<Verse>,
    private val palette: Palette,
    private val amiri: FontFamily,
    private val model: ReaderModel,
    private val play: PlayState,
    private val marks: MarksState,
    private val wbw: Boolean,
    private val hit: String,
    private val onAct: (VerseAct, Verse) -> Unit,
    private val onInfo: (Verse, InfoTab) -> Unit,
    private val onWord: (Placed) -> Unit,
    private val onWordLong: (Placed, Float) -> Unit,
    private val onLong: (Verse, Float) -> Unit,
) {
    @Composable @Suppress("UNUSED_PARAMETER")
    operator fun LazyItemScope.invoke(index: Int) {
        // items[index] throws when index is outside items, so the list's item count must come from
        // this same list.
        val v = items[index]
        // Only the card whose key equals play.key gets the play state; every other card receives
        // null.
        val playState = play.takeIf { it.key == v.key }
        // The card is flagged when its key equals hit.
        val isHit = hit == v.key
        VerseCard(palette, v, amiri, model, play = playState, marks, wbw, isHit,
            onAct = { act -> onAct(act, v) },
            onInfo = { tab -> onInfo(v, tab) },
            onWord = onWord, onWordLong = onWordLong, onLong = { ty -> onLong(v, ty) })
    }
}
