/*
 * Renders one verse row of a lazy list by index: it looks up the verse, narrows the shared play
 * and search state to that verse, binds the per-verse callbacks, and passes everything to
 * VerseCard.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.ui.theme.Palette

internal class ReaderScreenItemsContent4(
    private val items: List<Verse>,
    private val pal: Palette,
    private val amiri: FontFamily,
    private val model: ReaderModel,
    private val play: PlayState,
    private val marks: MarksState,
    private val wbw: Boolean,
    private val hit: String,
    private val onAct: (VerseAct, Verse) -> Unit,
    private val onInfo: (Verse, InfoTab) -> Unit,
    private val onWord: (Verse, String) -> Unit,
    private val onWordLong: (Verse, String) -> Unit,
    private val onLong: (Verse, Float) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, so the list's item count has to equal items.size.
        val verse = items[index]
        // Only the card whose key equals play.key gets the play state; every other card gets null.
        val localPlay = run { if (play.key == verse.key) play else null }
        // True for just the verse whose key equals hit.
        val search = hit == verse.key
        // Keying remember on the callback and the verse keeps each bound lambda the same across
        // recompositions until one of them changes.
        val onActVerse = remember(onAct, verse) { { a: VerseAct -> onAct(a, verse) } }
        val onInfoVerse = remember(onInfo, verse) { { t: InfoTab -> onInfo(verse, t) } }
        val onLongVerse = remember(onLong, verse) { { y: Float -> onLong(verse, y) } }
        VerseCard(
            pal,
            verse,
            amiri,
            model,
            localPlay,
            marks,
            wbw,
            search,
            onActVerse,
            onInfoVerse,
            onWord,
            onWordLong,
            onLongVerse
        )
    }
}
