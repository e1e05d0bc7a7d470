/*
 * Draws a city-picker sheet: a header, a row that uses the phone's location, an optional location
 * error, a search field, and then one of three bodies. The caller owns the locating flag, the
 * error text and the query through the MutableState parameters, so typing here writes back to the
 * caller's state. A blank query shows the grouped cities; a non-blank one shows the
 * caller-supplied `list` as flat results, or a no-match message when it is empty. Each body
 * renders its cities through `cityRow`, which calls `onPick` directly or, for the automatic entry,
 * after a location fix.
 */
package com.dorretia.app.home

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.dorretia.app.settings.SetIcons
import com.dorretia.app.ui.theme.Palette

@Composable
internal fun CitySheetContent(p: Palette, onClose: () -> Unit, ctx: Context, useLocation: () -> Unit,
                      perm: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
                      groups: List<Pair<String, List<City>>>, current: City, onPick: (City) -> Unit,
                      list: List<City>, locatingState: MutableState<Boolean>, auto: Boolean,
                      locErrState: MutableState<String?>, qState: MutableState<String>) {
    val context = ctx
    // Delegated reads and writes go straight to the caller's MutableState, so the caller sees each
    // keystroke and flag change.
    val locating by locatingState
    val locErr by locErrState
    var q by qState
    SheetHead(p, L("انتخاب شهر"), onClose)
    Row(
        Modifier.fillMaxWidth().heightIn(min = 56.dp).clickable(enabled = !locating) {
            // Either fine or coarse permission allows `useLocation`; without both, only fine
            // location is requested.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                useLocation()
            } else perm.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }.padding(horizontal = 20.dp).testTag("city:auto").semantics(mergeDescendants = true) { role = Role.Button },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(SetIcons.Pin, null, Modifier.size(22.dp), p.ac)
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(L(if (locating) "در حال یافتن مکان…" else "مکان کنونی گوشی"), style = txt(15.5f, weight = 600, color = p.ac))
            Text(L(if (auto) "خودکار؛ با جابه\u200cجایی شما شهر هم عوض می\u200cشود" else "شهر را خودکار از مکان گوشی برگزین"), style = txt(12.5f, color = p.mute))
        }
        if (auto) Icon(Icons.Rounded.Check, null, tint = p.ac)
    }
    locErr?.let { Text(it, Modifier.padding(horizontal = 20.dp).testTag("city:autoerr"), style = txt(13f, 19f, color = p.mute)) }
    Box(Modifier.padding(horizontal = 16.dp, vertical = 6.dp).fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(p.field, RectangleShape).heightIn(min = 46.dp).padding(horizontal = 14.dp),
        contentAlignment = Alignment.CenterStart) {
        // The hint is drawn beneath the text field in the same Box and disappears as soon as the
        // query has any character.
        if (q.isEmpty()) Text(L("نام شهر، استان یا کشور"), style = txt(15f, color = p.mute))
        BasicTextField(q, { q = it },
            Modifier.fillMaxWidth().testTag("citysearch").semantics { contentDescription = "جستجوی شهر" },
            textStyle = txt(16f, color = p.fg), singleLine = true, cursorBrush = SolidColor(p.ac))
    }
    // Caps either list at 55% of screen height; an 800dp-tall screen gives 440dp.
    val fh = (LocalConfiguration.current.screenHeightDp * 0.55f).dp
    if (q.isBlank()) {
        // Grouped view; each group is one header item followed by its cities
        val startIdx = remember(groups, current) {
            // `base` is the flat index of each group's header, since every group takes one header
            // item plus its cities. With groups of 3 and 4 cities and the current city second in
            // group two, `base` becomes 3+1=4 and `found` is 4+1=5, one item above that city's row
            // at 6.
            var base = 0
            var found = -1
            for ((_, cs) in groups) {
                // Cities match on name and latitude only, the same test `cityRow` uses to mark the
                // selection.
                val at = cs.indexOfFirst { c -> c.name == current.name && c.lat == current.lat }
                if (at >= 0) { found = base + at; break }
                base += cs.size + 1
            }
            // Start one item above the current city's row
            found.coerceAtLeast(0)
        }
        // The initial index only applies when this list state is first created; later changes to
        // `startIdx` don't scroll it.
        val gst = androidx.compose.foundation.lazy.rememberLazyListState(initialFirstVisibleItemIndex = startIdx)
        LazyColumn(Modifier.heightIn(max = fh).testTag("citygroups"), gst) {
            groups.forEach { (g, cs) ->
                item(key = "h:$g") { CityGroupHeader(g, p) }
                // The automatic entry is keyed with an "auto:" prefix so it can't collide with a
                // real city of the same name.
                items(cs, key = { (if (it.auto) "auto:" else "") + it.name }) { cityRow(it, ctx, onPick, p, current, false) }
            }
        }
    } else if (list.isEmpty()) {
        Text(L("شهری با این نام پیدا نشد."), Modifier.padding(20.dp).testTag("citynone"), style = txt(15f, color = p.mute))
    } else {
        // Flat search results
        LazyColumn(Modifier.heightIn(max = fh)) {
            items(list, key = { it.name }) { cityRow(it, ctx, onPick, p, current, true) }
        }
    }
}

// ── One city row ──────────────────────────────────────────────────────────────
@Composable
private fun cityRow(c: City, ctx: Context, onPick: (City) -> Unit, p: Palette, selected: City, showGroup: Boolean) {
    val sel = c.name == selected.name && c.lat == selected.lat
    // The row merges its children into one button for accessibility, and its description says
    // whether this city is the selected one.
    Row(Modifier.fillMaxWidth().heightIn(min = 52.dp).clickable {
        // The automatic entry isn't picked directly: it starts a location lookup and picks only
        // once a non-null fix arrives.
        if (c.auto) {
            try {
                // The automatic entry waits for a location fix before picking
                Geo.start(ctx) { fix ->
                    if (fix != null) { Geo.applyFix(fix); onPick(if (Geo.locMode == LocMode.GPS) Geo.autoCity else state.city) }
                }
            } catch (_: SecurityException) {}
        } else onPick(c)
    }.padding(horizontal = 20.dp).testTag("city:${c.name}")
        .semantics(mergeDescendants = true) { role = Role.Button; contentDescription = if (sel) "${c.name}، انتخاب شده" else "انتخاب ${c.name}" },
        verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(c.name, style = txt(15.5f, weight = if (sel) 700 else 500, color = if (sel) p.ac else p.fg))
            // The group subtitle appears only in search results and only when it differs from the
            // city name; Iranian cities format it through a province template.
            if (showGroup && c.group != c.name) Text(if (c.iran) Lf("استان {0}", c.group) else c.group, style = txt(12.5f, color = p.mute))
        }
        if (sel) Icon(Icons.Rounded.Check, null, tint = p.ac)
    }
}
