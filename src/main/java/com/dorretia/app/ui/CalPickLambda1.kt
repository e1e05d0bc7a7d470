/*
 * Holds the arguments of a composable call and replays that call when invoked with a composer, in
 * the shape of a Compose restart lambda. The constructor used picks the target: the primary one
 * leaves classId at 0, and the secondary one sets it to 1. Both paths forward the same captured
 * values in the same order.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

import com.dorretia.app.calendar.Arrow
import com.dorretia.app.settings.RadioItem
import com.dorretia.app.ui.theme.Palette


class CalPickLambda1(
    private val palette: Palette,
    private val label: String,
    private val detail: String,
    private val description: String,
    private val enabled: Boolean,
    private val action: () -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : (Any?, Any?) -> Any {

    // ۰: Arrow، ۱: RadioItem
    private var classId = 0

    /**
     * Takes enabled third instead of fifth. This gives it a signature distinct from the primary
     * constructor, and the arguments are still forwarded in primary order.
     */
    constructor(
        palette: Palette,
        label: String,
        enabled: Boolean,
        detail: String,
        description: String,
        action: () -> Unit,
        changed: Int,
        defaults: Int,
    ) : this(
        palette,
        label,
        detail,
        description,
        enabled,
        action,
        changed,
        defaults,
    ) {
        this.classId = 1
    }

    /**
     * Only the first argument, the composer, is read; the second is ignored. Each branch sets bit
     * 0 of the captured changed mask before updateChangedFlags, passes defaults unchanged and
     * returns Unit.
     */
    override fun invoke(any: Any?, any2: Any?): Any {
        return when (this.classId) {
            0 -> {
                val impl = (any as ComposerImpl)
                val i = this.changed
                val i2 = i or 1
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(i2)
                Arrow(
                    updateChangedFlags,
                    this.defaults,
                    impl,
                    palette,
                    label,
                    detail,
                    description,
                    action,
                    enabled,
                )
                Unit
            }

            else -> {
                val impl2 = (any as ComposerImpl)
                RadioItem(
                    AnchoredGroupPath.updateChangedFlags(this.changed or 1),
                    this.defaults,
                    impl2,
                    palette,
                    label,
                    detail,
                    description,
                    action,
                    enabled,
                )
                Unit
            }
        }
    }

}
