/*
 * Loads word data only while playback has a key; a null key does nothing.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.State

class ReaderPlayWords(
    private val model: ReaderModel,
    private val play: State<PlayState>
) {
    suspend operator fun invoke() {
        if (play.value.key != null) model.loadWords()
    }
}
