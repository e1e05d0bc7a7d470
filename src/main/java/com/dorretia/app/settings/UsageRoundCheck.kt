package com.dorretia.app.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Round check in the row's colour; the third flag is set when the row isn't clearable. */
@Composable
internal fun UsageRoundCheck(r: Triple<*, *, Color>, on: Boolean, clearable: Boolean) {
    // The flag is inverted, so clearable rows pass false.
    RoundCheck(r.third, on, !clearable)
}
