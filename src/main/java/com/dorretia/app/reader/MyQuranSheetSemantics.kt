package com.dorretia.app.reader

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

/** Marks a row of the "my Quran" sheet as a button. */
object MyQuranSheetSemantics : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(p1: SemanticsPropertyReceiver) {
        // Only the role is set. The object holds no per-row state, so one instance serves every
        // row.
        p1.role = Role.Button;
    }
}
