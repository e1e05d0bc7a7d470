/*
 * One callable class whose kind chooses among several small behaviours, each casting captured to
 * the type it needs. A kind paired with a captured value of another type fails with
 * ClassCastException.
 */
package com.dorretia.app.home

import androidx.compose.ui.input.pointer.PointerInteropFilter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.core.os.CancellationSignal

import com.dorretia.app.contacts.PhoneContact
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.Lf

class PhoneLocationLambda(val kind: Int = 1, var captured: Any? = null) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            // Coroutine cancelled: abort the pending location request.
            (captured as CancellationSignal).cancel()
            Unit
        }
        1 -> {
            // p1 must be a Boolean, and a null captured filter makes this step a no-op that still
            // returns Unit.
            val allow = p1 as Boolean
            (captured as PointerInteropFilter?)?.disallowIntercept = allow
            Unit
        }
        2 -> {
            val cfg = p1 as SemanticsConfiguration
            cfg.role = Role.Button
            // Marks the node as a button whose description is formatted from the captured
            // contact's name.
            cfg.contentDescription = Lf("دعوت {0}", (captured as PhoneContact).name)
            Unit
        }
        else -> (captured as Palette).ac
    }
}
