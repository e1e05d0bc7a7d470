/*
 * Restart lambda that re-runs one of three header or bar composables with the captured palette,
 * label and click handler once Compose supplies a composer.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.tracing.Trace
import com.dorretia.app.settings.SettingsKt
import com.dorretia.app.ui.theme.Palette
import kotlin.ranges.RangesKt

class VerseInfoSheetLambda(
    val palette: Palette,
    val label: String,
    val onClick: () -> Unit,
    val changed: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(composer: Any?, changedInt: Any?): Any {
        val composer = composer as ComposerImpl
        changedInt as Int
        val updatedChanged = AnchoredGroupPath.updateChangedFlags(changed or 0x1)
        // classId 0 picks SheetHeadInfo and 1 picks SheetHead. Any other value, negative values
        // included, falls through to Bar.
        when (classId) {
            0 -> Trace.SheetHeadInfo(palette, label, onClick, composer, updatedChanged)
            1 -> RangesKt.SheetHead(palette, label, onClick, composer, updatedChanged)
            else -> SettingsKt.Bar(palette, label, onClick, composer, updatedChanged)
        }
        return Unit
    }
}
