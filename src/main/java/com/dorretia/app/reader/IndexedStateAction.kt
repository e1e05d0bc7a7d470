/*
 * Updates a MutableState for an index. Kinds 0 to 2 all store the index itself, and any other kind
 * flips the Boolean at that position in a list.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorretia.app.settings.CheckIcon

// Changes the entry at index in a state; kind selects the change.
class IndexedStateAction(
    @JvmField val index: Int,
    @JvmField val state: MutableState<Any?>,
    @JvmField val kind: Int,
) : () -> Unit {

    constructor(state: MutableState<Any?>, index: Int, kind: Int) : this(index, state, kind)

    override fun invoke() {
        when (kind) {
            0 -> state.value = index
            1 -> state.value = index
            2 -> state.value = index
            else -> {
                val vector: ImageVector = CheckIcon
                // A flipped copy is assigned, so the state receives a new list object. An index
                // outside the list throws.
                val list = (state.value as List<Boolean>).toMutableList()
                list[index] = !list[index]
                state.value = list
            }
        }
    }
}
