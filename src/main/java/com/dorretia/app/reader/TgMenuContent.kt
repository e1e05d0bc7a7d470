/*
 * Draws a popup menu panel whose fade and scale follow an animated value from 0 to 1, with its
 * rows in groups and a coloured strip between the groups. Each row shows an icon, a label, an
 * optional subtitle and an optional tick. Tapping a row calls onClose and then the item's action.
 */
package com.dorretia.app.reader

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dorretia.app.settings.CheckIcon
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * shown is read only inside the graphicsLayer block, so its changes update the layer's drawing
 * properties rather than recomposing the rows.
 */
@Composable
private fun TgMenuContent(
    shown: Animatable<Float, AnimationVector1D>,
    rtl: Boolean,
    pal: Palette,
    groups: List<List<MenuItem>>,
    gap: Color,
    onClose: () -> Unit,
) {
    // Menu panel: rounded card with a shadow, 160..236 dp wide, groups separated by a gap strip.
    Column(
        Modifier
            .padding(4.dp)
            .widthIn(min = 160.dp, max = 236.dp)
            .graphicsLayer {
                // At s 0 the panel is invisible at 0.88 width and 0.78 height scale; at s 0.5 it
                // is half opaque at 0.94 and 0.89; at s 1 it is opaque and full size.
                val s = shown.value
                alpha = s
                scaleX = 0.88f + 0.12f * s
                scaleY = 0.78f + 0.22f * s
                // Scaling pivots on the top-right corner, or on the top-left corner when rtl is
                // true.
                transformOrigin = TransformOrigin(if (rtl) 0f else 1f, 0f)
            }
            .shadow(8.dp, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
            .background(pal.card)
            .width(IntrinsicSize.Max)     // groups hug their widest row
            .testTag("tgmenu"),
    ) {
        // Empty groups are filtered out before indexing, so gi counts only shown groups and
        // separators appear only between them, never before the first.
        groups.filter { it.isNotEmpty() }.forEachIndexed { gi, items ->
            if (gi > 0) Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(gap),
            )
            items.forEach { m ->
                Row(
                    Modifier
                        .fillMaxWidth()       // hugging the widest row keeps the panel uniform
                        .heightIn(min = 48.dp)
                        .clickable {
                            // The menu is closed before the item's action runs, and both happen on
                            // every tap.
                            onClose(); m.act()
                        }
                        .testTag(m.tag)
                        .padding(horizontal = 16.dp, vertical = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon has no content description, and a null tint falls back to the
                    // foreground colour.
                    Icon(
                        m.icon, null,
                        Modifier.size(22.dp),
                        tint = m.tint ?: pal.fg,
                    )
                    Spacer(Modifier.width(14.dp))
                    Column(
                        // Takes at most the remaining width without being forced to fill it.
                        Modifier.weight(1f, fill = false),
                    ) {
                        Text(
                            m.label,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = txt(15f, 0f, 400, pal.fg),
                        )
                        // The subtitle line is added only when sub is non-null, and it uses the
                        // muted colour.
                        m.sub?.let {
                            Text(
                                it,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                style = txt(13f, 0f, 400, pal.mute),
                            )
                        }
                    }
                    // Tick for a checked item.
                    if (m.checked) {
                        // The weighted spacer pushes the tick to the row's end and keeps at least
                        // 10 dp between it and the text.
                        Spacer(Modifier.weight(1f).widthIn(min = 10.dp))
                        // The tick is tagged with the item tag plus ":on", so tests can detect the
                        // checked state.
                        Icon(
                            CheckIcon, L("انتخاب\u200cشده"),
                            Modifier
                                .size(20.dp)
                                .testTag(m.tag + ":on"),
                            tint = pal.ac,
                        )
                    }
                }
            }
        }
    }
}
