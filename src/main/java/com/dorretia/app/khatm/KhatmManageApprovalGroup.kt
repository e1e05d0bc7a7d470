/*
 * Shows one switch that is checked from approval and passes each toggle to onApproval, so the
 * caller owns and stores the value.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L

/** The single approval toggle. */
@Composable
internal fun ColumnScope.KhatmManageApprovalGroup(pal: Palette, approval: Boolean, onApproval: (Boolean) -> Unit) {
    KSwitch(pal, L("تأیید عضویت به دست مدیران"), approval, "kapproval", onToggle = onApproval)
}
