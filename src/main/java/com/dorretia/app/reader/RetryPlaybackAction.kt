/*
 * Both kind branches behave the same way. When the observed PlayState reports NoReciter, the model
 * reloads its reciters; any other problem value makes the recitation retry.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.State

// Loads the reciters when none is available, otherwise retries playback.
class RetryPlaybackAction(
    @JvmField val model: ReaderModel,
    @JvmField val recitation: Recitation,
    @JvmField val state: State<*>,
    @JvmField val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // state.value must hold a PlayState, or the cast throws.
            0 -> if ((state.value as PlayState).problem == PlayProblem.NoReciter) {
                model.loadReciters()
            } else {
                recitation.retry()
            }
            else -> if ((state.value as PlayState).problem == PlayProblem.NoReciter) {
                model.loadReciters()
            } else {
                recitation.retry()
            }
        }
    }
}
