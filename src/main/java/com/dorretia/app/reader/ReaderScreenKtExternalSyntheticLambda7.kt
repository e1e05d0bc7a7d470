/*
 * Measures where one laid-out element sits in root coordinates and reports it through a callback.
 * Id 0 reports the top edge plus 80; any other id reports the bottom edge.
 */
package com.dorretia.app.reader

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates

class ReaderScreenKtExternalSyntheticLambda7(
    @JvmField val function: Function1<Float?, Unit?>,
    @JvmField val coordinatesArray: Array<LayoutCoordinates?>,
    @JvmField val classId: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (classId) {
            0 -> {
                // The array's first slot is null until the element is laid out, and then the
                // measured edge falls back to 0f, so id 0 reports 80. For example, a top at 120
                // reports 200.
                val it = coordinatesArray[0]
                // Top of the element in root coordinates, shifted down by 80
                val factor = (if (it != null) it.findRootCoordinates().localBoundingBoxOf(it, true).top else 0f) + 80f

                function(factor)
                // Id 0 returns true and the other id returns Unit, which is why the result type is
                // Any.
                true
            }
            else -> {
                val it = coordinatesArray[0]
                function(if (it != null) it.findRootCoordinates().localBoundingBoxOf(it, true).bottom else 0f)
                Unit
            }
        }
    }
}
