/*
 * Decides what a word tap does by checking, in order, word repeat, a manually enabled word
 * recitation and the verse's word lane. The first condition that holds decides the action, and the
 * rest are skipped.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dorretia.app.quran.QuranIndex
import kotlinx.coroutines.CoroutineScope

/** Handles a tap on a word: while repeating it plays just that word, otherwise it toggles word recitation for the word's verse. */
internal fun wordTap(
    recitation: Recitation, model: ReaderModel, uiState: State<ReaderUi>, context: Context,
    index: QuranIndex, scope: CoroutineScope, toastState: MutableState<String?>,
    toolState: MutableState<ToolSheet?>, studyState: MutableState<Pair<StudyKey, StudyType>?>,
    pagerState: PagerState, pickerState: MutableState<VerseStamp?>,
    infoState: MutableState<Pair<List<Place>, Boolean>?>, at: Placed,
) {
    // Word repeat: a tap plays only the tapped word.
    if (uiState.value.repeat.active) {
        // Repeat takes precedence, so lanes and manual mode stay unchanged while it is active.
        recitation.playWord(at)
        return
    }
    // Lanes are tracked per verse, so a tap on any word of the verse toggles the same lane.
    val verse = at.verse
    // A manually enabled word recitation is switched off first.
    if (recitation.isWordManual) { recitation.setWordManuallyEnabled(false); return }
    // An active lane is turned off; otherwise the verse's lane is turned on alone.
    if (recitation.wordLanes.contains(verse)) recitation.disableWordLanes()
    else recitation.enableExclusiveWordLane(verse)
}
