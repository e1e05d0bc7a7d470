/*
 * Lays out the data-usage screen inside a column: a four-way tab strip writes the chosen id into
 * tab, a chart header is rebuilt whenever tab or round changes, and three grouped sections
 * (category slices, sent/received totals, reset) appear only when tot is positive. The body reads
 * tab only for highlighting and keying, and never filters vals by it.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.data.NetUsage
import com.dorretia.app.ui.theme.Palette

@Composable
internal fun ColumnScope.DataUsageBody(
    pal: Palette, vals: List<Triple<Triple<String, String, Color>, ImageVector, Long>>,
    tot: Long, st: NetUsage.Stats?, since: String,
    tab: MutableState<String>, round: IntState,
    tout: Long, tin: Long, confirm: MutableState<Boolean>,
) {
    // A rounded card holds the tabs, and the 4dp inner padding plus 4dp spacing leave a margin
    // around each highlighted pill.
    Row(
        Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp).fillMaxWidth()
            .clip(RoundedCornerShape(22.dp)).background(pal.card).padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Tab strip: all / mobile data / Wi-Fi / roaming.
        listOf("all" to L("همه"), "m" to L("داده همراه"), "w" to L("وای‌فای"),
            "r" to L("رومینگ")).forEach { (id, lab) ->
            val sel = tab.value == id
            // weight(1f) gives all four tabs equal width; a click writes the id into tab, which
            // restyles this strip and changes the key below.
            Box(
                Modifier.weight(1f).height(36.dp).clip(RoundedCornerShape(18.dp))
                    .background(if (sel) pal.ac.copy(alpha = 0.14f) else Color.Transparent)
                    .clickable(role = Role.Tab) { tab.value = id }
                    .semantics { selected = sel }.testTag("dtab:$id"),
                contentAlignment = Alignment.Center,
            ) {
                Text(lab, maxLines = 1, style = txt(14f, 0f, 600, if (sel) pal.ac else pal.mute))
            }
        }
    }
    // A change in either key discards and recreates this block, so any state ChartHead remembers
    // starts fresh when the tab switches or round is bumped.
    key(tab.value, round.intValue) {
        val slices = vals.map { (l, _, t) -> Slice(t, l.third) }
        ChartHead(slices, tot, "dchart", L("میزان استفاده از داده"),
            when {
            // This case is checked first, so the pending caption wins even when tot is already
            // positive.
            st == null -> L("در حال سنجش…")
            tot > 0L -> Lf("مصرف داده شما از {0}", since)
            else -> Lf("از {0} داده‌ای مصرف نشده است", since)
            }, active = st != null)
    }
    // With tot at zero or below, only the tabs and chart show, and percentText in DataUsageSlices
    // is only ever given a positive total.
    if (tot > 0L) {
        Group(pal, null, L("فقط آنچه این برنامه از سایت نمونه گرفته یا به آن فرستاده شمرده می‌شود؛ مصرف دیگر برنامه‌های گوشی جداست.")) { DataUsageSlices(vals, pal, tot) }
        Group(pal, L("کل مصرف شبکه"), Lf("مصرف داده شما از {0}", since)) { DataUsageTotals(pal, tout, tin) }
        Group(pal, null) { ResetUsageItem(pal, confirm) }
    }
}
