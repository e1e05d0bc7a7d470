package com.dorretia.app.ui

import androidx.compose.ui.graphics.Color

/**
 * One celebration particle. All fields are final, so anything that changes over time has to be
 * derived from these values. No range is checked on w, h or delay.
 */
class Bit(
    val x0: Float, val y0: Float, val vx: Float, val vy: Float, val color: Color, val shape: Int,
    val w: Float, val h: Float, val rot0: Float, val spin: Float, val wob: Float, val delay: Float,
)
