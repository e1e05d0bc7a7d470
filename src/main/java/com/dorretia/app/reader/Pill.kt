package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/** A rounded button of the sheets: filled with the accent when [solid], else on the field colour. */
@Composable
fun Pill(text: String, pal: Palette, tag: String, solid: Boolean, onClick: () -> Unit) {
    Text(
        text,
        Modifier.testTag(tag).clip(CircleShape).background(if (solid) pal.ac else pal.field)
            .clickable(onClick = onClick).semantics { role = Role.Button }
            .padding(horizontal = 20.dp, vertical = 11.dp),
        style = txt(15f, 0f, 700, if (solid) pal.card else pal.fg),
    )
}

/** [Pill] as the player sheet and the copy sheet call it: palette first, the tap before [solid]. */
@Composable
fun Pill(pal: Palette, text: String, tag: String, onClick: () -> Unit, solid: Boolean) = Pill(text, pal, tag, solid, onClick)
