/*
 * Writes a fixed value into one MutableState when invoked, with classId choosing that value. Ids 0
 * through 15 write a Boolean, and ids 16 upward write one of several strings. The state is typed
 * Any?, so one class serves both Boolean and String states. Code that reads the state must expect
 * the type that its id writes.
 */
package com.dorretia.app.remind

import androidx.compose.runtime.MutableState

// classId picks which of the shared lambda bodies runs.
class SetStateValueAction(val state: MutableState<Any?>, val classId: Int) :
Function0<Any?> {
    override fun invoke(): Any? {
        when (this.classId) {
            0 -> {
                // Ids 0, 1, 4, 7, 8, 9, 10, 12 and 14 all write false.
                this.state.value = false
                return Unit
            }

            1 -> {
                this.state.value = false
                return Unit
            }

            2 -> {
                // Ids 2, 3, 5, 6, 11, 13 and 15 all write true.
                this.state.value = true
                return Unit
            }

            3 -> {
                this.state.value = true
                return Unit
            }

            4 -> {
                this.state.value = false
                return Unit
            }

            5 -> {
                this.state.value = true
                return Unit
            }

            6 -> {
                this.state.value = true
                return Unit
            }

            7 -> {
                this.state.value = false
                return Unit
            }

            8 -> {
                this.state.value = false
                return Unit
            }

            9 -> {
                this.state.value = false
                return Unit
            }

            10 -> {
                this.state.value = false
                return Unit
            }

            11 -> {
                this.state.value = true
                return Unit
            }

            12 -> {
                this.state.value = false
                return Unit
            }

            13 -> {
                this.state.value = true
                return Unit
            }

            14 -> {
                this.state.value = false
                return Unit
            }

            15 -> {
                this.state.value = true
                return Unit
            }

            16 -> {
                // From this id on the values are strings. Ids 16 and 28 both write on, and id 17
                // writes dua, the same value as the fallback.
                this.state.value = "on"
                return Unit
            }

            17 -> {
                this.state.value = "dua"
                return Unit
            }

            18 -> {
                this.state.value = "spk"
                return Unit
            }

            19 -> {
                this.state.value = "quran"
                return Unit
            }

            20 -> {
                // Ids 20 to 23 write before, after, night and silent, and ids 24 to 27 repeat the
                // same four in the same order.
                this.state.value = "before"
                return Unit
            }

            21 -> {
                this.state.value = "after"
                return Unit
            }

            22 -> {
                this.state.value = "night"
                return Unit
            }

            23 -> {
                this.state.value = "silent"
                return Unit
            }

            24 -> {
                this.state.value = "before"
                return Unit
            }

            25 -> {
                this.state.value = "after"
                return Unit
            }

            26 -> {
                this.state.value = "night"
                return Unit
            }

            27 -> {
                this.state.value = "silent"
                return Unit
            }

            28 -> {
                this.state.value = "on"
                return Unit
            }

            else -> {
                // Any id not matched above, such as 29 or a negative number, writes dua.
                this.state.value = "dua"
                return Unit
            }
        }
    }
}
