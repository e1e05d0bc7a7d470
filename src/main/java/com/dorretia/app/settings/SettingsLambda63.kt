/*
 * Invokes one of four composables, Foot, Error, CodeBoxes or Hint, with the captured palette and
 * text. It forwards the stored flags with bit 1 set through updateChangedFlags. It ignores the
 * _changed argument it receives.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

import com.dorretia.app.ui.theme.Palette

class SettingsLambda63(
    private val classId: Int,
    private val palette: Palette,
    private val text: String,
    private val flags: Int
) : Function2<ComposerImpl, Int, Unit> {

    // classId selects which composable this restart lambda re-invokes
    override operator fun invoke(composer: ComposerImpl, _changed: Int) {
        // Ids 1 and 3 both call Error. Every id other than 0 to 3, negatives included, falls to
        // Hint.
        when (classId) {
            0 -> Foot(palette, text, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
            1 -> Error(palette, text, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
            2 -> CodeBoxes(palette, text, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
            3 -> Error(palette, text, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
            else -> Hint(palette, text, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
        }
    }
}
