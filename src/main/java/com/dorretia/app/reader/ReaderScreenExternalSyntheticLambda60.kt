/*
 * Runs one of two actions on a Placed entry, sharing one state between them. Branch 0 asks the
 * model for words and then for the entry's morph, and records which entry is shown. The other
 * branch clears that record before playing the entry's key.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState

// classId 0 loads word morphology for the verse; any other id plays it.
class ReaderScreenExternalSyntheticLambda60(
    val model: ReaderModel,
    val placed: Placed,
    val state: MutableState<Any?>,
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                model.loadWords()
                val s = placed.s
                val v = placed.v
                model.loadMorph(s, v, false)
                // state receives the (s, v) pair only after both loads have been requested.
                state.value = Pair(s, v)
                return Unit
            }
            else -> {
                // Clearing to null drops any pair stored by branch 0 before playback starts.
                state.value = null
                val key = placed.key
                model.play(key)
                return Unit
            }
        }
    }
}
