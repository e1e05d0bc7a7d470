/*
 * Draws one data-usage section inside a column. It shows a row of four tabs that write their key
 * into the shared tab state, then a chart header that is rebuilt whenever the tab or the refresh
 * round changes. Only when the total is positive does it add a breakdown, the sent and received
 * totals, and a reset item. The caller owns all state: tab and round drive recomposition, confirm
 * is passed to the reset item, and the other fields are read-only inputs.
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.dorretia.app.data.NetUsage
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii.L
import com.google.common.base.Ascii.Lf

import okhttp3.internal.txt

/**
 * Holds no state of its own. Every field comes from the caller, and the mutable ones are shared,
 * so a click here changes state the caller also reads.
 */
class DataUsageContent(
    private val palette: Palette,
    private val vals: List<Triple<*, *, *>>,
    private val tot: Long,
    private val st: NetUsage.Stats?,
    private val since: String,
    private val tab: MutableState<String>,
    private val round: MutableIntState,
    private val tout: Long,
    private val tin: Long,
    private val confirm: MutableState<Boolean>
) {

    /**
     * Declared as an operator extension on ColumnScope, so an instance is called like a function
     * from inside a Column's content.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The first padding runs before the clip and background, so the 16/12/16 dp margin stays
        // outside the rounded card. The final 4 dp padding insets the tabs inside it.
        Row(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp
                )
                .fillMaxWidth()
                .then(
                    other = Modifier
                        .clip(
                            shape = RoundedCornerShape(22.dp)
                        )
                        .background(
                            color = palette.card,
                            shape = RectangleShape
                        )
                )
                .padding(
                    all = 4.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each pair links a tab key, the value stored in tab, to its label. The key also forms
            // the test tag, for example "dtab:w".
            listOf(
                "all" to L("\u0647\u0645\u0647"),
                "m" to L("\u062f\u0627\u062f\u0647 \u0647\u0645\u0631\u0627\u0647"),
                "w" to L("\u0648\u0627\u06cc\u200c\u0641\u0627\u06cc"),
                "r" to L("\u0631\u0648\u0645\u06cc\u0646\u06af")
            ).forEach { (key, name) ->
                val selected = tab.value == key

                // weight(1f) gives each of the four tabs an equal share of the row width. The 18
                // dp corner radius is half of the 36 dp height, so each tab is pill-shaped.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(36.dp)
                        .clip(RoundedCornerShape(18.dp))
                        .then(
                            other = Modifier.background(
                                color = if (selected) palette.ac.copy(alpha = 0.14f) else Color.Transparent,
                                shape = RectangleShape
                            )
                        )
                        .clickable(
                            role = Role.Tab,
                            onClick = {
                                tab.value = key
                            }
                        )
                        .semantics {
                            // Reports the selection to accessibility services alongside the Tab
                            // role, because the background tint only shows it visually.
                            this.selected = selected
                        }
                        .testTag(tag = "dtab:$key"),
                    contentAlignment = Alignment.Center
                ) {
                    // maxLines = 1 keeps each label on one line, so it fits the fixed 36 dp tab
                    // height.
                    Text(
                        text = name,
                        maxLines = 1,
                        style = txt(
                            14f,
                            0f,
                            600,
                            if (selected) palette.ac else palette.mute
                        )
                    )
                }
            }
        }

        // Rebuild the chart whenever the selected tab or the refresh round changes.
        key(tab.value, round.intValue) {
            // Each row's third element becomes the slice amount. The colour is the third element
            // of the row's first element, which must itself be a triple. A row of any other shape
            // throws ClassCastException here.
            val sl = vals.map {
                Slice(
                    (it.third as Number).toLong(),
                    (it.first as Triple<*, *, *>).third as Color
                )
            }

            // The subtitle picks one of three messages. A null st picks the first, and then showAd
            // is false. Otherwise a positive tot picks one since-based message, and zero or a
            // negative tot picks the other.
            ChartHead(
                sl,
                tot,
                "dchart",
                L("\u0645\u06cc\u0632\u0627\u0646 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u062f\u0627\u062f\u0647"),
                if (st == null) L("\u062f\u0631 \u062d\u0627\u0644 \u0633\u0646\u062c\u0634…") else if (tot > 0L)
                    Lf(
                        "\u0645\u0635\u0631\u0641 \u062f\u0627\u062f\u0647 \u0634\u0645\u0627 \u0627\u0632 {0}",
                        since
                    ) else Lf("\u0627\u0632 {0} \u062f\u0627\u062f\u0647\u200c\u0627\u06cc \u0645\u0635\u0631\u0641 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a", since),
                showAd = (st != null)
            )
        }

        // When tot is zero or less, all detail groups are skipped, leaving only the tabs and the
        // chart header.
        if (tot > 0L) {
            Group(
                palette = palette,
                foot = L("\u0641\u0642\u0637 \u0622\u0646\u0686\u0647 \u0627\u06cc\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 \u0633\u0627\u06cc\u062a \u0646\u0645\u0648\u0646\u0647 \u06af\u0631\u0641\u062a\u0647 \u06cc\u0627 \u0628\u0647 \u0622\u0646 \u0641\u0631\u0633\u062a\u0627\u062f\u0647 \u0634\u0645\u0631\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f\u061b \u0645\u0635\u0631\u0641 \u062f\u06cc\u06af\u0631 \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0647\u0627\u06cc \u06af\u0648\u0634\u06cc \u062c\u062f\u0627\u0633\u062a.")
            ) {
                // Gets the same vals and tot as the chart, so the breakdown and the chart share
                // one total.
                UsageBreakdown(
                    list = vals,
                    palette = palette,
                    total = tot
                )
            }

            // Sent and received come from tout and tin, not tot. Nothing here checks that they add
            // up to it.
            Group(
                palette = palette,
                title = L("\u06a9\u0644 \u0645\u0635\u0631\u0641 \u0634\u0628\u06a9\u0647"),
                foot = Lf("\u0645\u0635\u0631\u0641 \u062f\u0627\u062f\u0647 \u0634\u0645\u0627 \u0627\u0632 {0}", since)
            ) {
                Item(
                    palette = palette,
                    title = L("\u0627\u0631\u0633\u0627\u0644\u200c\u0634\u062f\u0647"),
                    testKey = "dsent",
                    icon = DataIcons.Up,
                    tint = DC.blue,
                    value = tout.sizeText()
                )

                Div(palette = palette)
                Item(
                    palette = palette,
                    title = L("\u062f\u0631\u06cc\u0627\u0641\u062a\u200c\u0634\u062f\u0647"),
                    testKey = "drecv",
                    icon = DataIcons.Down,
                    tint = DC.green,
                    value = tin.sizeText()
                )
            }

            Group(
                palette = palette
            ) {
                // Gets the caller's confirm state, so the confirmation it drives is visible
                // outside this section.
                ResetUsageItem(
                    palette,
                    confirm
                )
            }
        }
    }
}
