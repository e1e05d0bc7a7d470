/*
 * Draws one settings row that opens a picker by setting `keepDlg` to true. `keepItem` selects
 * between two variants. Both read the same `keep` value and write the same flag, so which dialog
 * opens depends entirely on the caller.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L

// Group row that opens its picker dialog: the saved-recitations row or the idle row.
@Composable
fun UsageGroupItem(
    pal: Palette,
    keep: MutableIntState,
    keepDlg: MutableState<Boolean>,
    keepItem: Boolean
) {
    // This variant shows a clock icon and formats the value through `keepText`.
    if (keepItem) {
        Item(
            pal,
            L("\u0642\u0631\u0627\u0626\u062a\u200c\u0647\u0627\u06cc \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647"),
            "skeep",
            DataIcons.Clock,
            DC.red,
            keepText(keep.intValue),
            onClick = remember { { keepDlg.value = true } }
        )
    } else {
        // This variant has no icon and shows the value through `idleName`.
        Item(
            pal,
            L("\u0627\u06af\u0631 \u0628\u06cc\u200c\u06a9\u0627\u0631 \u0645\u0627\u0646\u062f"),
            "dv:idle",
            value = idleName(keep.intValue),
            onClick = remember { { keepDlg.value = true } }
        )
    }
}
