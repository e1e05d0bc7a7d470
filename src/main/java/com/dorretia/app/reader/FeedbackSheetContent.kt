/*
 * Builds the body of a verse's translation feedback sheet: a header, an optional translator chip
 * row, a text box with an error line, a send pill and a hint. The selected translator, the text
 * and the error flag are MutableStates owned by the caller and mutated here. Picking a chip writes
 * `pick`, typing writes `t` and clears `err`, and the pill hands the text and selected translator
 * label to `onSend`. This composable only ever clears `err`, so the red border and error line
 * appear only when the caller sets it.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp

import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

// Body of the translation feedback sheet: translator picker (when there are
// translators to choose from), the text box with its error line, the send
// pill and a note on where the feedback goes.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun ColumnScope.FeedbackSheetContent(
    pal: Palette,
    index: QuranIndex,
    verse: Verse,
    onClose: () -> Unit,
    translators: ArrayList<String>,
    signedIn: Boolean,
    pick: MutableIntState,
    err: MutableState<Boolean>,
    t: MutableState<String>,
    busy: Boolean,
    onSend: (String, String?) -> Unit,
) {
    // `err` is read once so the border and the error line below always agree within one
    // composition.
    val overLimit = err.value
    // `verse.s` is used as a 1-based surah number, so surah 2 reads `surahs[1]`; `Lf` fills the
    // `{0}` and `{1}` slots with the surah name and verse number.
    SheetHead(pal, Lf("بازخورد ترجمه: {0}، آیه {1}", index.surahs[verse.s - 1].name, num(verse.v)), onClose)
    // With no translators the chip row is skipped, and `getOrNull` at send time then yields a null
    // translator.
    if (translators.isNotEmpty()) {
        Text(
            L("ترجمه"),
            modifier = Modifier.padding(start = 20.dp),
            style = txt(13f, 0f, 500, pal.mute),
        )
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The list index is both the chip's test tag suffix and the value stored in `pick`. If
            // `pick` holds an index outside the list, for example -1, no chip is highlighted and
            // the send passes null.
            translators.forEachIndexed { i, label ->
                val on = i == pick.intValue
                // Clip comes before background so the fill is round, and clickable comes before
                // padding so the whole padded chip is tappable.
                Text(
                    label,
                    modifier = Modifier
                        .testTag("fbtr$i")
                        .clip(CircleShape)
                        .background(if (on) pal.ac else pal.field, RectangleShape)
                        .clickable { pick.intValue = i }
                        .padding(horizontal = 14.dp, vertical = 9.dp)
                        .semantics { selected = on },
                    style = txt(13.5f, 0f, if (on) 700 else 500, if (on) pal.card else pal.fg),
                )
            }
        }
    }
    // The border turns red only while the error flag is set; otherwise it uses `pal.line`.
    Box(
        Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .heightIn(min = 120.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(pal.field, RectangleShape)
            .border(1.dp, if (overLimit) Color(0xFFE53935) else pal.line, RoundedCornerShape(12.dp))
            .padding(12.dp),
    ) {
        // Placeholder drawn under the empty text field.
        if (t.value.isEmpty()) Text(
            L("اشکال یا پیشنهاد شما"),
            style = txt(15f, 0f, 400, pal.mute),
        )
        // Every edit, including a deletion, clears the error so the red state goes away as soon as
        // the user changes the text. `TextDirection.Content` takes direction from the typed text,
        // so Persian and Latin input each align naturally.
        BasicTextField(
            value = t.value,
            onValueChange = {
                t.value = it
                err.value = false
            },
            modifier = Modifier.fillMaxWidth().heightIn(min = 96.dp).testTag("fbtext")
                .semantics { testTagsAsResourceId = true },
            textStyle = txt(15f, 26f, 400, pal.fg).copy(textDirection = TextDirection.Content),
            cursorBrush = SolidColor(pal.ac),
        )
    }
    // The error line is a polite live region, so screen readers announce it when it appears
    // without interrupting.
    if (overLimit) {
        Text(
            L("لطفاً دست\u200cکم ۱۰ نویسه بنویسید."),
            modifier = Modifier.padding(horizontal = 20.dp).testTag("fberr")
                .semantics { liveRegion = LiveRegionMode.Polite },
            style = txt(13f, 0f, 500, Color(0xFFE53935)),
        )
    }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // A signed-out state takes precedence over busy in the label. Taps while busy are ignored
        // so a send cannot be fired twice. `onSend` gets the untrimmed text and the chosen
        // translator label or null.
        Pill(
            when {
                !signedIn -> "کپی و باز کردن در سایت"
                busy -> "در حال فرستادن…"
                else -> "فرستادن"
            }.let { L(it) },
            pal,
            tag = "fbsend",
            solid = true,
        ) { if (!busy) onSend(t.value, translators.getOrNull(pick.intValue)) }
    }
    // The hint depends only on sign-in state, matching the pill's copy-and-open behaviour when
    // signed out.
    val hint = when {
        signedIn -> "بازخورد با نام حساب شما به «پیام\u200cهای تماس» پنل سایت می\u200cرود و تیم سایت آن را بررسی می\u200cکند."
        else -> "بازخورد به «پیام\u200cهای تماس» پنل سایت می\u200cرود و ورود به حساب می\u200cخواهد. برای فرستادن از خود برنامه، از «تنظیمات ← ورود به حساب» وارد شوید؛ تا آن زمان این دکمه متن شما را کپی می\u200cکند و صفحه همین آیه را در سایت باز می\u200cکند."
    }.let { L(it) }
    Text(
        hint,
        modifier = Modifier.padding(horizontal = 20.dp),
        style = txt(12.5f, 20f, 400, pal.mute),
    )
}
