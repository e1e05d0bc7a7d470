package com.dorretia.app.remind

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

import com.dorretia.app.Graph
import com.dorretia.app.ui.Lf

/**
 * Two lambdas sharing one class for a reminder type's remove button:
 * classId 0 sets the button's semantics, any other classId removes the type
 * from the data and records when it was deleted.
 */
internal class RemTypeRemoval(private val type: RemType, private val classId: Int) : (Any?) -> Any? {

    override fun invoke(param: Any?): Any? {
        // Only classId 0 has its own branch; every other value falls through to the removal below.
        when (classId) {
            0 -> {
                (param as SemanticsConfiguration).apply {
                    contentDescription = Lf("حذف {0}", type.name)
                    role = Role.Button
                }
                return Unit
            }
        }
        val data = param as RemData
        // The id goes into del with the time, so the deletion is recorded rather than only absent
        // from types.
        return data.copy(t = Graph.clock(), types = data.types - type, del = data.del + (type.id to Graph.clock()))
    }
}
