/*
 * Acts as one callback whose branch is fixed by classId when built. Both branches share
 * onLongPress and the coordinates holder, and slot 0 of that holder has to be filled by layout
 * before a tap can be placed in root space.
 */
package com.dorretia.app.reader

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration
import kotlin.ResultKt

// classId 0 adds the verse long-click accessibility action; any other id reports a tap's y in root coordinates.
class ReaderScreenExternalSyntheticLambda4(
    val onLongPress: Function1<Any?, Any?>,
    val coordinates: Array<LayoutCoordinates?>,
    val classId: Int
) : Function1<Any?, Any?> {

    override operator fun invoke(obj: Any?): Any? {
        when (classId) {
            0 -> {
                val configuration = obj as SemanticsConfiguration
                val s = ResultKt.L("کارهای آیه")
                val lambda9 = ReaderScreenExternalSyntheticLambda9(onLongPress, coordinates, 0)
                // The label goes through ResultKt.L. Assigning this key replaces any OnLongClick
                // action already set in the configuration.
                configuration[SemanticsActions.OnLongClick] = AccessibilityAction(s, lambda9)
                return Unit
            }
            else -> {
                val offset = obj as Offset
                val layoutCoordinates = coordinates[0]
                val y = if (layoutCoordinates != null) {
                    // This is the root y of the node's origin. For example, a node at root y 300
                    // with a local tap at y 45 reports 345.
                    Offset.getY_impl(layoutCoordinates.localToRoot_MK_Hz9U(0L))
                } else {
                    // Until coordinates are stored, the tap's local y is forwarded unshifted.
                    0.0f
                }
                val yImpl = Offset.getY_impl(offset.packedValue)
                onLongPress.invoke(yImpl + y)
                return Unit
            }
        }
    }
}
