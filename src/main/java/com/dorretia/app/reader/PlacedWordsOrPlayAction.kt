/*
 * Acts on a Placed verse in one of two ways chosen by classId: either load its words and
 * morphology and publish its s and v pair in state, or clear that state and play the verse's key.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState

class PlacedWordsOrPlayAction(
    private val model: ReaderModel,
    private val placed: Placed,
    private val state: MutableState<Pair<Int, Int>?>,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                model.loadWords()
                model.loadMorph(placed.s, placed.v, false)
                state.value = Pair(placed.s, placed.v)
            }
            else -> {
                // Clearing state first removes any pair left by id 0 before playback is requested.
                state.value = null
                model.play(
                    placed.key,
                )
            }
        }
    }
}
