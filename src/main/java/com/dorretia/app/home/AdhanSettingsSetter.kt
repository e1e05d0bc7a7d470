/*
 * Routes a value from an adhan settings control to the matching setter, and the constructor used
 * fixes classId. The two constructors take the same three arguments and differ only in their
 * order.
 */
package com.dorretia.app.home

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.settings.saveAdhan

// Applies new adhan settings from the home screen (classId 0) or a new set from the adhan page (classId 1).
class AdhanSettingsSetter : Function1<Any, Unit> {
    val classId: Int
    val context: Context
    val onChange: (String) -> Unit
    val state: MutableState<AdhanSettings>

    constructor(context: Context, onChange: (String) -> Unit, state: MutableState<AdhanSettings>) {
        classId = 0
        this.context = context
        this.onChange = onChange
        this.state = state
    }

    constructor(state: MutableState<AdhanSettings>, context: Context, onChange: (String) -> Unit) {
        classId = 1
        this.state = state
        this.context = context
        this.onChange = onChange
    }

    public override fun invoke(value: Any) {
        // For classId 0 the value must be a complete AdhanSettings. Otherwise it must be a
        // Set<String>, which replaces only prayers in a copy of the current state.value, so every
        // other setting keeps its present value.
        when (classId) {
            0 -> setAdhan(context, onChange, state, value as AdhanSettings)
            else -> saveAdhan(context, state, state.value.copy(show = value as Set<String>))
        }
    }
}
