/*
 * Wraps one optional no-argument callback and, depending on classId, either runs it or marks a
 * semantics configuration as a button. Ids 0 and 3 to 6 call it unconditionally, and 8 and 9 call
 * it only when p1 is true. Ids 1, 2, 7 and every other id set Role.Button on p1 only when a
 * callback exists.
 */
package com.dorretia.app.home

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.role

class CallbackRowActions(
    private val classId: Int,
    private val callback: (() -> Unit)?,
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (classId) {
            // A null callback throws NullPointerException here.
            0 -> { callback!!.invoke() ; return kotlin.Unit }
            1 -> { if (callback != null) { (p1 as SemanticsConfiguration).role = Role.Button } ; return kotlin.Unit }
            2 -> { if (callback != null) { (p1 as SemanticsConfiguration).role = Role.Button } ; return kotlin.Unit }
            3 -> { callback!!.invoke() ; return kotlin.Unit }
            4 -> { callback!!.invoke() ; return kotlin.Unit }
            5 -> { callback!!.invoke() ; return kotlin.Unit }
            6 -> { callback!!.invoke() ; return kotlin.Unit }
            7 -> { if (callback != null) { (p1 as SemanticsConfiguration).role = Role.Button } ; return kotlin.Unit }
            8 -> { if (p1 as Boolean) { callback!!.invoke() } ; return kotlin.Unit }
            9 -> { if (p1 as Boolean) { callback!!.invoke() } ; return kotlin.Unit }
            else -> { if (callback != null) { (p1 as SemanticsConfiguration).role = Role.Button } ; return kotlin.Unit }
        }
    }
}
