/*
 * Shows the reciter picker inside LoadBox, which gets the current reciter load state, the model's
 * retry action and a builder that turns a loaded list into QariReciterList rows.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.data.Load
import com.dorretia.app.reader.Reciter
import com.dorretia.app.ui.theme.Palette

internal class QariPageGroup(private val model: SettingsModel, private val recitersState: MutableState<Load<List<Reciter>>>, private val settingsId: String, private val settingsState: MutableState<AdhanSettings>, private val context: Context, private val palette: Palette) {

    @Composable
    operator fun invoke() {
        // Reading recitersState.value during composition makes this group recompose whenever a new
        // Load value is set.
        LoadBox(recitersState.value, model::RecitersRetryAction, null) { list ->
            QariReciterList(settingsId, settingsState, context, palette)(list)
        }
    }

}
