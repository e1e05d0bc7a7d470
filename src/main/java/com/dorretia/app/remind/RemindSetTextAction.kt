package com.dorretia.app.remind

import androidx.compose.runtime.MutableState

/**
 * Overwrites [state] with the same fixed [text] on every call.
 */
class RemindSetTextAction(
    private val text: String,
    private val state: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        state.value = text
    }
}

/** Puts the given text into the reminder held by [state]. */
class RemindSetItemTypeAction(
    private val text: String,
    private val state: MutableState<RemItem>,
) : () -> Unit {

    /**
     * Only the type changes; every other field of the current reminder is kept.
     */
    override fun invoke() {
        state.value = state.value.copy(type = text)
    }
}
