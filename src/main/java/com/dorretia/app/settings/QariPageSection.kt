/*
 * Builds one settings section: a 12 dp gap, then a palette-styled Group with a footnote text and a
 * QariPageGroup as its content. All constructor arguments go unchanged to QariPageGroup, and
 * palette also goes to Group. The section keeps no state of its own, because the reciter load
 * state and the adhan settings live in MutableState objects that the caller owns.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.data.Load
import com.dorretia.app.reader.Reciter
import com.dorretia.app.ui.theme.Palette

internal class QariPageSection(
    private val palette: Palette,
    private val model: SettingsModel,
    private val recitersState: MutableState<Load<List<Reciter>>>,
    private val settingsId: String,
    private val settingsState: MutableState<AdhanSettings>,
    private val context: Context,
) {

    @Composable
    operator fun invoke() {
        Spacer(Modifier.height(12.dp))
        // The footnote literal is passed through L before it is shown, and it is rebuilt on each
        // recomposition.
        val footnote = L("\u0642\u0627\u0631\u06cc\u200c\u0647\u0627 \u0627\u0632 \u00ab\u0642\u0627\u0631\u06cc\u200c\u0647\u0627\u00bb \u0648 \u00ab\u0642\u0631\u0627\u0626\u062a\u200c\u0647\u0627\u00bb\u06cc \u067e\u0646\u0644 \u0633\u0627\u06cc\u062a \u0645\u06cc\u200c\u0622\u06cc\u0646\u062f.")
        // The content lambda creates a new QariPageGroup each time it runs and invokes it at once.
        // That is cheap, since the class holds only references.
        Group(
            palette = palette,
            footnote = footnote,
            content = {
                QariPageGroup(
                    model = model,
                    recitersState = recitersState,
                    settingsId = settingsId,
                    settingsState = settingsState,
                    context = context,
                    palette = palette,
                )()
            },
        )
    }

}
