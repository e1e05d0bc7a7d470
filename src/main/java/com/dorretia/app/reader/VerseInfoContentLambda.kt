/*
 * Restart lambda for the verse info sheet. When invoked with a composer, it re-runs InfoSheet with
 * every captured argument, so the sheet recomposes with the state it was first called with.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.tracing.Trace
import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

class VerseInfoContentLambda(
    val palette: Palette,
    val index: QuranIndex,
    val first: Int,
    val second: Int,
    val tab: InfoTab,
    val load: Load<Any>,
    val onClose: () -> Unit,
    val content: Function3<Any?, Any?, Any?, Any>,
    val onSelect: (Int) -> Unit,
    val onRetry: () -> Unit,
    val changed: Int,
    val changedInternal: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(composer: Any?, changedInt: Any?): Any {
        val composer = composer as ComposerImpl
        changedInt as Int
        val updatedChanged = AnchoredGroupPath.updateChangedFlags(changed or 0x1)
        // Only the first flags word gets bit 0 set, while changedInternal is remapped as is. Both
        // reach InfoSheet after the composer.
        val updatedChangedInternal = AnchoredGroupPath.updateChangedFlags(changedInternal)
        Trace.InfoSheet(palette, index, first, second, tab, load, onClose, content, onSelect, onRetry, composer, updatedChanged, updatedChangedInternal)
        return Unit
    }
}
