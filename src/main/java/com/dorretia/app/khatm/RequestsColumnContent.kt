package com.dorretia.app.khatm

import com.dorretia.app.ui.L
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette

import kotlinx.coroutines.CoroutineScope

/* Pending join requests: a spacer, then a group listing them, with an empty-state note when there are none. */
@Composable
internal fun ColumnScope.RequestsColumnContent(
    data: Res<List<Request>>, palette: Palette, scope: CoroutineScope,
    api: KhatmApi, code: String, reload: () -> Unit,
) {
    Spacer(Modifier.height(12.dp))
    // The cast throws unless data is Res.Ok, so callers must pass only a loaded result. An empty
    // list passes the note to KGroup; otherwise empty is null.
    val empty = if ((data as Res.Ok).value.isEmpty()) L("درخواستی نیست.") else null
    KGroup(palette, null, empty) { RequestsItemsContent(data, palette, scope, api, code, reload) }
}
