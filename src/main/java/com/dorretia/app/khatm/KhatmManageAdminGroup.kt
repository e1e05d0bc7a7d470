/*
 * Draws one labelled switch per bit in Rights.ADMIN. Each switch reads and flips its own bit in
 * the shared state mask, and is enabled only when vis has the same bit set.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L

/** One right per row — label + a stored switch. */
@Composable
internal fun ColumnScope.KhatmManageAdminGroup(pal: Palette, vis: Int, state: MutableState<Int>) {
    Rights.ADMIN.forEachIndexed { i, right ->
        val label = when (right) {
            // The label is chosen by the bit value, so any value other than 1, 2, 4, 8 or 16 gets
            // the last label.
            1    -> L("ویرایش اطلاعات گروه")
            2    -> L("ساختن و مدیریت ختم\u200cها")
            4    -> L("پذیرش و برداشتن اعضا")
            8    -> L("دعوت با پیوند")
            16   -> L("پیام به اعضا و تالار")
            else -> L("افزودن مدیر تازه")
        }
        KSwitch(pal, label, (state.value and right) == right, "kar:$right", enabled = (vis and right) == right) {
            // xor flips only this bit: with state 5 and right 4 the mask becomes 1, and a second
            // tap gives 5 again.
            state.value = state.value xor right
        }
        // Dividers go between rows only, not after the last one.
        if (i < Rights.ADMIN.size - 1) KDiv(pal)
    }
}
