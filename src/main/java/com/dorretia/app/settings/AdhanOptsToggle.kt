/*
 * Turns one on/off switch into an updated AdhanOpts. classId picks which flag gets the new
 * Boolean: enabled, sound, vibrate, silent, or notify for any other id. The copy is handed to
 * adhanPageOpt with the settings state, context and callback. The state and callback arrive
 * untyped and are cast to their AdhanSettings types on every call.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.adhan.AdhanOpts
import com.dorretia.app.adhan.AdhanSettings

class AdhanOptsToggle(
    private val opts: AdhanOpts,
    private val state: MutableState<*>,
    private val context: Context,
    private val function: Function1<*, Unit>,
    private val classId: Int
) : Function1<Boolean, Unit> {

    /**
     * Only the chosen field changes and opts itself is never mutated, so repeated toggles each
     * start from the opts captured at construction.
     */
    override fun invoke(it: Boolean) {
        when (classId) {
            0 -> {
                val adhanOpts = opts.copy(enabled = it)
                adhanPageOpt(state as MutableState<AdhanSettings>, context, function as Function1<AdhanSettings, Unit>, adhanOpts)
            }
            1 -> {
                val adhanOpts = opts.copy(sound = it)
                adhanPageOpt(state as MutableState<AdhanSettings>, context, function as Function1<AdhanSettings, Unit>, adhanOpts)
            }
            2 -> {
                val adhanOpts = opts.copy(vibrate = it)
                adhanPageOpt(state as MutableState<AdhanSettings>, context, function as Function1<AdhanSettings, Unit>, adhanOpts)
            }
            3 -> {
                val adhanOpts = opts.copy(silent = it)
                adhanPageOpt(state as MutableState<AdhanSettings>, context, function as Function1<AdhanSettings, Unit>, adhanOpts)
            }
            else -> {
                val adhanOpts = opts.copy(notify = it)
                adhanPageOpt(state as MutableState<AdhanSettings>, context, function as Function1<AdhanSettings, Unit>, adhanOpts)
            }
        }
    }
}
