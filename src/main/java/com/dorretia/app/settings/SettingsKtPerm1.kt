/*
 * Shows the trailing control of one permission row: a muted label when ok is true, otherwise a
 * rounded button that calls onAsk so the caller can ask for the permission. The tag suffixes ":ok"
 * and ":ask" let tests tell the two states apart.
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

/** وضعیت یک مجوز: «داده شده» برای داده‌شده، دکمهٔ «اجازه دادن» برای ندادن. */
@Composable
private fun Perm(ok: Boolean, pal: Palette, tag: String, onAsk: () -> Unit) {
    // In the button, the first padding sits outside the clip and keeps a gap. Clip comes before
    // background so the fill is rounded. Clickable comes before the inner padding, so the whole
    // padded pill takes taps. The Button role exposes it to accessibility.
    if (ok) Text(
        L("داده شده"),
        style = txt(14f, 0f, 400, pal.mute),
        modifier = Modifier
            .padding(start = 10.dp)
            .testTag("$tag:ok"),
    ) else Text(
        L("اجازه دادن"),
        style = txt(14f, 0f, 600, Color.White),
        modifier = Modifier
            .padding(start = 10.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(pal.ac)
            .clickable(onClick = onAsk)
            .padding(horizontal = 14.dp, vertical = 7.dp)
            .testTag("$tag:ask")
            .semantics { role = Role.Button },
    )
}
