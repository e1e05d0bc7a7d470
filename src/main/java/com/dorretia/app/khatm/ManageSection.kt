/*
 * Builds the group management rows, each navigating to a route made of a screen name and the group
 * code.
 */
package com.dorretia.app.khatm

import com.dorretia.app.ui.num
import com.dorretia.app.ui.L
import com.dorretia.app.reader.NavRouteAction
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.dorretia.app.ui.theme.Palette

@Composable
internal fun ColumnScope.ManageSection(edit: Boolean, pal: Palette, go: (String) -> Unit, code: String, group: Group) {
    // Shortcut rows into each dedicated group admin screen.
        if (edit) {
        // The permissions row and its divider appear only when edit is true.
        KItem(pal = pal, title = L("\u062f\u0633\u062a\u0631\u0633\u06cc\u200c\u0647\u0627"), tag = "kmperms",
            sub = L("\u0627\u0639\u0636\u0627\u06cc \u06af\u0631\u0648\u0647 \u0686\u0647 \u06a9\u0627\u0631\u0647\u0627\u06cc\u06cc \u0628\u06a9\u0646\u0646\u062f"), onClick = NavRouteAction(5, code, go))
            KDiv(pal = pal)
        }
        KItem(pal = pal, title = L("\u0645\u062f\u06cc\u0631\u0627\u0646"), tag = "kmadmins", onClick = NavRouteAction(3, code, go))
        KDiv(pal = pal)
        KItem(pal = pal, title = L("\u0627\u0639\u0636\u0627"), tag = "kmmembers", value = num(group.members), onClick = NavRouteAction(6, code, go))
        // has(8) and has(4) are checked separately, so either, both or neither of the next two
        // rows may appear, each with its divider placed before it.
        if (group.has(8)) { KDiv(pal = pal); KItem(pal = pal, title = L("\u067e\u06cc\u0648\u0646\u062f\u0647\u0627\u06cc \u062f\u0639\u0648\u062a"), tag = "kmlinks", onClick = NavRouteAction(4, code, go)) }
        if (group.has(4)) {
            KDiv(pal = pal)
            // A zero or negative count yields null, so the value is shown only when requests is
            // positive.
            KItem(pal = pal, title = L("\u062f\u0631\u062e\u0648\u0627\u0633\u062a\u200c\u0647\u0627\u06cc \u0639\u0636\u0648\u06cc\u062a"), tag = "kmrequests",
                value = group.requests.takeIf { it > 0 }?.let(::num), onClick = NavRouteAction(9, code, go))
        }
}
