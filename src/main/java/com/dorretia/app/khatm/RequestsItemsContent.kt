/*
 * Renders an already loaded request list as one row per request: avatar, name and two tappable
 * labels. The cast expects Res.Ok and throws on any other Res. Each row and label carries a test
 * tag keyed by the request id.
 */
package com.dorretia.app.khatm

import com.dorretia.app.ui.theme.txt
import com.dorretia.app.ui.L
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.dorretia.app.contacts.PersonAvatar
import com.dorretia.app.ui.theme.Palette

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/* One row per request (avatar, name, accept and reject actions), separated by dividers. */
@Composable
internal fun ColumnScope.RequestsItemsContent(
    data: Res<List<Request>>, palette: Palette, scope: CoroutineScope,
    api: KhatmApi, code: String, reload: () -> Unit,
) {
    (data as Res.Ok).value.forEachIndexed { idx, r ->
        Row(
            Modifier.fillMaxWidth().padding(16.dp, 8.dp).testTag("kr:${r.id}"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PersonAvatar(r.name, r.photo, 46)
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives the name all the width left after the avatar and both labels, and a
            // blank name shows a fallback label.
            Text(
                r.name.ifBlank { L("بی\u200cنام") }, Modifier.weight(1f),
                style = txt(16f, 0f, 600, palette.fg),
            )
            Text(
                L("پذیرفتن"),
                // reload runs only after the approve call returns, so the list is fetched after it
                // has finished.
                Modifier.clickable(onClick = RequestAction(scope, api, code, r, reload, 0)).padding(8.dp).testTag("kra:${r.id}"),
                style = txt(14f, 0f, 600, palette.ac),
            )
            // This uses the same RequestAction as the accept label, except for its final argument,
            // 1 instead of 0.
            Text(
                L("رد"),
                Modifier.clickable(onClick = RequestAction(scope, api, code, r, reload, 1)).padding(8.dp).testTag("krr:${r.id}"),
                style = txt(14f, 0f, 600, Color(0xFFE53935)),
            )
        }
        // Dividers go only between rows, so a single request gets none. The inset 76 equals the 16
        // start padding plus the 46 avatar plus the 14 spacer.
        if (idx < data.value.lastIndex) KDiv(palette, inset = 76)
    }
}
