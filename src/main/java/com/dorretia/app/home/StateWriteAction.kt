/*
 * Wraps one captured MutableState in a no-argument callback, and classId picks a single write to
 * that state: bump a counter, set it to true, false or null, trim or reset a list, or set it
 * to a flag as PersonalPage's own setter did. The value type the state must hold
 * depends on the branch, so an instance only works with a state of the matching kind. Every branch
 * returns Unit.
 */
package com.dorretia.app.home

import androidx.compose.runtime.MutableState


class StateWriteAction(val state: MutableState<Any?>, val classId: Int) :
    Function0<Any?> {

    override fun invoke(): Any? {
        when (this.classId) {
            // Reads the value as a Number and stores the next Int, so 4 becomes 5; a null or
            // non-numeric value makes the cast throw.
            0 -> this.state.value = (this.state.value as Number).toInt() + 1

            1 -> this.state.value = null

            2 -> {
                this.state.value = true
            }

            3 -> this.state.value = true

            4 -> this.state.value = null

            5 -> this.state.value = false

            6 -> {
                this.state.value = false
            }

            7 -> this.state.value = false

            8 -> this.state.value = null

            9 -> this.state.value = true

            10 -> this.state.value = false

            11 -> this.state.value = null

            12 -> this.state.value = null

            13 -> this.state.value = true

            14 -> this.state.value = false

            15 -> this.state.value = false

            16 -> this.state.value = false

            17 -> {
                // Pops the last entry but never empties the stack
                if ((this.state.value as List<*>).size > 1) {
                    this.state.value = (this.state.value as List<*>).dropLast(1)
                }
            }

            18 -> {
                this.state.value = null
            }

            19 -> {
                // Replaces the state with listOf("list"). This is the counterpart of branch
                // 17, which trims the list.
                this.state.value = listOf("list")
            }

            20 -> {
                this.state.value = true
            }

            21 -> this.state.value = false

            22 -> {
                this.state.value = false
            }

            23 -> this.state.value = null

            24 -> {
                this.state.value = null
            }

            25 -> this.state.value = null

            26 -> {
                this.state.value = null
            }

            27 -> {
                this.state.value = null
            }

            28 -> this.state.value = null

            else -> {
                // Any classId above 28, or a negative one, clears the state to null.
                this.state.value = null
            }
        }
        return Unit
    }
}
