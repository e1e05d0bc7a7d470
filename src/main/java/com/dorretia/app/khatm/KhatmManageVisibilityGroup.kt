/*
 * Renders three radio rows for the visibility values 1, 2 and 3. The caller's vis decides which
 * row shows as selected. A tap only reports that row's value through onVis, so nothing changes on
 * screen until the caller updates vis.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.home.Calendars
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/** The three visibility choices, one tappable row each. */
@Composable
internal fun ColumnScope.KhatmManageVisibilityGroup(vis: Int, pal: Palette, onVis: (Int) -> Unit) {
    // Each pair keeps the stored value apart from its label, and only the label goes through L for
    // display. The value also names the row's test tag.
    listOf(1 to "عمومی", 2 to "خصوصی", 3 to "فقط با دعوت").forEach { (v, label) ->
        Row(
            Modifier.fillMaxWidth().heightIn(min = 50.dp)
                .clickable { onVis(v) }
                .padding(horizontal = 21.dp).testTag("kvis:$v")
                .semantics(mergeDescendants = true) { selected = vis == v },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The drawn radio and the merged selected semantic both use the same vis == v check,
            // so screen readers and the drawn state always agree.
            Calendars.Radio(pal, vis == v)
            Spacer(Modifier.width(20.dp))
            Text(L(label), style = txt(16f, 0f, 400, pal.fg))
        }
    }
}
