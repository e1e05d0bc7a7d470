/*
 * Records a long-pressed word and swaps the open menu from the verse menu to the word menu.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState

/** Handles a long-press on a word: remembers the word and opens the word menu in place of the verse menu. */
internal fun wordLong(
    wordLongAt: MutableState<Placed?>,
    verseMenu: MutableState<VerseStamp?>, wordMenu: MutableState<VerseStamp?>, at: Placed, x: Float,
) {
    wordLongAt.value = at
    // The word menu receives the word's surah, ayah and text as a VerseStamp.
    wordMenu.value = with(at) { VerseStamp(surah, ayah, text) }
    verseMenu.value = null
}
