/*
 * Replays a StudySheet call with its fourteen stored arguments and two flag words, so the sheet
 * can be drawn again from the same values. Both words go through updateChangedFlags and are passed
 * last, in order.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.Palette

internal class StudySheetLambda(
    private val palette: Palette,
    private val index: QuranIndex,
    private val start: Int,
    private val end: Int,
    private val load: Load,
    private val secondLoad: Load,
    private val items: List<*>,
    private val family: FontFamily,
    private val onPick: (Any?) -> Unit,
    private val onDismiss: (Any?) -> Unit,
    private val onClose: () -> Unit,
    private val content: (Any?, Any?, Any?) -> Unit,
    private val onEvent: (Any?, Any?) -> Unit,
    private val onDone: () -> Unit,
    private val flags: Int,
    private val flags2: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Only the first flag word gets its lowest bit set; flags2 is converted as stored, so
        // flags 8 and flags2 8 become 9 and 8 before conversion.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(flags or 0b000001)
        val updateChangedFlags1 = AnchoredGroupPath.updateChangedFlags(flags2)
        // The cast of items to List<Insight?> checks only that it is a List, leaving element types
        // unverified.
        StudySheet(
            palette,
            index,
            start,
            end,
            load,
            secondLoad,
            items as List<Insight?>,
            family,
            onPick,
            onDismiss,
            onClose,
            content,
            onEvent,
            onDone,
            composer,
            updateChangedFlags,
            updateChangedFlags1
        )
    }
}
