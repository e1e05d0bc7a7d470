/*
 * Holds two kinds of tiny callbacks picked by id. Ids 0 and 2 negate an Int offset, and id 1 and
 * every other id set the Button role on a semantics configuration and return Unit.
 */
package com.dorretia.app.update

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.role

internal class SlideOffsetOrButtonRole(
    private val id: Int,
) : Function1<Any, Any> {
    override operator fun invoke(value: Any) : Any =
        when (id) {
            // An offset of 120 gives -120, mirroring the slide direction.
            0 -> -(value as Int)
            1 -> {
                (value as SemanticsConfiguration).role = Role.Button
                Unit
            }
            2 -> -(value as Int)
            else -> {
                (value as SemanticsConfiguration).role = Role.Button
                Unit
            }
        }
}
