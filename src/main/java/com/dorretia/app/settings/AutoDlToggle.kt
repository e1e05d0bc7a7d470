/*
 * Builds a click handler that flips the on flag of network c and bumps an int counter.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableIntState

import com.dorretia.app.reader.AutoDl

private object AutoDlToggle : (Context, Char, AutoDl.Net, MutableIntState) -> (() -> Unit) {
    override fun invoke(
        context: Context,
        c: Char,
        net: AutoDl.Net,
        state: MutableIntState,
    ): () -> Unit { return fun() {
        // The flag is inverted from the net snapshot captured when the handler was built, not
        // re-read at click time.
        AutoDl.set(context, c, !net.on, null, null)
        state.intValue++
    } }
}
