/*
 * Builds the item-content lambda for a lazy picker list, where tag decides how items and sel are
 * read. With tag 0, items are Translator values and sel is a mutable list of selected id strings
 * that the rows edit in place. With any other tag, items are QuranSheetItem values and sel is a
 * callback that gets the row's tag and title. Callers must pair each tag with matching items and
 * sel, because the casts assume that pairing.
 */
package com.dorretia.app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dorretia.app.Translator
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.txt

// One row in a picker — shared by the reader translator shelf and the My Quran sheet.
// Tag 0 = translator (toggle selection, "(N)" when selected), any other tag = nav row (icon + title + sub).
@Composable
internal fun TranslatorPickerItemContent(tag: Int, items: List<Any>, sel: Any, pal: Palette) =
    @Composable { _: LazyItemScope, i: Int ->
        if (tag == 0) {
            // The id is turned into a string so it matches the String entries in sel, and it also
            // forms the test tag suffix.
            val t = items[i] as Translator; val id = t.id.toString()
            // List order is the selection order. The cast is unchecked, so it relies on the caller
            // passing a list of Strings.
            @Suppress("UNCHECKED_CAST") val tSel = sel as MutableList<String>
            val checked = id in tSel
            // At most five translators can be selected at once
            val enabled = checked || tSel.size < 5
            // The whole row toggles, with a touch target at least 48dp tall. Selecting appends the
            // id and deselecting removes it, so selecting "c" on ["a","b"] gives ["a","b","c"].
            Row(Modifier.fillMaxWidth().heightIn(min = 48.dp)
                .toggleable(value = checked, enabled = enabled, role = Role.Checkbox,
                    onValueChange = { if (checked) tSel.remove(id) else tSel.add(id) })
                .padding(horizontal = 12.dp).testTag("tr$id"),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // With onCheckedChange set to null the checkbox only shows state, so each tap is
                // handled once, by the row's toggleable.
                Checkbox(checked, onCheckedChange = null, enabled = enabled,
                    colors = CheckboxDefaults.colors(checkedColor = pal.ac, uncheckedColor = pal.mute))
                // When the name is disabled it uses the mute color, which shows that five others
                // are already selected.
                Text(t.name, style = txt(15f, 0f, 400, if (enabled) pal.fg else pal.mute))
                // Shows the 1-based position in the selection order. For tSel ["7","3"] and id
                // "3", indexOf gives 1, so the label is "(2)". Removing an earlier entry moves the
                // later labels up by one.
                if (checked) Text("(${num((tSel.indexOf(id) + 1))})", style = txt(12f, 0f, 400, pal.mute))
            }
        } else {
            val row = items[i] as QuranSheetItem
            // In this branch sel is a callback that receives the row tag first and the title
            // second.
            @Suppress("UNCHECKED_CAST") val onPick = sel as (String, String) -> Unit
            // The whole row is clickable, at least 60dp tall, and tagged with row.tag. The merged
            // semantics make the icon and texts act as one accessibility node.
            Row(Modifier.fillMaxWidth().heightIn(min = 60.dp).clickable(onClick = { onPick(row.tag, row.title) })
                .padding(horizontal = 16.dp).testTag(row.tag)
                .semantics(mergeDescendants = true) { }, verticalAlignment = Alignment.CenterVertically) {
                // The circle uses the row color at 15% alpha, and the icon inside is tinted with
                // the full color.
                Box(Modifier.size(40.dp).clip(CircleShape).background(row.color.copy(alpha = 0.15f)), contentAlignment = Alignment.Center) {
                    // The content description is null because the title text already labels the
                    // row.
                    Icon(row.icon, null, Modifier.size(22.dp), tint = row.color)
                }
                Spacer(Modifier.width(14.dp))
                // weight(1f) gives the texts the remaining width, so long titles are ellipsized
                // instead of overflowing.
                Column(Modifier.weight(1f)) {
                    Text(row.title, style = txt(16f, 0f, 500, pal.fg), overflow = TextOverflow.Ellipsis, maxLines = 1)
                    // A blank subtitle is left out, so the row shows only the title.
                    if (row.sub.isNotBlank()) Text(row.sub, style = txt(13.5f, 0f, 400, pal.mute), overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
            }
        }
    }
