package com.dorretia.app.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dorretia.app.ui.theme.Palette

/** Item content for the city lists: renders items[index] through CityRow.
 *  Lists of kind 0 pass false to CityRow, all other kinds pass true. */
@Composable
internal fun LazyItemScope.CityItem(
    items: List<City>,
    current: City,
    ctx: Context,
    onPick: (City) -> Unit,
    pal: Palette,
    kind: Int,
    index: Int,
) {
    // index must fall within items; an out-of-range index throws IndexOutOfBoundsException while
    // composing.
    val c = items[index]
    when (kind) {
        0 -> CityRow(current, ctx, onPick, pal, c, false)
        else -> CityRow(current, ctx, onPick, pal, c, true)
    }
}
