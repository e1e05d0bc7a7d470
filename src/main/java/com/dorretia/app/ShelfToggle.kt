package com.dorretia.app

import androidx.compose.runtime.MutableState
import com.dorretia.app.quran.Library

internal class ShelfToggle(
    private val library: Library,
    private val state: MutableState<Any?>,
    private val arity: Int,
) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (arity) {
            0 -> {
                val s = value as Int
                library.toggle(s)
                // Rebuilt after the save.
                state.value = library.shelf(ShortDateFunction)
            }
            1 -> {
                val on = value as Boolean
                state.value = on
                library.setFlag("ayat.pageFlip", on)
            }
            else -> {
                val on = value as Boolean
                state.value = on
                // stored as the opposite: the toggle means "keep screen on"
                library.setFlag("ayat.screenOff", !on)
            }
        }
    }
}
