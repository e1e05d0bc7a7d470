/*
 * Extension functions that add items to a LazyListScope: one lays out caller-supplied cells in
 * rows on the card background, the other builds a tappable country list. Both add items by count
 * and read each entry by index, so every item shows the entry at that position in the list passed
 * in.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.account.Countries
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * One lazy item per row of cells, on the card background. The first and last
 * rows get a larger vertical padding so the block reads as a single card.
 */
internal fun <T> LazyListScope.cellRows(
    rows: List<List<T>>,
    pal: Palette,
    cell: @Composable (T) -> Unit,
) {
    // An empty rows list adds no items. A single row is both first and last, so it gets 12.dp top
    // and bottom; with three rows, the vertical padding is 12/3, 3/3 and 3/12.
    items(rows.size) { index ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(pal.card)
                .padding(
                    start = 12.dp,
                    top = if (index == 0) 12.dp else 3.dp,
                    end = 12.dp,
                    bottom = if (index == rows.lastIndex) 12.dp else 3.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The cell lambda has no RowScope receiver, so it cannot set a weight; each cell sizes
            // itself, with 6.dp gaps between cells.
            rows[index].forEach { cell(it) }
        }
    }
}

/** One clickable row per country: flag, name and dial code. */
internal fun LazyListScope.countryItems(
    countries: List<Countries.Country>,
    onPick: (Countries.Country) -> Unit,
    pal: Palette,
) {
    // Each country adds exactly one item, and a tap hands that same Country back to onPick.
    items(countries.size) { index ->
        val country = countries[index]
        // clickable comes before the horizontal padding, so the full-width row, including its
        // 20.dp edges, responds to taps; the test tag joins "country:" with the iso value.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp)
                .clickable { onPick(country) }
                .padding(horizontal = 20.dp)
                .testTag("country:" + country.iso),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(country.flag, style = txt(20f, 0f, 400, pal.fg))
            Spacer(Modifier.width(14.dp))
            // Weight 1f makes the name fill the space between the flag and the dial code, which
            // pushes the dial code to the row's end.
            Text(
                country.name,
                modifier = Modifier.weight(1f),
                style = txt(16f, 0f, 400, pal.fg),
            )
            // The dial code is always shown left-to-right, also in RTL layouts.
            Text(
                "+" + country.dial,
                style = txt(15f, 0f, 400, pal.mute).copy(textDirection = TextDirection.Ltr),
            )
        }
    }
}
