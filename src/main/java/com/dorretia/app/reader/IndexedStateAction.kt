package com.dorretia.app.reader

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorretia.app.remind.RemItem
import com.dorretia.app.settings.CheckIcon
import kotlin.io.TextStreamsKt

// Changes the entry at index in a state; kind selects the change.
class IndexedStateAction(
    @JvmField val index: Int,
    @JvmField val state: MutableState<Any?>,
    @JvmField val kind: Int,
) : () -> Unit {

    constructor(state: MutableState<Any?>, index: Int, kind: Int) : this(index, state, kind)

    override fun invoke() {
        when (kind) {
            0 -> TextStreamsKt.`ReaderScreen$lambda$51`(state, index)
            1 -> TextStreamsKt.`ReaderScreen$lambda$51`(state, index)
            2 -> TextStreamsKt.`ReaderScreen$lambda$51`(state, index)
            3 -> {
                // Flip the flag of the reminder entry at index.
                val value = state.value as RemItem
                val list = (state.value as RemItem).list.mapIndexed { i, pair ->
                    if (i == index) Pair(pair.first, !pair.second) else pair
                }
                state.value = value.copy(list = list)
            }
            4 -> {
                // Drop the reminder entry at index.
                val value = state.value as RemItem
                val list = (state.value as RemItem).list.filterIndexed { i, _ -> i != index }
                state.value = value.copy(list = list)
            }
            else -> {
                val vector: ImageVector = CheckIcon
                val list = (state.value as List<Boolean>).toMutableList()
                list[index] = !list[index]
                state.value = list
            }
        }
    }
}
