/*
 * Draws the contacts screen's top bar and picks its layout from whether query is null. With null,
 * it shows a centred heading title and a shadowed pill holding the optional sort button and a
 * search button. With any string, it shows a full-width search field and a close button instead.
 * The caller owns the query: the header only reports changes through onQuery, where "" opens
 * search and null closes it.
 */
package com.dorretia.app.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette

/**
 * Top bar of the contacts screen. Idle: back | title, plus a pill with
 * the optional sort button and a magnifier button that swaps the title
 * for an in-place search field with a close button.
 */
@Composable
internal fun Header(
    p: Palette,
    rtl: Boolean,
    title: String,
    onBack: () -> Unit,
    query: String?,            // null = idle; string (maybe blank) = searching
    onQuery: (String?) -> Unit,
    sort: (() -> Unit)? = null,    // optional sort button
) {
    Box(
        modifier = Modifier.fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(horizontal = 12.dp, vertical = 8.dp).height(56.dp)
    ) {
        // The back button stays in both modes, anchored to the leading edge.
        Round(p, CIcons.Back, L("بازگشت"), Modifier.align(Alignment.CenterStart), onBack)

        // A blank string still counts as searching, so opening with "" shows an empty field rather
        // than the title.
        if (query == null) {
            Text(
                title,
                Modifier.align(Alignment.Center).semantics { heading() }.testTag("ctitle"),
                style = txt(19f, 0f, 700, p.fg),
                maxLines = 1,
            )
            // Sort (when given) and search buttons in one pill.
            Row(
                Modifier.align(Alignment.CenterEnd).shadow(6.dp, CircleShape).clip(CircleShape)
                    .background(p.card, RectangleShape)
                    .height(52.dp).padding(horizontal = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (sort != null) {
                    Plain(CIcons.Sort, p, L("ترتیب فهرست"), "csort", sort)
                }
                // Sends "" rather than null, so the next composition takes the search branch with
                // an empty field.
                Plain(CIcons.Search, p, L("جست‌وجو"), "csearch") { onQuery("") }
            }
        } else {
            // The requester is remembered only within this branch, so each time search opens it
            // gets a new one.
            val focus = remember { FocusRequester() }
            // Start padding comes before fillMaxWidth, so the pill fills only the width left after
            // 64dp are kept clear for the back button.
            Row(
                Modifier.align(Alignment.CenterEnd).padding(start = 64.dp).fillMaxWidth()
                    .shadow(6.dp, CircleShape).clip(CircleShape)
                    .background(p.card, RectangleShape)
                    .height(52.dp).padding(start = 18.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The field's direction follows rtl, not the surrounding layout, so with rtl true
                // the typing aligns right-to-left even inside an LTR screen.
                CompositionLocalProvider(
                    LocalLayoutDirection provides if (rtl) LayoutDirection.Rtl else LayoutDirection.Ltr,
                ) {
                    BasicTextField(
                        value = query, onValueChange = onQuery, singleLine = true,
                        textStyle = txt(16f, color = p.fg),
                        cursorBrush = SolidColor(p.gold),
                        modifier = Modifier.weight(1f).focusRequester(focus),
                        decorationBox = { inner ->
                            Box {
                                // The hint is drawn only while the query is empty, and it sits
                                // under the inner field inside the same Box.
                                if (query.isEmpty()) Text(L("جست‌وجوی نام یا شماره"), style = txt(16f, color = p.fg3))
                                inner()
                            }
                        },
                    )
                }
                // Sending null leaves search and brings back the title and pill.
                Plain(null, p, L("بستن جست‌وجو"), "cqclose") { onQuery(null) }
            }
            // The Unit key makes this run once per entry into search mode, so the field takes
            // focus on opening; runCatching absorbs any exception from requestFocus.
            LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
        }
    }
}
