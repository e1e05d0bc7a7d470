/*
 * Restarts one of two composables, FolderTabs for class_id 0 and Segments for any other id, with
 * the same list, order index, pick callback and changed mask. selected is stored untyped and cast
 * back to List<*> in invoke, where a null would throw.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import kotlin.io.FolderTabs
import kotlin.io.Segments

/** Recompose callback for the tab rows; [class_id] selects which one is called again. */
class QuranListLambda22 : Function2<ComposerImpl, Int, Unit> {
    constructor(selected: List<*>, order: Int, onPick: Function1<Any?, Unit>, changed: Int, classId: Int) {
        class_id = classId
        this.selected = selected
        this.order = order
        this.onPick = onPick
        this.changed = changed
    }

    override fun invoke(composer: ComposerImpl, force: Int) {
        when (class_id) {
            0 -> {
                // OR-ing in 1 sets bit 0 of the mask before updateChangedFlags; for example, 2
                // becomes 3.
                val changedBits = changed or 1
                FolderTabs(selected as List<*>, order, onPick, composer, updateChangedFlags(changedBits))
            }
            else -> {
                val changedBits = changed or 1
                Segments(selected as List<*>, order, onPick, composer, updateChangedFlags(changedBits))
            }
        }
    }

    val class_id: Int
    val selected: Any?
    val order: Int
    val onPick: Function1<Any?, Unit>
    val changed: Int
}
