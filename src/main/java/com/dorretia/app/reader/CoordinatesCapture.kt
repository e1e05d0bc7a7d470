package com.dorretia.app.reader

import androidx.compose.ui.layout.LayoutCoordinates

// Keeps the latest layout coordinates in the first slot of holder.
class CoordinatesCapture(
    @JvmField val holder: Array<LayoutCoordinates?>,
    @JvmField val kind: Int,
) : (LayoutCoordinates) -> Unit {

    override fun invoke(coordinates: LayoutCoordinates) {
        when (kind) {
            0 -> {
                holder[0] = coordinates
            }
            else -> {
                holder[0] = coordinates
            }
        }
    }
}
