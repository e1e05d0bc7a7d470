/*
 * Replays either a KSwitch or a Switch call with a new composer, and the constructor overload
 * decides which one. The overload taking a Function0 fixes classId at 1, and the one taking a
 * Function1 fixes it at 0. The two targets take checked and subtitle in swapped positions, and
 * invoke keeps each target's order. Both pass the stored changed mask with bit 0 set through
 * updateChangedFlags, and the defaults mask unchanged.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.dorretia.app.ui.theme.Palette
import kotlin.io.KSwitch
import kotlin.text.Switch

// Recomposition lambda shared by KSwitch (0) and Switch (any other id).
class KhatmScreenKtExternalSyntheticLambda43 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val palette: Palette
    val title: String
    val subtitle: String
    val checked: Boolean
    val note: String
    val enabled: Boolean
    /**
     * Typed as a bare Function so that it can hold either callback; each branch casts it to the
     * shape its target expects.
     */
    val onToggle: Function<*>
    val changed: Int
    val defaults: Int

    constructor(
        palette: Palette,
        title: String,
        subtitle: String,
        checked: Boolean,
        note: String,
        enabled: Boolean,
        onToggle: Function0<Unit>,
        changed: Int,
        defaults: Int
    ) {
        this.classId = 1
        this.palette = palette
        this.title = title
        this.subtitle = subtitle
        this.checked = checked
        this.note = note
        this.enabled = enabled
        this.onToggle = onToggle
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Here checked comes before subtitle, matching KSwitch. Subtitle and note are both String, so
     * mixing them up at a call site compiles without error.
     */
    constructor(
        palette: Palette,
        title: String,
        checked: Boolean,
        subtitle: String,
        note: String,
        enabled: Boolean,
        onToggle: Function1<*, Unit>,
        changed: Int,
        defaults: Int
    ) {
        this.classId = 0
        this.palette = palette
        this.title = title
        this.checked = checked
        this.subtitle = subtitle
        this.note = note
        this.enabled = enabled
        this.onToggle = onToggle
        this.changed = changed
        this.defaults = defaults
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = composerArg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                val onChange = onToggle as Function1<Any?, Unit>
                KSwitch(palette, title, checked, subtitle, note, enabled, onChange, composer, updateChangedFlags, defaults)
                return Unit
            }
            else -> {
                val composer = composerArg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                // This cast relies on the first constructor, the only one that sets a non-zero id
                // and stores a Function0.
                val onClick = onToggle as Function0<Unit>
                Switch(palette, title, subtitle, checked, note, enabled, onClick, composer, updateChangedFlags, defaults)
                return Unit
            }
        }
    }
}
