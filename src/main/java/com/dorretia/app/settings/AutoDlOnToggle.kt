package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.reader.AutoDl

class AutoDlOnToggle(
    private val context: Context,
    private val c: Char,
    private val state: MutableState<AutoDl.Net>,
) : (Boolean) -> Unit {
    override fun invoke(
        ignored: Boolean,
    ) { 
        // The Boolean is ignored; the new value is the negation of the current state.
        autoDlPageSave(context, c, state, on = !state.value.on)
    }
}
