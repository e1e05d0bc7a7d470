/*
 * Saves a palette, a text and a change mask, and when invoked with a composer replays one text
 * composable picked by classId.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.ui.theme.Palette

// Recomposes a text composable (code boxes, error or hint) with the saved arguments.
internal class AccountPagesTextRestart(
    private val palette: Palette,
    private val text: String,
    private val changed: Int,
    private val classId: Int
) : (Any?, Any?) -> Any? {
    /**
     * classId 0 draws CodeBoxes, 1 and 2 both draw Error, and any other value draws Hint; the
     * second argument is unused.
     */
    override fun invoke(o: Any?, o1: Any?): Any? = when (classId) {
        // Every branch ORs 1 into changed before updateChangedFlags and casts the first argument
        // to ComposerImpl, throwing if it is anything else.
        0 -> run { val composer = o as ComposerImpl
            CodeBoxes(palette, text, composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1)) }
        1 -> run { val composer = o as ComposerImpl
            Error(palette, text, composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1)) }
        2 -> run { val composer = o as ComposerImpl
            Error(palette, text, composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1)) }
        else -> run { val composer = o as ComposerImpl
            Hint(palette, text, composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1)) }
    }
}
