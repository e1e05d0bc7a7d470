package com.dorretia.app.settings

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp

/** Extracted pointer handler (RTL-aware via stepSliderPick). */
internal suspend fun PointerInputScope.stepSliderTap(
    onPick: (Any?) -> Unit,
    vals: List<Any?>,
    rtl: Boolean,
    n: Int,
    pos: MutableState<Float>,
) {
    // Same 11dp inset as the drag handler, so a tap and a drag map an x position to the same
    // index.
    val pad = 11.dp.toPx()
    detectTapGestures(onTap = { off ->
        val idx = stepSliderPick(rtl, n, off.x, size.width.toFloat(), pad)
        pos.value = idx.toFloat()
        onPick(vals[idx])
    })
}
