/*
 * Packs several one-argument lambdas into one class and picks one by classId. Each branch casts
 * its input to the type it expects, so an input of the wrong type throws ClassCastException.
 */
package com.dorretia.app.ui

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role

import com.dorretia.app.quran.Row

class TileFixedParts(val classId: Int) : Function1<Any?, Any?> {
    override operator fun invoke(input: Any?): Any? = when (classId) {
        0 -> (input as GraphicsLayerScope).run { compositingStrategy = CompositingStrategy.Offscreen }
        1 -> (input as Row).key
        2 -> (input as SemanticsConfiguration).run {
            heading()
        }
        3 -> (input as SemanticsConfiguration).run {
            role = Role.Button
        }
        4 -> (input as SemanticsConfiguration).run {
            role = Role.Button
        }
        // Cases 5 and 6 negate an Int, so 40 gives -40. They return that number, while the
        // semantics branches return Unit.
        5 -> (input as Int) * (-1)
        6 -> (input as Int) * (-1)
        else -> (input as SemanticsConfiguration).run {
            role = Role.Button
        }
    }
}
