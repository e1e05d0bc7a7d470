/*
 * Chooses what to draw inside a list row's box from the row's type. Juz, rub and verse rows each
 * place an icon at the start and aligned text at both ends, using fixed paddings. Any other row
 * type gets an empty lambda.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Row
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

internal fun RowViewContent(index: QuranIndex, palette: Palette, row: Row): @Composable BoxScope.() -> Unit = when (row) {
    is Row.JuzRow -> { ->
        QIcon(index, palette, "rosette", 34f, Modifier.align(Alignment.CenterStart).padding(start = 12.dp))
        // Fully qualified: the layout Row, not the quran Row model.
        androidx.compose.foundation.layout.Row(Modifier.align(Alignment.CenterStart).padding(start = 57.dp, end = 120.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(row.title, maxLines = 1, style = txt(16.5f, 500, palette.fg))
            Spacer(Modifier.width(13.dp))
            Text(row.sub, overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(13.5f, 400, palette.mute))
        }
        // Count and page are both aligned to the end, at 68dp and 17dp, so they form two separate
        // right-hand columns.
        Text(row.count, modifier = Modifier.align(Alignment.CenterEnd).padding(end = 68.dp), style = txt(12f, 400, palette.mute))
        Text(row.page, modifier = Modifier.align(Alignment.CenterEnd).padding(end = 17.dp), style = txt(13.5f, 400, palette.fg))
    }
    is Row.RubRow -> { ->
        QIcon(index, palette, "rub" + row.quarter, 34f, Modifier.align(Alignment.CenterStart).padding(start = 12.dp))
        // The 180dp end padding keeps the title clear of the mid and end columns, and a long title
        // is cut with an ellipsis.
        Text(row.title, modifier = Modifier.align(Alignment.CenterStart).padding(start = 57.dp, end = 180.dp), overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(16.5f, 500, palette.fg))
        Text(row.mid, modifier = Modifier.align(Alignment.CenterEnd).padding(end = 74.dp), style = txt(13.5f, 400, palette.fg))
        Text(row.end, modifier = Modifier.align(Alignment.CenterEnd).padding(end = 17.dp), style = txt(13.5f, 400, palette.fg))
    }
    is Row.VerseRow -> { ->
        QIcon(index, palette, row.icon.orEmpty(), 25f, Modifier.align(Alignment.CenterStart).padding(start = 16.5.dp))
        // The 80dp end padding leaves room for row.end. Without a subtitle the column holds one
        // line, and it stays vertically centred.
        Column(Modifier.align(Alignment.CenterStart).padding(start = 59.dp, end = 80.dp)) {
            Text(row.title, overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(15f, 500, palette.fg))
            if (row.sub.isNotEmpty()) {
                // Newlines become spaces so the single allowed line shows the whole subtitle run
                // together, rather than stopping at the first break.
                Text(row.sub.replace('\n', ' '), overflow = TextOverflow.Ellipsis, maxLines = 1, style = txt(12.5f, 400, palette.mute))
            }
        }
        Text(row.end, modifier = Modifier.align(Alignment.CenterEnd).padding(end = 17.dp), style = txt(13.5f, 400, palette.fg))
    }
    // Bands, surah rows, empty notes and headings are drawn by RowView itself.
    else -> { -> }
}
