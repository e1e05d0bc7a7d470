/*
 * Builds the home screen's hero block as one column: a single-line caption made from next, the
 * large clock from left, and a rounded city pill that calls onCity when tapped. The pill also
 * reports where it was laid out. On each layout pass it writes move into hero and its root
 * position into pillAt, two states the caller owns and can read afterwards. The width w sets how
 * wide the city label may grow.
 */
package com.dorretia.app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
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

/** Hero block: the "until next" line, the live clock and the city pill. */
@Composable
fun HeroLine(
    left: String,
    move: Long,
    next: String,
    heroTxt: Color,
    shadow: Shadow,
    city: City,
    hero: MutableState<Long>,
    pillAt: MutableState<Offset>,
    w: Float,
    onCity: () -> Unit,
) {
    // mergeDescendants with an empty block lets accessibility services read the caption, clock and
    // pill as one node.
    Column(
        Modifier.fillMaxWidth().semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // softWrap false with maxLines 1 keeps the caption on one line. TextDirection.Rtl
            // orders the Persian words, while TextAlign.Left pins the line to the left edge
            // whatever the layout direction.
            Text(Lf("تا {0}", next),
                modifier = Modifier.padding(start = 2.dp, bottom = 4.dp).testTag("homenext"),
                softWrap = false,
                maxLines = 1,
                style = txt(15f, 19f, 500, heroTxt).copy(
                    shadow = shadow,
                    textAlign = TextAlign.Left,
                    textDirection = TextDirection.Rtl,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                    lineHeightStyle = LineHeightStyle(alignment = LineHeightStyle.Alignment.Center, trim = LineHeightStyle.Trim.Both))
            )
            // A space goes after every colon, so "01:25:09" becomes "01: 25: 09". The Ltr
            // direction below keeps the groups in that order.
            val u = left.replace(":", ": ")
            StableClock(
                text = u,
                style = txt(50f, 46f, 400, heroTxt).copy(
                    letterSpacing = 0.sp,
                    shadow = shadow,
                    textDirection = TextDirection.Ltr,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                    lineHeightStyle = LineHeightStyle(alignment = LineHeightStyle.Alignment.Center, trim = LineHeightStyle.Trim.Both),
                ),
                modifier = Modifier.testTag("homeclock"),
            )
            // The clip comes before the background, so the fill gets the rounded ends; 50 percent
            // corners on a 26dp pill make full half-circles. Because clickable comes before the
            // horizontal padding, the tap area includes that padding.
            Row(Modifier.padding(top = 5.dp).height(26.dp)
                .clip(RoundedCornerShape(50)).background(Color(0xCC14213D), RectangleShape)
                .clickable(onClick = onCity).padding(horizontal = 10.dp).testTag("homecity")
                // remembers where the city pill was laid out
                .onGloballyPositioned(remember(move) {
                    { coords: LayoutCoordinates ->
                        hero.value = move
                        // This runs on every layout pass of the pill, so hero and pillAt are
                        // overwritten each time. remember(move) only builds a new callback when
                        // move changes, which keeps the value it writes current.
                        pillAt.value = coords.positionInRoot()
                    }
                })
                .semantics(mergeDescendants = true, properties = remember(city) { { contentDescription = city.label } }),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // Under Rtl the first child is placed at the right, so the pin sits rightmost,
                // then the label, then the plus at the left end.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        ShapeIcon("pin", 15, Color(0xFFF5A524))
                        Spacer(Modifier.width(5.dp))
                        // The label's width limit is w * 0.8 - 60 in dp; w = 400 gives 260dp.
                        // maxLines 1 keeps longer names on one line.
                        Text(city.label, style = txt(13f, 0f, 500, Color.White).copy(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                            modifier = Modifier.widthIn(max = (w * 0.8f - 60f).dp),
                            maxLines = 1)
                        Spacer(Modifier.width(5.dp))
                        ShapeIcon("plus", 13, Color.White)
                    }
                }
            }
    }
}
