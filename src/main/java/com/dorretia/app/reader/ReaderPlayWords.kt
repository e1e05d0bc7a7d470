package com.dorretia.app.reader

import androidx.compose.runtime.MutableState

class ReaderPlayWords(
    private val model: ReaderModel,
    private val play: MutableState<PlayState>
) {
    suspend operator fun invoke() {
        // Loads words only while playback has a key set.
        if (play.value.key != null) model.loadWords()
    }
}
