/*
 * Lays out the scrolling body of the Qari page. It leaves a fixed gap, then draws a settings group
 * whose content follows the reciter load state. When a list is available, it hands that list to
 * ReciterCarousel together with the qari id, the shared adhan settings state and the context.
 * Picking a reciter happens there, not here.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.data.Load
import com.dorretia.app.reader.Reciter
import com.dorretia.app.ui.L
import com.dorretia.app.ui.LoadBox
import com.dorretia.app.ui.theme.Palette

/**
 * Scrollable body of the Qari page: a settings group holding the reciter list,
 * shown once it has loaded.
 */
@Composable
fun ColumnScope.QariPageScroll(
    s: Palette,
    model: SettingsModel,
    reciters: State<Load<List<Reciter>>>,
    qariId: String,
    st: MutableState<AdhanSettings>,
    context: Context,
) {
    // A fixed 12 dp gap keeps the group clear of whatever sits above it in the column.
    Spacer(Modifier.height(12.dp))
    Group(
        s, null,
        L("\u0642\u0627\u0631\u06cc\u200c\u0647\u0627 \u0627\u0632 \u00ab\u0642\u0627\u0631\u06cc\u200c\u0647\u0627\u00bb \u0648 \u00ab\u0642\u0631\u0627\u0626\u062a\u200c\u0647\u0627\u00bb\u06cc \u067e\u0646\u0644 \u0633\u0627\u06cc\u062a \u0645\u06cc\u200c\u0622\u06cc\u0646\u062f."),
    ) {
        // Reading reciters.value here ties this composable to the load state, so any change to
        // that state recomposes the group. model::retry is passed as a bound reference. The
        // trailing lambda receives the list and builds the carousel from it.
        LoadBox(reciters.value, { model.loadReciters(true) }, null) { list ->
            ReciterCarousel(
                qariId = qariId,
                list = list,
                st = st,
                context = context,
                s = s,
            )
        }
    }
}
