package com.dorretia.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.txt

/**
 * A row of text tabs with an accent bar under the selected one. The bar follows [state]'s
 * scroll when a pager drives the tabs, else it rests on [selected]. With [fill] the tabs share
 * the width; otherwise the row scrolls and keeps the selected tab in view. [extraItems] holds an
 * optional small text after each label (a count), by position.
 */
@Composable
fun TgTabs(
    items: ArrayList<*>,
    selected: Int,
    onSelect: (Int) -> Unit,
    extraItems: ArrayList<*>,
    state: PagerState?,
    fill: Boolean,
    modifier: Modifier = Modifier,
) {
    val palette = LocalPalette.current
    // Per tab: x offset in the row and width, read by the bar.
    val bounds = remember { mutableStateMapOf<Int, Pair<Float, Float>>() }
    val scroll = rememberScrollState()
    val density = LocalDensity.current
    val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    LaunchedEffect(selected, bounds[selected] != null) {
        // The bounds are drawn where the tabs lie; the scroll counts from the start edge, which
        // is the right one in a right-to-left layout.
        val width = (scroll.viewportSize + scroll.maxValue).toFloat()
        val fromStart = if (!rtl) bounds else mutableStateMapOf<Int, Pair<Float, Float>>().apply {
            bounds.forEach { (i, b) -> put(i, width - b.first - b.second to b.second) }
        }
        scrollToSelectedTab(fill, fromStart, selected, density, scroll)
    }
    Row(
        (if (fill) modifier else modifier.horizontalScroll(scroll)).height(46.dp)
            .drawBehind(TabIndicatorDraw(items, bounds, palette, state, selected)),
    ) {
        items.forEachIndexed { i, item ->
            val on = i == selected
            Row(
                (if (fill) Modifier.weight(1f) else Modifier).fillMaxHeight()
                    .onGloballyPositioned(TabBoundsRecorder(bounds, i, 1))
                    .clickable(onClick = TabClickAction(i, 0, onSelect))
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(item.toString(), maxLines = 1, style = txt(14.5f, if (on) 600 else 400, if (on) palette.ac else palette.mute))
                extraItems.getOrNull(i)?.let { Text(" $it", maxLines = 1, style = txt(12.5f, 400, palette.mute)) }
            }
        }
    }
}
