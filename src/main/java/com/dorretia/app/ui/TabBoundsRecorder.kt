/*
 * Turns a placed tab's layout coordinates into an (x offset, width) pair in pixels, stored by tab
 * index in a shared snapshot map so readers of that map see each update.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

import kotlin.Pair
import kotlin.Unit

/**
 * Records a tab's x offset and width into [positions] once it is placed.
 * With classId 0 the offset also includes the parent's offset within its own parent.
 */
class TabBoundsRecorder(
    val positions: SnapshotStateMap<Int, Pair<Float, Float>>,
    val index: Int,
    val classId: Int,
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(it: LayoutCoordinates) {
        when (classId) {
            0 -> {
                var rowOffset: Float = 0.0f
                val parent: LayoutCoordinates? = it.parentLayoutCoordinates
                if (parent != null) {
                    val grandParent: LayoutCoordinates? = parent.parentLayoutCoordinates
                    // With no grandparent the row offset stays 0; otherwise it is the parent's x
                    // within the grandparent, e.g. 16px.
                    rowOffset = (if (grandParent != null) grandParent.localPositionOf(parent, Offset.Zero) else Offset.Zero).x
                }
                val parent1: LayoutCoordinates? = it.parentLayoutCoordinates
                // The tab's x within its parent plus the row offset, e.g. 40px + 16px = 56px.
                val x: Float = (if (parent1 != null) parent1.localPositionOf(it, Offset.Zero) else Offset.Zero).x + rowOffset
                // Each new placement overwrites the earlier entry for this index.
                positions.put(index, Pair(x, it.size.width.toFloat()))
            }
            else -> {
                val parent: LayoutCoordinates? = it.parentLayoutCoordinates
                // Without a parent, x falls back to 0.
                val x: Float = (if (parent != null) parent.localPositionOf(it, Offset.Zero) else Offset.Zero).x
                positions.put(index, Pair(x, it.size.width.toFloat()))
            }
        }
    }
}
