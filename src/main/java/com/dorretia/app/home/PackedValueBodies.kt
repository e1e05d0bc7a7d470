/*
 * Acts as a one-argument function whose branch, fixed by classId, reads the captured Long as a
 * packed offset, a color or a time. Ids 0 and 2 return a value (an IntOffset or a text), and every
 * other id draws into the DrawScope it is given. The argument is cast without a check, so it must
 * match the branch; id 0 ignores it.
 */
package com.dorretia.app.home

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.dorretia.app.notice.Ongoing
import com.dorretia.app.notice.OngoingKhatm
import com.dorretia.app.remind.RemItem

/**
 * Uses one captured [value] (a packed offset, a color or a time in millis),
 * chosen by [classId].
 */
class PackedValueBodies(val value: Long,
                         val classId: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return when (classId) {
            // value holds a packed IntOffset: x in the upper, y in the lower 32 bits
            0 -> IntOffset((value shr 32).toInt(), value.toInt())
            1 -> {
                val qibla = it as DrawScope
                // The Long's bits are read as a Compose Color's packed ULong form, not as an ARGB
                // int.
                val glow: Color = Color(value.toULong())
                qibla.drawRect(brush = Brush.horizontalGradient(
                        0f to Color.Transparent,
                        .18f to glow,
                        .82f to glow,
                        1f to Color.Transparent))
            }
            2 -> {
                val mine = it as OngoingKhatm.Mine
                val name = Ongoing.shareName(mine.name)
                // When due is null the suffix is empty. Otherwise Ongoing.leftText receives value
                // and the due time, and its text follows an Arabic comma.
                val left = mine.due?.let { due -> "\u060c " + Ongoing.leftText(value, due.toLong()) } ?: ""
                "\u00ab" + mine.title + "\u00bb: " + name + left
            }
            else -> {
                val qibla = it as DrawScope
                // The stroke is centred on the radius, so taking off half of its 2 dp width keeps
                // the ring inside the bounds.
                val radius = qibla.size.minDimension / 2f - qibla.run { 1.dp.toPx() }
                qibla.drawCircle(color = Color(value.toULong()),
                        radius = radius,
                        style = Stroke(width = qibla.run { 2.dp.toPx() })) }
        } } }
