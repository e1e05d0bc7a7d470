package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

// Kind 0 sets or clears the given mask; any other kind sets or clears the bit at the given index.
private class KhatmFlagToggle(
    private val bit: Int,
    private val state: MutableState<Int>,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        state.value = if (kind == 0) {
            if (checked) state.value or bit else state.value and bit.inv()
        } else {
            val v = state.value
            // Index 3 gives mask 8. Kotlin's shl uses only the low five bits, so index 35 also
            // hits bit 3.
            if (checked) v or (1 shl bit) else v and (1 shl bit).inv()
        }
    }
}
