/*
 * Saves a new max for network c through autoDlPageSave, leaving on and audio as null, then reloads
 * state from storage.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.reader.AutoDl

class AutoDlMaxChange(
    private val context: Context,
    private val c: Char,
    private val state: MutableState<AutoDl.Net>,
) : (Long) -> Unit {
    override fun invoke(
        max: Long,
    ) { 
        autoDlPageSave(context, c, state, max = max)
    }
}
