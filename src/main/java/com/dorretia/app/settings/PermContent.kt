/*
 * Renders the trailing status of a permission row: a muted label once the permission is granted,
 * or an accent pill that calls onAsk when it is not.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L

import com.dorretia.app.ui.theme.txt

/**
 * The tag gets an ":ok" or ":ask" suffix, so tests can tell which branch rendered for the same
 * row.
 */
@Composable
internal fun PermContent(ok: Boolean, palette: Palette, tag: String, onAsk: () -> Unit) {
    if (ok) {
        Text(
            L("داده شده"),
            modifier = Modifier.padding(start = 10.dp).testTag(tag + ":ok"),
            style = txt(14f, 0f, 400, palette.mute),
        )
    } else {
        // Modifier order matters here. The outer start padding sits outside the clipped accent
        // background. Placing clickable after the clip and background makes the whole pill
        // tappable. The inner padding sizes the pill around the text. The Button role marks the
        // plain Text as a control.
        Text(
        L("اجازه دادن"),
        Modifier
            .padding(start = 10.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(palette.ac)
            .clickable(onClick = onAsk)
            .padding(horizontal = 14.dp, vertical = 7.dp)
            .testTag(tag + ":ask")
            .semantics { role = Role.Button },
        style = txt(14f, 0f, 600, Color.White),
    )
    }
}
