/*
 * Builds the storage-usage section of the settings page inside a caller's column. A chart header
 * shows how much of the device disk the app uses. Below it is a card of colour-coded rows, one per
 * category, each with a size and a percentage. The first three rows can be toggled into a
 * selection, and a button reports the selected size. The page ends with a note and two groups for
 * auto-delete and the size cap. All mutable state arrives as `MutableState` parameters from the
 * caller, so every toggle and dialog flag here is a write into state the caller owns and acts on.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

import kotlin.math.roundToInt

import okhttp3.internal.num
import okhttp3.internal.txt

// Colour marker at the start of a slice row; a selectable row that is not selected is dimmed.
@Composable
private fun SliceMark(
    row: Triple<String, String, Color>,
    on: Boolean,
    selectable: Boolean
) {
    // A row that cannot be selected always uses its full colour, so only the selection state of
    // the first three rows changes the marker.
    Box(
        Modifier.size(12.dp).clip(RoundedCornerShape(6.dp))
            .background(if (selectable && !on) row.third.copy(alpha = 0.35f) else row.third)
    )
}

/**
 * `rows` and `amounts` are index-aligned, because each row reads `amounts[index]`. `sel` needs at
 * least three entries, because the `0..2` sum reads them whatever the row count.
 */
@Composable
fun ColumnScope.UsagePageContent(total: Long, rows: List<Triple<String, String, Color>>, pal: Palette, disk: MutableState<Long>, sizes: MutableState<List<Long>?>, amounts: List<Long>, sel: MutableState<List<Boolean>>, confirm: MutableState<Boolean>, keep: MutableIntState, keepDlg: MutableState<Boolean>, context: Context, cap: MutableState<Boolean>) {
    // Share of the device storage used by the app; null while the disk size is unknown.
    val fraction = if (disk.value > 0) total.toFloat() / disk.value else null
    // There are three cases. While `sizes` is null, a fixed text is shown. When the disk size is
    // unknown, the line is empty. Otherwise the percentage goes into a template. Shares under 1%
    // use a second template around 1 rather than rounding to 0. For example, 5 MB of 1000 MB is
    // 0.5%, so it takes the second template, while 300 MB gives 30.
    val subText = when {
        sizes.value == null -> Ascii.L("\u062f\u0631 \u062d\u0627\u0644 \u0633\u0646\u062c\u0634\u2026")
        fraction == null -> ""
        else -> Ascii.Lf(
            "\u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u0627\u0632 {0} \u062d\u0627\u0641\u0638\u0647 \u06af\u0648\u0634\u06cc \u0634\u0645\u0627 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0645\u06cc\u200c\u06a9\u0646\u062f.",
            if (fraction * 100 < 1f) Ascii.Lf("\u06a9\u0645\u062a\u0631 \u0627\u0632 {0}", pctOf(num(1))) else pctOf(num((fraction * 100).roundToInt()))
        )
    }
    // Each row becomes one slice pairing its amount with its colour. The last argument tells the
    // chart whether the sizes have been measured yet.
    ChartHead(
        rows.mapIndexed { index, row -> Slice(amounts[index], row.third) },
        total,
        "uchart",
        Ascii.L("\u0645\u06cc\u0632\u0627\u0646 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u062d\u0627\u0641\u0638\u0647"),
        subText,
        fraction,
        sizes.value != null,
    )
    Column(Modifier.fillMaxWidth().background(pal.card).padding(bottom = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        rows.forEachIndexed { index, row ->
            if (index > 0) Div(pal)
            // Only the first three rows can be selected for clearing.
            val kindApp = index < 3
            // Rows from index 3 onward never read `sel`, so a three-entry list is enough.
            val on = kindApp && sel.value[index]
            // Until the sizes are measured, an ellipsis stands in for the size. The toggle copies
            // the list, flips one entry and assigns a new list, because changing the list in place
            // would not notify readers of `sel`. The lambda is remembered per `sel` and index, so
            // recomposition reuses it.
            SliceRow(pal, row.first, row.second, percentText(amounts[index], total), if (sizes.value == null) "\u2026" else sizeText(amounts[index]), { SliceMark(row, on, kindApp) }, if (kindApp) remember(sel, index) { { sel.value = sel.value.toMutableList().also { it[index] = !it[index] } } } else null, on)
        }
        // The sum covers only the three selectable rows. For example, selection [true, false,
        // true] with amounts [10, 20, 30] gives 40.
        val selBytes = (0..2).sumOf { if (sel.value[it]) amounts[it] else 0L }
        // With nothing selected, the button is dimmed and has no click handler. A click only sets
        // `confirm` to true, leaving the clearing itself to whoever observes that flag.
        Box(Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp).fillMaxWidth().height(48.dp).clip(RoundedCornerShape(24.dp)).background(if (selBytes > 0) pal.ac else pal.ac.copy(alpha = 0.45f)).then(if (selBytes > 0) Modifier.clickable(role = Role.Button, onClick = remember { { confirm.value = true } }) else Modifier).testTag("sclear"), contentAlignment = Alignment.Center) {
            // The label includes the formatted size of the current selection.
            Text(
                if (selBytes > 0) Ascii.Lf("\u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646 ({0})", sizeText(selBytes)) else Ascii.L("\u0686\u06cc\u0632\u06cc \u0628\u0631\u0627\u06cc \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0634\u062f\u0647"),
                style = txt(15f, 0f, 600, Color.White)
            )
        }
    }
    // This is fixed explanatory text in the muted colour.
    Text(
        Ascii.L("\u0645\u062a\u0646\u200c\u0647\u0627\u060c \u0642\u0644\u0645\u200c\u0647\u0627 \u0648 \u0635\u0648\u062a\u200c\u0647\u0627 \u0631\u0648\u06cc \u0633\u0627\u06cc\u062a \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u0645\u06cc\u200c\u0645\u0627\u0646\u0646\u062f \u0648 \u0647\u0631 \u0648\u0642\u062a \u0644\u0627\u0632\u0645 \u0634\u062f \u062f\u0648\u0628\u0627\u0631\u0647 \u06af\u0631\u0641\u062a\u0647 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f. \u0646\u0634\u0627\u0646\u06a9\u200c\u0647\u0627\u060c \u06cc\u0627\u062f\u062f\u0627\u0634\u062a\u200c\u0647\u0627 \u0648 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u067e\u0627\u06a9 \u0646\u0645\u06cc\u200c\u0634\u0648\u0646\u062f\u061b \u0635\u062f\u0627\u06cc \u0645\u0624\u0630\u0646 \u0628\u0631\u0627\u06cc \u0627\u0630\u0627\u0646 \u0628\u06cc\u200c\u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0646\u06af\u0647 \u062f\u0627\u0634\u062a\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f."),
        modifier = Modifier.padding(start = 21.dp, top = 10.dp, end = 21.dp, bottom = 14.dp),
        style = txt(13f, 19f, 400, pal.mute)
    )
    // Passing `true` selects the variant whose row opens the dialog through `keepDlg`.
    Group(pal, Ascii.L("\u062d\u0630\u0641 \u062e\u0648\u062f\u06a9\u0627\u0631"), Ascii.L("\u0642\u0631\u0627\u0626\u062a\u200c\u0647\u0627\u06cc\u06cc \u06a9\u0647 \u062e\u0648\u062f\u06a9\u0627\u0631 \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f\u0647\u200c\u0627\u0646\u062f \u0648 \u062f\u0631 \u0627\u06cc\u0646 \u0645\u062f\u062a \u0634\u0646\u06cc\u062f\u0647 \u0646\u0634\u062f\u0647\u200c\u0627\u0646\u062f \u067e\u0627\u06a9 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f.")) {
        UsageGroupItem(pal, keep, keepDlg, true)
    }
    // `CacheCapItem` reads and writes the caller's `cap` flag and receives the `Context`.
    Group(pal, Ascii.L("\u062d\u062f\u0627\u06a9\u062b\u0631 \u062d\u062c\u0645 \u062d\u0627\u0641\u0638\u0647"), Ascii.L("\u0627\u06af\u0631 \u062d\u062c\u0645 \u0642\u0631\u0627\u0626\u062a\u200c\u0647\u0627\u06cc \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647 \u0627\u0632 \u0627\u06cc\u0646 \u0645\u0642\u062f\u0627\u0631 \u0628\u06cc\u0634\u062a\u0631 \u0634\u0648\u062f\u060c \u06a9\u0647\u0646\u0647\u200c\u062a\u0631\u06cc\u0646\u200c\u0647\u0627 \u067e\u0627\u06a9 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f.")) {
        CacheCapItem(pal, context, cap)
    }
}
