/*
 * Draws the contacts screen's top bar in one of two modes, chosen by whether query is null. With
 * null query, it shows a back button, a centered title and a pill holding an optional sort button
 * and a search button. With a non-null query, the pill becomes a single-line text field plus a
 * close button, and the field is focused when this mode appears. Mode changes happen only through
 * onQuery: passing an empty string opens search and passing null closes it. The caller has to feed
 * the new value back as query.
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
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette

class HeaderContent(

    private val pal: Palette,

    private val onBack: () -> Unit,

    private val query: String?,

    private val title: String,

    private val sort: (() -> Unit)?,

    private val onQuery: (String?) -> Unit,

    private val rtl: Boolean,

) {

    @Composable
    fun content() {

        val pal = pal

        val query = query

        val onQuery = onQuery

        // Both the button pill and the search pill use the card colour.
        val surf = pal.card

        // Status-bar insets are applied before the 56dp height, so the bar sits below the system
        // bar instead of under it.
        Box(

            Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.statusBars)

                .padding(horizontal = 12.dp, vertical = 8.dp).height(56.dp),

            Alignment.TopStart

        ) {

            Round(pal, CIcons.Back, label("بازگشت"), Modifier.align(Alignment.CenterStart), onBack)

            // An empty string is different from null: it means search is open with no text typed
            // yet.
            if (query == null) {

                Text(

                    title, Modifier.align(Alignment.Center).semantics { heading() }.testTag("ctitle"),

                    maxLines = 1,

                    style = txt(19f, 0f, 700, pal.fg)

                )

                Row(

                    Modifier.align(Alignment.CenterEnd)

                        .shadow(6.dp, CircleShape)

                        .clip(CircleShape)

                        .background(surf)

                        .height(52.dp)

                        .padding(horizontal = 2.dp),

                    verticalAlignment = Alignment.CenterVertically

                ) {
                    // The sort button is left out entirely when no sort action is given.
                    sort?.let { Plain(CIcons.Sort, pal, label("ترتیب فهرست"), "csort", it) }
                    // Sending an empty string rather than null is what switches the bar into
                    // search mode.
                    Plain(CIcons.Search, pal, label("جست\u200cوجو"), "csearch") { onQuery("") }
                }
            } else {
                // This is remembered inside the search branch, so leaving search discards it and
                // reopening creates a fresh one.
                val fr = remember { FocusRequester() }

                // The 64dp start padding keeps the back button, which stays aligned at the start,
                // visible beside the widened search pill.
                Row(

                    Modifier

                        .align(Alignment.CenterEnd)

                        .padding(start = 64.dp)

                        .fillMaxWidth()

                        .shadow(6.dp, CircleShape)

                        .clip(CircleShape)

                        .background(surf)

                        .height(52.dp)

                        .padding(start = 18.dp, end = 4.dp),

                    verticalAlignment = Alignment.CenterVertically

                ) {
                    // Only the text field's layout direction follows rtl; the rest of the bar
                    // keeps the surrounding direction.
                    CompositionLocalProvider(
                        LocalLayoutDirection provides if (rtl) LayoutDirection.Rtl else LayoutDirection.Ltr
                    ) {
                        // The field is controlled: its text shows only what comes back as query,
                        // so edits not fed back are lost.
                        BasicTextField(
                            value = query,
                            onValueChange = onQuery,
                            modifier = Modifier.weight(1f).focusRequester(fr),
                            singleLine = true,
                            textStyle = TextStyle(color = pal.fg),
                        )
                    }

                    Plain(null, pal, label("بستن جست\u200cوجو"), "cqclose") { onQuery(null) }

                }

                // Keyed on Unit, this runs once each time the search branch enters composition, so
                // every reopening of search focuses the field again.
                LaunchedEffect(Unit) {

                    fr.requestFocus()

                }


            }

        }

    }

}
