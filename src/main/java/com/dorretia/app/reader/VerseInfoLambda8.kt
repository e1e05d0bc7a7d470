/*
 * Restarts InfoSheet with every argument captured at construction, drawing it for the given surah,
 * verse, tab and load state. The two flag words flags and flags1 are refreshed separately before
 * the call.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

// Recomposition callback for the info sheet.
class VerseInfoLambda8(
    val palette: Palette,
    val index: QuranIndex,
    val surah: Int,
    val verse: Int,
    val tab: InfoTab,
    val load: Load,
    val onDismiss: () -> Unit,
    val onAction: (Any?, Any?, Any?) -> Unit,
    val onSelect: (Int) -> Unit,
    val onRetry: () -> Unit,
    val flags: Int,
    val flags1: Int
) : (ComposerImpl?, Int) -> Unit {
	override fun invoke(p1: ComposerImpl?, p2: Int) {
        val composer = p1 as ComposerImpl
        val changed = updateChangedFlags(flags or 1)
        // flags1 goes through updateChangedFlags without or 1, so only the first flag word carries
        // the lowest bit.
        val changed1 = updateChangedFlags(flags1)
        InfoSheet(palette, index, surah, verse, tab, load, onDismiss, onAction, onSelect, onRetry, composer, changed, changed1)
    }
}
