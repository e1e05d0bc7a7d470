/*
 * Stores in pillState the pill's box relative to the layout held in boundsState, shifted back by a
 * packed offset. Nothing happens until boundsState is set.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import kotlin.jvm.functions.Function1
import kotlin.math.abs

internal class KhatmRemindPillBounds(private val offset: Long, private val boundsState: MutableState<LayoutCoordinates?>, private val pillState: MutableState<Rect?>) : Function1<LayoutCoordinates, Unit> {
    override operator fun invoke(pill: LayoutCoordinates) {
        val bounds = boundsState.value ?: return
        // offset packs x in its high 32 bits and y in its low 32, and both are subtracted.
        val r = bounds.localBoundingBoxOf(pill, false).translate(-(offset shr 32).toInt().toFloat(), -(offset and 0xFFFFFFFF).toInt().toFloat())
        val cur = pillState.value
        // The box is rewritten only when bottom, left or right moves by more than 1px.
        if (cur == null || abs(cur.bottom - r.bottom) > 1f || abs(cur.left - r.left) > 1f || abs(cur.right - r.right) > 1f) pillState.value = r
    }
}
