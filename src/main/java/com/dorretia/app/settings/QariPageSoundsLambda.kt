/*
 * Acts as a no-argument callback that makes SettingsModel reload one list through once(..., true),
 * chosen by kind: 0 and 3 reload reciters, 1 sounds, 2 voices, and any other value translators.
 */
package com.dorretia.app.settings

class QariPageSoundsLambda(private val model: SettingsModel, private val kind: Int) : () -> Unit {
    // Forces a reload of the list selected by kind.
    override fun invoke() {
        when (kind) {
            0 -> {
                model.once("r", model._reciters, true) { model.fetchReciters() }
            }

            1 -> {
                model.once("s", model._sounds, true) { model.fetchSounds() }
            }

            2 -> {
                model.once("v", model._voices, true) { model.fetchVoices() }
            }

            3 -> {
                model.once("r", model._reciters, true) { model.fetchReciters() }
            }

            else -> {
                model.once("t", model._translators, true) { model.fetchTranslators() }
            }
        }
    }
}
