/*
 * Immutable snapshot of playback state; every field has a default, so PlayState() is the idle
 * state and updates go through copy.
 */
package com.dorretia.app.reader

data class PlayState(
    val key: String? = null,
    val playing: Boolean = false,
    val loading: Boolean = false,
    val bism: Boolean = false,
    val problem: PlayProblem? = null,
    val reciter: Reciter? = null,
    val progress: Float = 0f,
    val word: String? = null,
    val rep: Int = 1,
    val reps: Int = 1,
    val round: Int = 1,
    val rounds: Int = 1,
)
