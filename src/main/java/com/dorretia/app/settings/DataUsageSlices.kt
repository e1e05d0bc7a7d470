/*
 * Lists one row per vals entry, showing its tinted icon, its label, its share of tot and its byte
 * size, tagged by the entry's key.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette

@Composable
internal fun ColumnScope.DataUsageSlices(vals: List<Triple<Triple<String, String, Color>, ImageVector, Long>>, pal: Palette, tot: Long) {
    vals.forEachIndexed { i, (l, e, v) ->
        val (k, lab, col) = l
        // Skipped for the first row, so dividers fall only between rows.
        if (i > 0) Div(pal)
        SliceRow(
            pal, "dcat:$k", lab, percentText(v, tot), if (v > 0) sizeText(v) else L("خالی"),
            { Icon(e, null, tint = col) },
        )
    }
}
