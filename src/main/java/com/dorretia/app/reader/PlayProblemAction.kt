package com.dorretia.app.reader

/** Rechecks timing when it is missing, otherwise reports the playback problem. */
class PlayProblemAction(
    val state: PlayState,
    val onRecheckTiming: () -> Unit,
    val onPlayProblem: () -> Unit
) : Function0<Unit> {

    /**
     * Only PlayProblem.NoTiming routes to onRecheckTiming. Any other problem value goes to
     * onPlayProblem.
     */
    override fun invoke() {
        (if (state.problem == PlayProblem.NoTiming) onRecheckTiming else onPlayProblem).invoke();
    }
}
