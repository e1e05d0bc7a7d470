/*
 * Replays either Progress or KDiv with a new composer, and the three stored integers play
 * different roles for each target. For Progress, primary and secondary are arguments and tertiary
 * is the changed mask. For KDiv, secondary is the mask and tertiary is passed as a plain argument
 * after it.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.ui.theme.Palette
import kotlin.io.KDiv
import kotlin.io.Progress

// Recomposition lambda shared by Progress (0) and KDiv (any other id).
class KhatmScreenKtExternalSyntheticLambda45(
    private val palette: Palette,
    private val primary: Int,
    private val secondary: Int,
    private val tertiary: Int,
    private val classId: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as ComposerImpl
        when (classId) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(tertiary or 1)
                Progress(primary, secondary, updateChangedFlags, composer, palette)
                return Unit
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(secondary or 1)
                KDiv(primary, updateChangedFlags, tertiary, composer, palette)
                return Unit
            }
        }
    }
}
