/*
 * Callable that, when invoked, saves a copy of the given Personal with its cursor set to value,
 * using save with the held context and state.
 */
package com.dorretia.app.khatm

import android.content.Context
import androidx.compose.runtime.MutableState

private class PersonalSaveAction(val personal: Personal, val value: Long, val context: Context, val state: MutableState<Personal?>) : () -> Unit {
    override fun invoke() {
        val p = personal; val v = value; val context = context; val state = state
        save(context, state, p.copy(cursor = v))
    }
}
