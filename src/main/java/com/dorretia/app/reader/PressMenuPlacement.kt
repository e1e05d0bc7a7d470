package com.dorretia.app.reader

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/** Places the panel horizontally centred within the constraints, at the given top offset. */
class PressMenuPlacement(
    val panel: Placeable,
    val constraints: Constraints,
    val top: Float
) : Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(p1: Placeable.PlacementScope) {
        // The width comes from maxWidth, not the panel's own constraints. For example, 1080 and a
        // 600-wide panel give x = 240.
        val maxWidth: Int = constraints.maxWidth;
        with(p1) {
            // Integer division drops odd pixels, and toInt truncates top, so 12.7 becomes 12. A
            // panel wider than maxWidth gets a negative x.
            panel.place((maxWidth - panel.width) / 2, top.toInt());
        }
    }
}
