/*
 * Draws a toggle switch: a 36 by 14 dp rounded track centred in the draw area, and a 10 dp knob.
 * The knob's position and both colors follow trackC. A faint black shadow is drawn 1 dp below the
 * knob before the knob itself.
 */
package com.dorretia.app.home

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette

class SwitchTrackDraw(private val offColor: Color, private val p: Palette, private val pressed: Boolean, private val trackC: State<Float>) : Function1<DrawScope, Unit> {
  private val tw = { -> trackC.value }
  public override fun invoke(it: DrawScope) {
    with (it) {
      val w = 36.dp.toPx(); val h = 14.dp.toPx(); val kn = 10.dp.toPx()
      val tl = Offset((size.width - w) / 2, (size.height - h) / 2); val sz = Size(w, h); val cr = CornerRadius(h / 2)
      // The track blends from offColor to the accent at 55% alpha as trackC goes from 0 to 1.
      drawRoundRect(color = lerp(offColor, p.ac.copy(alpha = .55f), tw()), topLeft = tl, size = sz, cornerRadius = cr)
      // t is the knob's travel fraction, and while pressed it runs opposite to trackC: trackC 0.25
      // puts the knob three quarters of the way from x0 to x1. The 2 dp adjustments make the knob
      // overhang each end of the track by 2 dp.
      val t = if (pressed) 1 - tw() else tw(); val x0 = tl.x + kn - 2.dp.toPx(); val x1 = tl.x + w - kn + 2.dp.toPx()
      val cx = x0 + (x1 - x0) * t; val kc = lerp(Color.White, p.ac, tw())
      drawCircle(color = Color.Black.copy(alpha = .18f), radius = kn, center = Offset(cx, size.height / 2 + 1.dp.toPx()))
      drawCircle(color = kc, radius = kn, center = Offset(cx, size.height / 2))
    }
  }
}
