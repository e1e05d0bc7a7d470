package com.dorretia.app.reader

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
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
            else -> {
                val vector: ImageVector = CheckIcon
                val list = (state.value as List<Boolean>).toMutableList()
                list[index] = !list[index]
                state.value = list
            }
        }
    }
}
