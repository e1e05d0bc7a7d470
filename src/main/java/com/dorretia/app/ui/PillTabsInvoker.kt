/*
 * Draws a capsule-shaped tab strip with a highlight pill that slides behind the tabs. As each tab
 * is laid out it writes its x offset and width into a shared state map. The draw lambda reads that
 * map and the pager's fractional position, or the selected index when there is no pager, and
 * blends the pill between the two nearest tabs. A click reports the tab's index through onSelect,
 * and icon and label styling follow selected.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable fun TgPillTabs(
    tabs: List<Tab>,
    selected: Int,
    onSelect: (Int) -> Unit,
    extras: List<Any?>,
    /** Pager this tab strip is bound to, or null for a static strip. */
    pager: PagerState?,
    modifier: Modifier = Modifier,
) {
    // Per tab: x offset and width, used to place the pill.
    val tabBounds = remember { androidx.compose.runtime.mutableStateMapOf<Int, Pair<Float, Float>>() }
    val pillColor = T.pillBg
    val accent = T.accent

    // Interpolates the pill between adjacent tab slots. Driver is the pager's continuous
    // currentPage+offset (or just the selected index for a static strip).
    val pillDraw: DrawScope.() -> Unit = {
        val pos = (pager?.let { it.currentPage + it.currentPageOffsetFraction } ?: selected.toFloat())
            .coerceIn(0f, (tabs.size - 1).toFloat())
        val from = kotlin.math.floor(pos).toInt()
        val to = (from + 1).coerceAtMost(tabs.size - 1)
        val a = tabBounds[from]
        if (a != null) {
            // If the next tab has no bounds recorded yet, or the pill is on the last tab (where to
            // equals from), the pill stays on tab from instead of sliding.
            val b = tabBounds[to] ?: a
            // Example: pos 1.25 gives from 1, to 2 and frac 0.25, so the pill's x and width move a
            // quarter of the way from tab 1 toward tab 2.
            val frac = pos - from
            val inset = 5.dp.toPx()
            val x = a.first + (b.first - a.first) * frac
            val w = a.second + (b.second - a.second) * frac
            // The pill is inset by 5dp on every side, and a corner radius of half its height makes
            // both ends fully round.
            val h = size.height - inset * 2
            drawRoundRect(color = pillColor, topLeft = Offset(x + inset, inset), size = Size(w - inset * 2, h), cornerRadius = CornerRadius(h / 2, h / 2))
        }
    }
    // The pager position is read only inside the drawBehind lambda, so a swipe causes a redraw of
    // the pill rather than a recomposition of the strip.
    Row(modifier.height(50.dp).clip(RoundedCornerShape(50)).background(T.cardBg).drawBehind(pillDraw).padding(5.dp)) {
        tabs.forEachIndexed { i, t ->
            val active = i == selected
            // With weight 1f every tab gets an equal share of the width, so the recorded widths
            // are usually equal and the pill mostly changes its x.
            Row(
                Modifier.weight(1f).fillMaxHeight()
                    .onGloballyPositioned { tabBounds[i] = it.positionInParent().x to it.size.width.toFloat() }
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onSelect(i) },
                horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icon and label colours change as soon as selected changes, while the pill
                // follows the pager's motion.
                QIcon(t.icon, 15f, if (active) accent else T.tabFg, Modifier.padding(end = 6.dp))
                Text(t.label, fontSize = 14.sp, fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal, color = if (active) T.t1 else T.tabFg)
            }
        }
    }
}
