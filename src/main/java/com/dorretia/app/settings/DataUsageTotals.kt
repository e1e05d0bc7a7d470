/*
 * Stacks two tagged rows with one divider between them, and each row formats its count through
 * sizeText.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette

/** Sent and received byte totals. */
@Composable
internal fun ColumnScope.DataUsageTotals(pal: Palette, tout: Long, tin: Long) {
    // The up icon and blue go with tout; the down icon and green go with tin below.
    Item(pal, L("ارسال‌شده"), "dsent", DataIcons.Up, DC.blue,
        sizeText(tout))
    Div(pal)
    Item(pal, L("دریافت‌شده"), "drecv", DataIcons.Down, DC.green,
        sizeText(tin))
}
