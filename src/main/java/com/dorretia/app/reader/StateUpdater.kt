/*
 * A one-argument setter that casts its input to the type its classId expects, stores it in target
 * and then sets flag to a fixed value.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState

// Stores the new value in target and updates the related flag; classId selects the variant.
class StateUpdater(
    private val target: MutableState<Any?>,
    private val flag: MutableState<Any?>,
    private val classId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                target.value = p1 as Boolean
                flag.value = true
            }
            1 -> {
                target.value = p1 as Long
                flag.value = null
            }
            2 -> { target.value = p1 as String; flag.value = 0 }
            3 -> {
                // Input is cut to 2000 characters, and flag becomes false only if at least 10
                // characters remain after trimming, so "  abc  " leaves flag unchanged.
                target.value = (p1 as String).take(2000)
                if ((target.value as String).trim().length >= 10) {
                    flag.value = false
                }
            }
            else -> { target.value = p1 as String; flag.value = "" }
        }
    }
}
