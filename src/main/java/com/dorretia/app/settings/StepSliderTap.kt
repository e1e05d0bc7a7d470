package com.dorretia.app.settings

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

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

/** The step under [x] on a track inset by [pad] at both ends; step 0 is on the right in right-to-left. */
internal fun stepSliderPick(rtl: Boolean, n: Int, x: Float, width: Float, pad: Float): Int {
    val t = ((x - pad) / (width - 2 * pad)).coerceIn(0f, 1f)
    return ((if (rtl) 1f - t else t) * (n - 1)).roundToInt()
}
