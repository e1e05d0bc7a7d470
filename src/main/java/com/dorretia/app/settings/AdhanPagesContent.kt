/*
 * Composable content lambda that renders VoicePage for classId 0 and QariPage otherwise, both with
 * the same model and text.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class AdhanPagesContent(
    private val model: SettingsModel,
    private val text: String,
    private val changed: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            0 -> {
                // The stored changed bits get their lowest bit forced on, e.g. 6 becomes 7, before
                // updateChangedFlags turns them into the flags the page receives.
                val updateChangedFlags = updateChangedFlags(changed or 1)
                VoicePage(model, text, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = updateChangedFlags(changed or 1)
                QariPage(model, text, composer, updateChangedFlags)
            }
        }
    }
}
