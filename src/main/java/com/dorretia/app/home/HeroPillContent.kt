/*
 * Draws the home header: a one-line next-prayer caption, a large countdown clock and a tappable
 * city pill, stacked start-aligned in a column as wide as its widest child and merged into one
 * accessibility node. Each line gets a style from txt, with the given shadow and line height
 * trimmed at both ends, so the three lines sit tight. On every layout the pill writes its position
 * into pillAt, measured from the hero origin the caller keeps in hero and shifted by move.
 */
package com.dorretia.app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.theme.txt

@Composable
fun HeroPillContent(
    next: String, fg: Color, shadow: Shadow, left: String,
    onCity: () -> Unit, move: Offset, city: City,
    hero: MutableState<Offset>, pillAt: MutableState<Offset>, w: Float
) {
    // next prayer, big clock + city pill — headline block, leading (start) aligned
    Column(
        Modifier.width(IntrinsicSize.Max)
            .semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Lf fills next into the template. Right-to-left text direction keeps the script in
        // order while TextAlign.Left pins it to the left edge, and a single unwrapped line keeps
        // the height fixed.
        Text(Lf("\u062a\u0627 {0}", next),
            modifier = Modifier.padding(start = 2.dp, bottom = 4.dp).testTag("homenext"),
            softWrap = false, maxLines = 1,
            style = txt(15f, 19f, 500, fg).copy(
                shadow = shadow, textAlign = TextAlign.Left, textDirection = TextDirection.Rtl,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
                lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.Both)))
        // A space is added after each colon, so "04:12" renders as "04: 12". Direction is forced
        // left-to-right so the digits never flip under a right-to-left locale.
        StableClock(left.replace(":", ": "),
            txt(50f, 46f, 400, fg).copy(
                letterSpacing = 0.sp, shadow = shadow, textDirection = TextDirection.Ltr,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
                lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.Both)),
            Modifier.testTag("homeclock"))
        // The tap area covers the horizontal padding, because clickable comes before it in the
        // chain. The position handler reads hero.value at layout time, so hero must already hold
        // the header origin. For example, topCenter (200, 500) minus hero (40, 300) plus move (0,
        // 10) stores (160, 210).
        Row(
            Modifier.padding(top = 5.dp).height(26.dp)
                .clip(RoundedCornerShape(50)).background(Color(0xCC14213D))
                .clickable(onClick = onCity).padding(horizontal = 10.dp)
                .testTag("homecity")
                .onGloballyPositioned { c -> pillAt.value = c.boundsInRoot().topCenter - hero.value + move }
                .semantics(mergeDescendants = true) { contentDescription = city.label },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Forcing right-to-left here places pin, label and plus starting from the right edge,
            // whatever the app's locale.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ShapeIcon("pin", 15.dp, Color(0xFFF5A524))
                    Spacer(Modifier.width(5.dp))
                    // Label width is capped at 80% of w minus 60, so w = 400 gives 260dp. The
                    // label stays on one line.
                    Text(city.label,
                        maxLines = 1,
                        style = txt(13f, 0f, 500, Color.White).copy(
                            platformStyle = PlatformTextStyle(includeFontPadding = false)),
                        modifier = Modifier.widthIn(max = (w * 0.8f - 60f).dp))
                    Spacer(Modifier.width(5.dp))
                    ShapeIcon("plus", 13.dp, Color.White)
                }
            }
        }
    }
}
