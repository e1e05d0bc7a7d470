package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

// Opens the picker sheet for a field, unless the plan has already started.
class FieldTagSetter(
    private val started: Boolean,
    private val sheet: MutableState<String?>,
    private val tag: String,
) : () -> Unit {
    override fun invoke() {
        // Once started, a tap does nothing, so none of the unit, start or period sheets can open.
        if (!started) {
            sheet.value = tag
        }
    }
}
