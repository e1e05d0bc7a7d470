/*
 * Shows the reciters as a single-choice radio group bound to the adhan settings state. On each
 * composition, the selected row is worked out from the qari that st holds for qariId. Tapping a
 * row writes a new settings value carrying that reciter, then calls the planner, apply. The
 * write and the reschedule always happen together and in that order. Each row shows the name, with
 * a style line under it only when the style has text.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.save
import com.dorretia.app.home.Calendars.Radio
import com.dorretia.app.reader.Reciter
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * The reciter "carousel" — a vertical radio group of rows: the reciter's name
 * over a faint style line. The row matching the qari set for [qariId] is selected.
 */
@Composable
internal fun ColumnScope.ReciterCarousel(
    qariId: String,
    list: List<Reciter>,
    st: MutableState<AdhanSettings>,
    context: Context,
    s: Palette,
) {
    // This is null when no qari is stored for this qariId. In that case no row is shown as
    // selected.
    val current = st.value
        .cfg(qariId).qari?.id
    Column(Modifier.selectableGroup()) {
        for (r in list) {
            // The null check means a missing stored qari never selects a row. If two reciters
            // share the stored id, for example both "x", both rows show as selected.
            val selected = current != null && r.id == current
            // The click lambda is remembered per qariId, reciter and context, so the selectable
            // modifier gets the same instance across recompositions. It reads st.value when
            // clicked, not at composition time, so it always starts from the latest settings.
            val select = remember(qariId, r, context) {
                {
                    // The settings are replaced with the value returned by withQariFor. Assigning
                    // to the MutableState is what triggers recomposition of readers such as this
                    // list.
                    st.value = st.value.withQariFor(qariId, r.toQari())
                    // Keeping (and so rescheduling) runs after the assignment, so st.value already
                    // holds the new qari by the time it is called.
                    save(context, st.value)
                }
            }
            // A selectable with Role.RadioButton inside a selectableGroup gives accessibility
            // services radio-button semantics. The test tag includes the reciter id, so each row
            // can be found on its own in UI tests.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 52.dp)
                    .selectable(
                        selected = selected,
                        role = Role.RadioButton,
                        onClick = select,
                    )
                    .padding(horizontal = 21.dp)
                    .testTag("qari:${r.id}"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Radio(s, selected)
                Spacer(Modifier.width(18.dp))
                // weight(1f) lets the text column take whatever width is left after the radio and
                // the 18 dp spacer.
                Column(Modifier.weight(1f)) {
                    Text(r.name, style = txt(16f, 0f, 400, s.fg))
                    // A blank style, including whitespace-only text, drops the second line and
                    // leaves just the name.
                    if (r.style.isNotBlank()) {
                        Text(r.style, style = txt(13f, 0f, 400, s.mute))
                    }
                }
            }
        }
    }
}
