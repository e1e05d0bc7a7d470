package com.dorretia.app.reader

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates

/**
 * Reports where a laid-out node sits in root coordinates: its top plus a margin of 80 (returning true),
 * or its bottom, depending on [classId]. A missing node counts as 0.
 */
public class ReportNodeEdge(
    public val callback: (Float) -> Unit,
    public val coordinates: Array<LayoutCoordinates?>,
    public val classId: Int
) : () -> Any {
    override fun invoke(): Any {
        when (classId) {
            0 -> {
                // Any classId other than 0 takes the bottom branch; only 0 adds the 80 margin and
                // returns true.
                val value: LayoutCoordinates? = coordinates[0]
                val height = value?.let {
                    // With clipBounds true, the box is clipped by its ancestors, so a partly
                    // hidden node reports its visible top rather than its full top.
                    it.findRootCoordinates().localBoundingBoxOf(it, clipBounds = true).top
                } ?: 0f
                // A missing node still reports 80 here, because the fallback 0 is taken before the
                // margin is added.
                callback.invoke(height + 80f)
                return true
            }
            else -> {
                val value: LayoutCoordinates? = coordinates[0]
                val bottom = value?.let {
                    it.findRootCoordinates().localBoundingBoxOf(it, clipBounds = true).bottom
                } ?: 0f
                callback.invoke(bottom)
                return Unit
            }
        }
    }
}
