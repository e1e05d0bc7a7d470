package com.dorretia.app.reader

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

import com.dorretia.app.ui.L

/** Describes the play/pause control as a button whose label follows the playing state. */
class PlayStateSemantics(
    val state: PlayState
) : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(p1: SemanticsPropertyReceiver) {
        // While playing, the label names the action that stops playback. Otherwise it names the
        // action that starts it.
        p1.contentDescription = L(if (state.playing) "ایست" else "پخش");
        p1.role = Role.Button;
    }
}
