package com.dorretia.app.reader

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorretia.app.data.Load
import com.dorretia.app.khatm.PlacedClick
import com.dorretia.app.ui.InSheet
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * The page font of [w] when it is loaded and draws the word's code; null otherwise (the font is
 * asked for, and the word shows as plain text).
 */
fun glyph(w: Word, fonts: Map<Int, Load<Pair<FontFamily, Set<Int>>?>>, model: ReaderModel): FontFamily? {
    if (w.code.isEmpty() || w.page !in 1..604) return null
    val f = fonts[w.page]
    if (f == null) model.requestFont(w.page)
    val font = (f as? Load.Ready)?.value ?: return null
    return font.first.takeIf { ReaderData.covers(font.second, w.code) }
}

/** The plain text of [w]: a verse end shows verse [v]'s number in Arabic digits. */
fun plain(w: Word, v: Int): String =
    if (w.end) v.toString().map { '\u0660' + (it - '0') }.joinToString("") else w.text

/** The word cell's press: [onTap], and a long press that reports the cell's bottom edge in the root. */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.press(onLong: (Float) -> Unit, onTap: () -> Unit): Modifier = composed {
    // Single-slot holder shared by the positioning and long-press callbacks
    val at = remember { arrayOfNulls<LayoutCoordinates>(1) }
    onGloballyPositioned { at[0] = it }.combinedClickable(
        onLongClickLabel = L("کارهای کلمه"),
        onLongClick = { onLong(at[0]?.let { it.findRootCoordinates().localBoundingBoxOf(it, true).bottom } ?: 0f) },
        onClick = onTap,
    )
}

/**
 * A verse word by word: each word in its page font (or plain text), its meaning beneath; the word
 * numbered [hl] is lit. A tap gives the word to [onWord], a long press to [onLong] with its bottom edge.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WordFlow(
    pal: Palette, hl: Int, s: Int, words: List<Word>, amiri: FontFamily?, model: ReaderModel,
    onWord: (Placed) -> Unit, onLong: (Placed, Float) -> Unit, v: Int,
) {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        FlowRow(Modifier.fillMaxWidth().padding(top = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            for (word in words) {
                val family = glyph(word, model.fonts, model)
                val n = word.n
                // hl = 3 lights the word whose n is 3, unless it is the verse end; 0 lights none.
                val lit = hl > 0 && n == hl && !word.end
                Column(
                    Modifier.clip(RoundedCornerShape(8.dp))
                        .background(if (lit) pal.ac.copy(alpha = 0.16f) else Color.Transparent)
                        .press({ y -> onLong(Placed(s, v, word), y) }, PlacedClick(onWord, s, v, word))
                        .padding(4.dp, 2.dp)
                        .widthIn(min = 32.dp)
                        .testTag("w$s:$v:$n")
                        .semantics(true) {
                            contentDescription = if (word.end) L("پایان آیه")
                            else listOf(word.text, word.meaning).filter { it.isNotBlank() }.joinToString("، ")
                        },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        if (family != null) word.code else plain(word, v),
                        if (lit) Modifier.testTag("wlit$s:$v:$n") else Modifier,
                        style = TextStyle(
                            color = if (lit) pal.ac else pal.fg,
                            fontSize = (QuranZoom.scale * 25).sp,
                            fontFamily = family ?: amiri ?: FontFamily.Serif,
                            lineHeight = (QuranZoom.scale * 44).sp,
                            textMotion = TextMotion.Animated,
                        ),
                    )
                    if (!word.end && word.meaning.isNotBlank()) {
                        Text(
                            word.meaning,
                            Modifier.widthIn(max = (QuranZoom.scale * 110).dp),
                            style = txt(QuranZoom.scale * 12f, QuranZoom.scale * 18f, 400, pal.mute),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}

/** A tapped word: the word large, its transliteration and meaning, and a button that plays it. */
@Composable
fun WordSheet(pal: Palette, at: Placed, amiri: FontFamily, model: ReaderModel, play: PlayState, onClose: () -> Unit) {
    val w = at.w
    InSheet(pal, "wordsheet", Lf("کلمه {0} از آیه {1}", num(w.n), verseKey(at.s, at.v)), onClose) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            val family = glyph(w, model.fonts, model)
            Text(
                if (family != null) w.code else plain(w, at.v),
                Modifier.testTag("wstext"),
                style = TextStyle(color = pal.fg, fontSize = 40.sp, fontFamily = family ?: amiri, lineHeight = 72.sp),
            )
            if (w.tr.isNotBlank()) Text(w.tr, style = txt(14f, 0f, 400, pal.mute))
            if (w.meaning.isNotBlank()) {
                Text(w.meaning, Modifier.padding(top = 8.dp).testTag("wsmeaning"), style = txt(17f, 26f, 600, pal.fg), textAlign = TextAlign.Center)
            }
            if (model.recitation != null) {
                val playing = play.word == "${at.s}:${at.v}:${w.n}"
                Text(
                    L(if (playing && play.loading) "در حال آوردن…" else "پخش کلمه"),
                    Modifier.padding(top = 14.dp).clip(RoundedCornerShape(20.dp)).background(pal.ac)
                        .clickable { PlayWordAction(model, at.s, at.v)(w.n) }
                        .padding(20.dp, 10.dp).testTag("wsplay"),
                    style = txt(15f, 0f, 700, pal.onAc),
                )
            }
            Spacer(Modifier.height(20.dp))
        }
    }
}

/** The words of a verse to pick one from; the word numbered [picked] is lit. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WordPicker(words: List<Word>, fontOf: (Word) -> TextStyle, amiri: FontFamily, pal: Palette, picked: Int?, onWord: (Word) -> Unit) {
    FlowRow(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        words.filter { !it.end }.forEach { w ->
            val on = w.n == picked
            val style = fontOf(w)
            // A page font draws the word's code; any other face its text.
            val glyphs = style.fontFamily != null && style.fontFamily != amiri
            Text(
                if (glyphs) w.code else w.text,
                Modifier.clip(RoundedCornerShape(10.dp)).background(if (on) pal.acSoft else pal.field)
                    .clickable { onWord(w) }.padding(10.dp, 4.dp).testTag("wp${w.n}"),
                style = style.copy(fontFamily = style.fontFamily ?: amiri, color = if (on) pal.ac else pal.fg),
            )
        }
    }
}
