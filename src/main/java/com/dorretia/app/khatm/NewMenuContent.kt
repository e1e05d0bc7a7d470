/*
 * Builds the new-khatm sheet: a header with a close action, then three KItem choices separated by
 * dividers, each sending a fixed key through onPick. The personal choice is always enabled, while
 * the other two depend on signed and canCreate.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.SheetHead

@Composable internal fun ColumnScope.NewMenuContent(palette: Palette, onClose: () -> Unit, onPick: (String) -> Unit, signed: Boolean, canCreate: Boolean) {
    SheetHead(palette, L("ختم تازه"), onClose)
    KItem(palette, L("ختم شخصی"), "knp", sub = L("فقط روی همین گوشی؛ خودتان می\u200cخوانید و تیک می\u200cزنید")) { onPick("new_personal") }
    KDiv(palette)
    // Group creation needs both signed and canCreate. The subtitle checks signed first, and when
    // the item is disabled its title is muted and onClick is null, so taps do nothing.
    KItem(palette, L("گروه ختم"), "kng", sub = L(
        if (!signed) "نخست وارد حساب شوید"
        else if (canCreate) "گروهی با اعضا، مدیران و ختم\u200cهای پیاپی"
        else "ساختن گروه فعلاً با اجازه مدیر سایت است"),
        color = if (signed && canCreate) palette.fg else palette.mute,
        onClick = if (signed && canCreate) { -> onPick("new_group") } else null)
    KDiv(palette)
    // Joining needs only signed, with the same muted title and null onClick when it is false.
    KItem(palette, L("پیوستن با پیوند دعوت"), "knj", sub = L("پیوندی که مدیر گروه فرستاده است"),
        color = if (signed) palette.fg else palette.mute,
        onClick = if (signed) { -> onPick("join") } else null)
    Spacer(Modifier.height(72.dp))
}
