package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.L
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * The advanced copy sheet's body (the ordinary form of CopySheetLambda kind 0): one check row per
 * part of the verse and a copy pill that hands the checked keys to [onCopy].
 */
@Composable
fun ColumnScope.CopySheetContent(palette: Palette, onClose: () -> Unit, v: Verse, ch: MutableMap<String, Boolean>, onCopy: (Set<String>) -> Unit) {
    SheetHead(palette, L("کپی پیشرفته"), onClose)
    listOf(
        Triple("ar", L("متن عربی آیه"), true),
        Triple("tr", L("ترجمه"), v.trs.isNotEmpty()),
        Triple("ref", L("نشانی آیه (سوره و شماره)"), true),
        Triple("link", L("پیوند آیه"), true),
    ).forEach { (k, label, ok) ->
        val on = ch[k] == true
        CheckRow(palette, label, on, ok, "cp$k", { ch[k] = ch[k] != true })
    }
    val any = ch.values.any { it }
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
        Pill(L("کپی"), palette, "cpgo", any) { if (any) onCopy(ch.filterValues { it }.keys) }
    }
}

/** The text the copy sheet puts together from the checked parts [keys] of [v]. */
fun copyText(index: com.dorretia.app.quran.QuranIndex, v: Verse, keys: Set<String>): String =
    listOfNotNull(
        if ("ar" in keys) v.text else null,
        if ("tr" in keys) v.trs.joinToString("\n") { it.second }.ifBlank { null } else null,
        if ("ref" in keys) "(" + verseRef(index, v.s, v.v) + ")" else null,
        if ("link" in keys) verseUrl(v.s, v.v) else null,
    ).joinToString("\n")

/** The embed sheet's body: the code block, then copy and open pills. */
@Composable
fun ColumnScope.EmbedSheetContent(p: Palette, onClose: () -> Unit, code: String, onCopy: (String) -> Unit, onOpen: (String) -> Unit, v: Verse) {
    Text(
        L("این کد را در صفحهٔ وب خود بگذارید تا آیه در آن نمایش داده شود."),
        Modifier.padding(horizontal = 20.dp), style = txt(14f, 22f, 400, p.mute),
    )
    EmbedCodeBlock(p, code)
    Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Pill(L("کپی کد"), p, "emcopy", true) { onCopy(code) }
        Pill(L("صفحهٔ آیه"), p, "emopen", false) { onOpen(verseUrl(v.s, v.v)) }
    }
}

/**
 * The repeat sheet's body: the first and last verse of the range ([s] and [e], indices into
 * [labels], the verse keys), how often each verse and the whole range play, and the play pill.
 */
@Composable
fun ColumnScope.RepeatSheetContent(
    p: Palette, onClose: () -> Unit, labels: List<String>, s: MutableIntState, e: MutableIntState,
    times: MutableIntState, rounds: MutableIntState, onGo: (Int, Int, Int, Int) -> Unit,
) {
    Stepper(p, L("از آیه"), label(labels[s.intValue]), "repfrom", s.intValue > 0, s.intValue < e.intValue, { s.intValue-- }, { s.intValue++ })
    Stepper(p, L("تا آیه"), label(labels[e.intValue]), "repto", e.intValue > s.intValue, e.intValue < labels.lastIndex, { e.intValue-- }, { e.intValue++ })
    Times(p, L("تکرار هر آیه"), times.intValue, "rep") { times.intValue = it }
    Times(p, L("تکرار کل بازه"), rounds.intValue, "rnd") { rounds.intValue = it }
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Pill(L("پخش"), p, "repgo", true) {
            onGo(s.intValue, e.intValue, times.intValue, rounds.intValue)
            onClose()
        }
    }
}
