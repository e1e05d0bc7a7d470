/*
 * Renders one selectable row for each reciter and marks the row whose id matches the qari stored
 * in the AdhanSettings entry for settingsId. The selection is worked out again from settingsState
 * on every composition. A click hands a QariSelectAction to the row, built with that reciter,
 * settingsId, context and settingsState.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.reader.Reciter
import com.dorretia.app.ui.theme.Palette

/** Reciter rows: radio + name + style line. Tapping a row selects that qari. */
internal class QariReciterList(private val settingsId: String, private val settingsState: MutableState<AdhanSettings>, private val context: Context, private val palette: Palette) {
    @Composable
    operator fun invoke(reciters: List<Reciter>) {
        val c = settingsState.value.cfg(settingsId)
        // With no stored qari, qariId is null, so no row with a non-null id matches and nothing
        // shows as selected.
        val qariId = c.qari?.id

        // selectableGroup, together with Role.RadioButton on each row, lets accessibility services
        // treat the rows as a single radio group.
        Column(Modifier.selectableGroup()) {
            // RADIO ROWS (single-select; whole row is the target).
            reciters.forEach { q ->
                val sel = q.id == qariId
                // selectable comes before padding, so the 21 dp side padding stays inside the
                // touch target and the whole row responds. The test tag embeds the reciter id
                // after "qari:".
                Row(
                    Modifier.fillMaxWidth().heightIn(min = 52.dp)
                        .selectable(sel, role = Role.RadioButton,
                            onClick = QariSelectAction(settingsId = settingsId, reciter = q, context = context, settingsState = settingsState))
                        .padding(horizontal = 21.dp).testTag("qari:${q.id}"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Radio(palette, sel)
                    Spacer(Modifier.width(18.dp))
                    // weight(1f) gives the text column all the width left after the radio and
                    // spacer.
                    Column(Modifier.weight(1f)) {
                        Text(q.name, style = txt(16f, color = palette.fg))
                        // A blank style is skipped, so such rows show only the name.
                        if (q.style.isNotBlank()) {
                            Text(q.style, style = txt(13f, color = palette.mute))
                        }
                    }
                }
            }
        }
    }
}
