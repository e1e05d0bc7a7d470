package com.dorretia.app.reader

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dorretia.app.data.Load
import com.dorretia.app.ui.L
import com.dorretia.app.ui.LoadBox
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.st

/**
 * The reciter list: a radio row per reciter once [list] is ready, else its load state with
 * [onRetry]. [selected] is the id shown as chosen; a tap hands the reciter to [onPick].
 */
@Composable
fun ReciterPicker(palette: Palette, list: Load<List<Reciter>>, selected: Int?, onRetry: () -> Unit, onPick: (Reciter) -> Unit) {
    // The sheet fills the width, is capped at 560 dp, and is tagged "rcsheet" for tests.
    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 560.dp).testTag("rcsheet")) {
        // Reciter rows appear only once the load is ready. Otherwise a single item shows
        // the load state along with the retry callback.
        if (list is Load.Ready) {
            val reciters = list.value
            items(reciters.size, key = { reciters[it].id }) { i -> ReciterRow(palette, reciters[i], selected, onPick) }
        } else {
            item { LoadBox(list, onRetry, null) {} }
        }
        item(content = ComposableSingletonsPlayerBarKt.`lambda-2`)
    }
}

@Composable
private fun ReciterRow(pal: Palette, rc: Reciter, sel: Int?, pick: (Reciter) -> Unit) {
    // A null selection matches no reciter, so every radio shows unselected.
    val playedId = (sel == rc.id)
    // A blank style is dropped. When both parts are missing, sub is empty and the
    // second Text is skipped.
    val sub = listOfNotNull(
        rc.style.ifBlank { null },
        if (rc.whole) L("کل سوره") else null
    ).joinToString("، ")
    // The whole row handles selection with radio semantics. The button has no click
    // handler, so there is one click target.
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp)
            .selectable(selected = playedId, role = Role.RadioButton, onClick = { pick(rc) })
            .padding(horizontal = 12.dp)
            .testTag("rc${rc.id}"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected = playedId,
            onClick = null,
            colors = RadioButtonDefaults.colors(selectedColor = pal.ac, unselectedColor = pal.mute)
        )
        Column(modifier = Modifier.padding(start = 6.dp).widthIn(max = 320.dp)) {
            Text(rc.name, style = st(15f, 500, pal.fg))
            if (sub.isNotEmpty()) Text(
                sub,
                style = st(12.5f, 400, pal.mute)
            )
        }
    }
}
