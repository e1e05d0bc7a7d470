/*
 * Marks a type-choice row as a radio button for accessibility. The row gets a fixed state
 * description only when its option matches the chosen value.
 */
package com.dorretia.app.khatm

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import com.dorretia.app.ui.L
import kotlin.jvm.functions.Function1

class TypeGroupSemantics(private val vis: Int, private val option: Int) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = Role.RadioButton
        // An unselected option gets an empty state description rather than none.
        receiver.stateDescription = if (vis == option) L("\u0628\u0631\u06af\u0632\u06cc\u062f\u0647") else ""
    }
}
