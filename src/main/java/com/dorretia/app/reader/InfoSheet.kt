package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.InSheet
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/** A link of the info sheet: a content item's page or a tafsir's recitation ([url] may be site-relative). */
data class InfoLink(val title: String, val url: String)

/** A previous / next text button; in the line colour and inert when not [enabled]. */
@Composable
fun StepBtn(pal: Palette, text: String, enabled: Boolean, tag: String, onClick: () -> Unit) {
    Text(
        text,
        Modifier.testTag(tag).clip(RoundedCornerShape(10.dp)).clickable(enabled = enabled, onClick = onClick).padding(12.dp),
        style = txt(14f, 0f, 600, if (enabled) pal.ac else pal.line),
    )
}

/**
 * The verse-info sheet of s:v opened on [tab]: the tab pager over the verse's tafsir and content,
 * with steps to the verse before and after ([onStep] gets the verse and the tab shown).
 */
@Composable
fun InfoSheet(
    p: Palette, index: QuranIndex, s: Int, v: Int, tab: InfoTab, load: Load<VerseInfo?>?,
    onClose: () -> Unit, onLink: (InfoLink) -> Unit, onStep: (Int, Int, InfoTab) -> Unit, onRetry: () -> Unit,
) {
    val pager = rememberPagerState(tab.ordinal) { InfoTab.entries.size }
    val scope = rememberCoroutineScope()
    val h = (LocalConfiguration.current.screenHeightDp * 0.75f).dp
    InSheet(p, "infosheet", "", onClose) {
        InfoSheetContent(
            h, p, index, s, v, onClose, pager, (load as? Load.Ready)?.value, scope, load, onLink, onRetry,
        ) { ns, nv, t -> onStep(ns, nv, InfoTab.entries[t]) }
    }
}

/**
 * One tab's body: Read lists the verse's tafsirs, every other tab the content items whose type is
 * the tab's place in [InfoTab] (1 lessons ... 5 related); a tab with nothing says so.
 */
@Composable
fun TabBody(p: Palette, tab: InfoTab, info: VerseInfo, onLink: (InfoLink) -> Unit) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp, 12.dp).testTag("tab" + tab.name)) {
        if (tab == InfoTab.Read) {
            if (info.tafsir.isEmpty()) Empty(p, tab)
            info.tafsir.forEach { t ->
                Block(p, t.title.ifBlank { t.name }, t.text, t.name)
                t.audio?.let { a -> LinkLine(p, L("شنیدن"), "infoaudio") { onLink(InfoLink(t.title, a)) } }
            }
        } else {
            val items = info.content.filter { it.type == tab.ordinal }
            if (items.isEmpty()) Empty(p, tab)
            items.forEach { c ->
                Block(p, c.title, c.text, c.author)
                if (c.url.isNotBlank()) LinkLine(p, L("بیشتر بخوانید"), "infolink") { onLink(InfoLink(c.title, c.url)) }
            }
        }
    }
}

@Composable
private fun Block(p: Palette, title: String, text: String, by: String) {
    if (title.isNotBlank()) Text(title, Modifier.padding(top = 10.dp), style = txt(16f, 0f, 700, p.fg))
    Text(text, Modifier.padding(top = 6.dp), style = txt(15f, 26f, 400, p.fg).copy(textDirection = TextDirection.Content))
    if (by.isNotBlank()) Text(by, Modifier.padding(top = 4.dp), style = txt(12.5f, 0f, 400, p.mute))
}

@Composable
private fun LinkLine(p: Palette, text: String, tag: String, onClick: () -> Unit) {
    Text(
        text,
        Modifier.padding(top = 6.dp).clip(RoundedCornerShape(16.dp)).background(p.field).clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp).testTag(tag),
        style = txt(13.5f, 0f, 600, p.ac),
    )
}

@Composable
private fun Empty(p: Palette, tab: InfoTab) {
    Text(
        L("برای این آیه هنوز چیزی در این بخش نیست."),
        Modifier.fillMaxWidth().padding(vertical = 24.dp).testTag("infoempty"), style = txt(14f, 22f, 400, p.mute),
    )
}
