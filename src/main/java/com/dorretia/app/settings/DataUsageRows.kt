/*
 * Draws one SliceRow per entry of vals. Each entry is a Triple of a slice descriptor Triple (id,
 * label, colour), an icon and a byte count. Each row shows its share of total and a size text, or
 * an empty label when the byte count is zero.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

@Composable
internal fun ColumnScope.DataUsageRows(
    vals: List<Any?>,
    palette: Palette,
    total: Long,
) {
    vals.forEachIndexed { index, row ->
        val data = row as Triple<*, *, *>
        val slice = data.first as Triple<*, *, *>
        val icon = data.second as ImageVector
        val bytes = (data.third as Number).toLong()
        // A divider is drawn before every row except the first, so n rows get n − 1 dividers.
        if (index > 0) Div(palette)
        SliceRow(
            palette, "dcat:${slice.first}", slice.second as String,
            percentText(bytes, total),
            if (bytes > 0L) sizeText(bytes) else Ascii.L("خالی"),
            { Ico(icon, slice.third as Color) },
        )
    }
}
