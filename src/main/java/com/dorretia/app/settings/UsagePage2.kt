/*
 * Builds the storage-usage settings screen. It shows a chart of per-category byte counts against
 * device storage, then one row per category, where the first three can be toggled for clearing.
 * Below the rows sit a clear button and two groups for auto-deletion and the size cap. All state
 * comes in as caller-owned holders; this code only flips sel, confirm and keepDlg, and passes cap
 * on to CapItem, so the deletion itself and the dialogs happen elsewhere. rows and bytes are read
 * at the same index, and sel needs at least three entries.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import kotlin.math.roundToInt

@Composable
fun ColumnScope.UsagePageContent(
    total: Long, rows: List<Triple<String, String, Color>>, pal: Palette, disk: MutableState<Long>,
    sizes: MutableState<List<Long>?>, bytes: List<Long>, sel: MutableState<List<Boolean>>, confirm: MutableState<Boolean>,
    keep: MutableIntState, keepDlg: MutableState<Boolean>, context: Context, cap: MutableState<Long>,
) {
    // frac is the share of disk used, and it is null when the disk size is zero or unknown, which
    // avoids dividing by zero. For example, 50 MB used out of 1000 MB gives 0.05.
    val frac = if (disk.value > 0) total.toFloat() / disk.value else null
    // A share under one percent uses the "less than" form instead of rounding down to zero. For
    // example, 0.004 gives 0.4, which is below 1, while 0.127 rounds to 13.
    val dSub = when {
        sizes.value == null -> L("در حال سنجش…")
        frac == null -> ""
        else -> Lf("آیات قرآنی از {0} حافظه گوشی شما استفاده می\u200cکند.",
            if (frac * 100 < 1f) Lf("کمتر از {0}", pctOf(1.num())) else pctOf("${(frac * 100).roundToInt().num()}"))
    }
    // The chart gets one slice per row, sized by bytes at the same index.
    ChartHead(
        slices = rows.mapIndexed { i, (_, _, c) -> Slice(bytes[i], c) }, total = total,
        seed = "uchart", title = L("میزان استفاده از حافظه"), subtitle = dSub,
        diskFrac = frac, scanned = sizes.value != null,
    )
    Column(Modifier.fillMaxWidth().background(pal.card).padding(bottom = 16.dp)) {
        rows.forEachIndexed { i, (title, sub, color) ->
            if (i > 0) Div(pal)
            // Only the first three slices can be selected for clearing.
            val clickable = i < 3
            // sel is read only when clickable, so rows past index 2 need no sel entry.
            val clear = clickable && sel.value[i]
            // Unselected clickable rows get a 30% alpha icon. Toggling builds a new list so that
            // assigning it to the state triggers recomposition, which mutating the list in place
            // would not do.
            SliceRow(
                pal = pal, title = title, sub = sub, pct = percentText(bytes[i], total),
                size = if (sizes.value == null) "…" else sizeText(bytes[i]),
                icon = {
                    Box(
                        Modifier.size(22.dp).clip(RoundedCornerShape(6.dp))
                            .background(if (clear || !clickable) color else color.copy(alpha = .3f)),
                        contentAlignment = Alignment.Center,
                    ) { if (clear) Icon(CheckIcon, null, Modifier.size(14.dp), tint = Color.White) }
                },
                onClick = if (clickable) ({ sel.value = sel.value.toMutableList().also { a -> a[i] = !a[i] } }) else null,
                sel = clear,
            )
        }
        // For example, sel [true, false, true] with bytes [10, 20, 30] gives 40.
        val selTotal = (0..2).sumOf { if (sel.value[it]) bytes[it] else 0L }
        // The button is clickable only when selTotal is above zero, and tapping it just raises the
        // confirm flag.
        Box(
            Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp).fillMaxWidth().height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(if (selTotal > 0) pal.ac else pal.ac.copy(alpha = .45f))
                .then(if (selTotal > 0) Modifier.clickable(role = Role.Button) { confirm.value = true } else Modifier)
                .testTag("sclear"),
            contentAlignment = Alignment.Center
        ) { Text(if (selTotal > 0) Lf("پاک کردن ({0})", sizeText(selTotal)) else L("چیزی برای پاک کردن انتخاب نشده"), style = txt(15f, 0f, 600, Color.White)) }
    }
    Text(
        L("متن\u200cها، قلم\u200cها و صوت\u200cها روی سایت آیات قرآنی می\u200cمانند و هر وقت لازم شد دوباره گرفته می\u200cشوند. نشانک\u200cها، یادداشت\u200cها و تنظیمات پاک نمی\u200cشوند؛ صدای مؤذن برای اذان بی\u200cاینترنت نگه داشته می\u200cشود."),
        Modifier.padding(start = 21.dp, top = 10.dp, end = 21.dp, bottom = 14.dp), style = txt(13f, 19f, 400, pal.mute),
    )
    Group(pal, L("حذف خودکار"), L("قرائت\u200cهایی که خودکار ذخیره شده\u200cاند و در این مدت شنیده نشده\u200cاند پاک می\u200cشوند.")) {
        // Tapping opens the keep dialog through keepDlg.
        Item(pal, L("قرائت\u200cهای ذخیره\u200cشده"), "skeep", icon = DataIcons.Clock, bg = DC.red, value = keepText(keep.intValue), onClick = { keepDlg.value = true })
    }
    Group(pal, L("حداکثر حجم حافظه"), L("اگر حجم قرائت\u200cهای ذخیره\u200cشده از این مقدار بیشتر شود، کهنه\u200cترین\u200cها پاک می\u200cشوند.")) {
        CapItem(pal, context, cap)
    }
}

/**
 * Shows the current idle choice, and tapping sets idleDlg so the caller can show the dialog.
 */
@Composable
fun ColumnScope.IdleItem(pal: Palette, idle: MutableIntState, idleDlg: MutableState<Boolean>) {
    Item(pal, L("اگر بی\u200cکار ماند"), "dv:idle", value = idleName(idle.intValue), onClick = { idleDlg.value = true })
}
