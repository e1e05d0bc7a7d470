/*
 * Reads a Compose state on click and passes its value to onValue, with classId choosing how: ids 1
 * and 2 read a String, and every other id reads an Int.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState

class AdhanPageClick(
    private val onValue: Function1<Any?, Unit>,
    private val state: MutableState<*>,
    private val classId: Int
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                val days = (state as MutableState<Int>).value
                onValue(days)
            }
            1 -> {
                val value = state.value as String
                onValue(value)
            }
            2 -> {
                // Blank text such as "   " never reaches onValue; otherwise "  abc " is passed on
                // as "abc".
                if (!(state.value as String).isBlank()) {
                    val trim = (state.value as String).trim()
                    val obj = trim.toString()
                    onValue(obj)
                }
            }
            else -> {
                val days = (state as MutableState<Int>).value
                onValue(days)
            }
        }
    }
}
