/*
 * Builds two Compose sections of the settings screen: a list of home-screen tiles that can be
 * switched on or off, and a list of notices. TilesPageContent holds the palette, the ids of
 * enabled tiles in their stored order, a Context and a shared fullState flag. ScrollPart draws a
 * group whose title counts enabled tiles against 5 and whose rows come from TilesPart, followed by
 * a second group holding the reset row (TilesReset). Each tile row hands its click to onTileToggle
 * together with fullState, and that same flag picks the group's footnote. Both parts are ColumnScope extensions,
 * so they must be called from inside a Column.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.HomeTiles
import com.dorretia.app.home.ShapeIcon
import com.dorretia.app.notice.Notice
import com.dorretia.app.ui.TgTile
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.home.onTileToggle
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.SolidGlyph
import com.dorretia.app.ui.TgTileIcon
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.txt

/**
 * Draws its content only from the values passed in. Nothing is cached, so a change to enabledIds
 * or fullState needs a new instance or a recomposition to show.
 */
internal class TilesPageContent(
    private val palette: Palette,
    private val enabledIds: List<String>,
    private val context: Context,
    private val fullState: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.ScrollPart() {
        Spacer(Modifier.height(12.dp))
        // The title fills {0} with the enabled count and {1} with 5. With three tiles on, it reads
        // 3 of 5. When fullState is true, the footnote says no more than 5 tiles are allowed and
        // one must be turned off first. Otherwise it says at most 5 appear on the home page, in
        // the order they were turned on.
        Group(
            pal = palette,
            title = Lf("کاشی‌های روشن: {0} از {1}", num(enabledIds.size), num(5)),
            footer = L(
                if (fullState.value) "بیش از ۵ کاشی نمی‌شود؛ نخست یکی را خاموش کنید."
                else "حداکثر ۵ کاشی در صفحه اصلی دیده می‌شود، به ترتیب روشن کردن.",
            ),
            tag = "tilesgroup",
        ) { TilesPart() }

        Group(palette) {
            TilesReset(palette, context, fullState)
        }
    }

    @Composable
    fun ColumnScope.NoticesPart(notices: List<Notice>, loaded: MutableState<Boolean>) {
        // With an empty list, loaded decides the message: "no messages for now" once loading has
        // finished, otherwise a prompt to connect to the internet. The return stops any further
        // drawing.
        if (notices.isEmpty()) {
            Text(
                text = L(
                    if (loaded.value || notices.isNotEmpty()) "فعلاً پیامی نیست."
                    else "برای دیدن پیام‌ها به اینترنت وصل شوید.",
                ),
                modifier = Modifier
                    .padding(horizontal = 21.dp, vertical = 16.dp)
                    .testTag("nonone"),
                style = txt(15f, 0f, 400, palette.mute),
            )
            return
        }
        // Every notice gets its own column, tagged with its id so tests can find it.
        notices.forEachIndexed { i, notice ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp, vertical = 14.dp)
                    .testTag("notice${notice.id}"),
            ) {
                // TextDirection.Content sets the direction from the text itself, so mixed
                // right-to-left and left-to-right titles lay out correctly.
                Text(
                    text = notice.title,
                    style = txt(15.5f, 24f, 700, palette.fg).copy(textDirection = TextDirection.Content),
                )
                if (notice.body.isNotEmpty()) {
                    Text(
                        text = notice.body,
                        modifier = Modifier.padding(top = 4.dp),
                        style = txt(14.5f, 23f, 400, palette.fg).copy(textDirection = TextDirection.Content),
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // When at is not positive, a weighted Spacer takes the date's place so the
                    // open button still sits at the row's far end.
                    val at = notice.at
                    if (at > 0L) {
                        Text(
                            // میلی‌ثانیه به شمارهٔ روز، گردشده به نزدیک‌ترین روز
                            text = if (at <= 0L) "" else Calendars.dateOnly(
                                Calendars.of((at + 43_200_000L).floorDiv(86_400_000L)),
                            ),
                            modifier = Modifier.weight(1f),
                            style = txt(12.5f, 0f, 400, palette.mute),
                        )
                    } else Spacer(Modifier.weight(1f))
                    // پیامی که عملی دارد، دکمهٔ «باز کردن» می‌گیرد.
                    if (notice.action.isNotEmpty()) {
                        // The modifier order matters here. The clip and background come before the
                        // padding, so the coloured pill and the click area both include the padded
                        // space around the text.
                        Text(
                            text = L("باز کردن"),
                            modifier = Modifier
                                .clip(RoundedCornerShape(18.dp))
                                .background(palette.ac)
                                .clickable { openNotice(context, notice) }
                                .padding(horizontal = 16.dp, vertical = 7.dp)
                                .testTag("noticego${notice.id}"),
                            style = txt(14f, 0f, 600, Color.White),
                        )
                    }
                }
            }
            // A divider goes between notices but not after the last one, so three notices get two
            // dividers.
            if (i < notices.lastIndex) Div(palette, inset = false)
        }
    }

    // ===== کاشی‌ها (کلیک سراسریِ ردیف) ==========

    @Composable
    private fun ColumnScope.TilesPart() {
        // Every tile in HomeTiles.ALL is listed, whether or not it is enabled, with a divider
        // before each row except the first.
        HomeTiles.ALL.forEachIndexed { i, tile ->
            if (i > 0) Div(palette)
            val on = tile.id in enabledIds
            // The whole row is the toggle target, with the Switch role; the new value goes to
            // onTileToggle with the tile and fullState. The explicit toggleableState is set from on.
            val rowMod = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .toggleable(
                    value = on,
                    role = Role.Switch,
                    onValueChange = onTileToggle(tile, context, fullState),
                )
                .padding(start = 16.dp, top = 6.dp, end = 18.dp, bottom = 6.dp)
                .testTag("tile-set:${tile.id}")
                .semantics { toggleableState = ToggleableState(on) }
            Row(
                modifier = rowMod,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A tile with a vector uses TgTileIcon. Otherwise it gets a 30dp rounded box
                // filled with the tile colour, holding a SolidGlyph when solidName resolves the
                // shape, else a ShapeIcon, else nothing.
                if (tile.vector != null) {
                    TgTileIcon(tile.vector, tile.color)
                } else {
                    Box(
                        modifier = Modifier
                            .size(30.dp)
                            .clip(RoundedCornerShape(9.dp))
                            .background(TgTile.brush(tile.color)),
                        contentAlignment = Alignment.Center,
                    ) {
                        val solid = tile.shape?.let { TgTile.solidName(it) }
                        if (solid != null) SolidGlyph(solid, 20.dp) else tile.shape?.let {
                            ShapeIcon(it, 18.dp, Color.White, solid = true)
                        }
                    }
                }
                Spacer(Modifier.width(22.dp))
                Text(
                    text = tile.label,
                    modifier = Modifier.weight(1f),
                    style = txt(16f, 0f, 400, palette.fg),
                )
                // The badge shows the tile's position in enabledIds, counted from 1. For example,
                // with enabledIds = [a, b, c], tile b shows 2.
                if (on) {
                    // شمارهٔ جایگاهِ کاشی به ترتیب روشن کردن
                    Text(
                        text = num(enabledIds.indexOf(tile.id) + 1),
                        modifier = Modifier.padding(end = 12.dp),
                        style = txt(14f, 0f, 600, palette.ac),
                    )
                }
                // The switch only mirrors on. Clicks are handled by the row's toggleable modifier.
                Calendars.TgSwitch(palette, on, Modifier)
            }
        }
    }
}
