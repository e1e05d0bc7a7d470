package com.dorretia.app.account

import androidx.compose.runtime.MutableState

/** Sets a form field's state to the value its control hands it ([kind] names the field). */
class StateSetter(private val state: MutableState<*>, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(v: Any?) {
        (state as MutableState<Any?>).value = v
    }
}
