/*
 * No-argument handlers that write fixed values into two shared states, with classId choosing the
 * pair; each cast assumes the state types its variant expects.
 */
package com.dorretia.app.reader

import androidx.camera.core.Camera
import androidx.compose.runtime.MutableState

// Click handlers updating two states; classId selects the variant.
class QrScreenActions(
    private val primary: MutableState<Any?>,
    private val secondary: MutableState<Any?>,
    private val classId: Int,
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> { // torch toggle
                // Flips the stored flag, then applies the new value to the camera held in
                // secondary; with no bound camera only the flag changes.
                primary.value = !(primary.value as Boolean)
                (secondary.value as Camera?)?.cameraControl?.enableTorch(primary.value as Boolean)
            }
            1 -> {
                primary.value = null
                // List plus builds a new list, so the state receives a fresh value ending in
                // invite.
                secondary.value = (secondary.value as List<Any?>) + "invite"
            }
            2 -> { primary.value = false; secondary.value = true }
            3 -> { primary.value = false; secondary.value = "" }
            4 -> { primary.value = 0; secondary.value = true }
            5 -> { primary.value = null; secondary.value = true }
            else -> { primary.value = false; secondary.value = true }
        }
    }
}
