/*
 * Handles a new text value from an input, either capped and stored or passed through.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal class TextInputChange(
    private val onChange: Function1<String, Unit>,
    private val state: MutableState<Any?>,
    private val limited: Boolean,
) : Function1<Any?, Unit> {
    override fun invoke(t: Any?) {
        val str = t as String
        // When limited, at most the first 100 characters are kept. A 130-character string is
        // stored as its first 100, and onChange receives the value read back from state, so it
        // sees exactly the stored text. Otherwise the state is set to false and onChange gets the
        // full string.
        if (limited) {
            val trimmed = str.take(100)
            state.value = trimmed
            onChange.invoke(state.value as String)
        } else {
            state.value = false
            onChange.invoke(str)
        }
    }
}
