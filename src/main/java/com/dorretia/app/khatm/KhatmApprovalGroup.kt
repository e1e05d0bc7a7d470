/*
 * Renders column content holding one switch that shows the approval flag and passes each toggle to
 * onApproval.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L

class KhatmApprovalGroup(private val pal: Palette, private val approval: Boolean, private val onApproval: (Boolean) -> Unit) : (ColumnScope, Composer, Int) -> Unit {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Skips recomposition and keeps the previous switch when the changed bits under mask 17
        // equal 16 and the composer allows skipping.
        if (changed and 17 != 16 || !composer.skipping) {
            KSwitch(pal, L("تأیید عضویت به دست مدیران"), approval, "kapproval", null, false, onApproval, composer, 3072, 48);
        } else composer.skipToGroupEnd();
    }
}
