/*
 * Stops the voice preview and then runs the callback; every kind value takes exactly that same
 * path.
 */
package com.dorretia.app.home

class StopPreviewAction(
    private val callback: () -> Unit,
    private val preview: VoicePreview,
    private val kind: Int,
) : () -> Unit {

    override operator fun invoke(): Unit = when (kind) {
        0 -> { preview.stop(); callback() }
        1 -> { preview.stop(); callback() }
        else -> { preview.stop(); callback() }
    }
}
