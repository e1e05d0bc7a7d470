/*
 * The privacy page: who sees one's last seen, contacts sync on or off, and clearing the contacts
 * kept at the site. Its body is PrivacyPageContent; the site calls are ContactsStore's, through
 * privacyAction, syncAction and clearContactsAccount.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import com.dorretia.app.contacts.ContactsStore
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The privacy page; signed out it only says where to sign in. */
@Composable
fun PrivacyPage(signedIn: Boolean) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val msg = remember { mutableStateOf<String?>(null) }
    val sync = remember { mutableStateOf(ctx.getSharedPreferences("ayate-contacts", 0).getBoolean("sync", true)) }
    val askClear = remember { mutableStateOf(false) }
    // The site's last-seen choice comes with the contacts view.
    LaunchedEffect(signedIn) { if (signedIn) runCatching { ContactsStore.refresh(ctx.applicationContext) } }
    Scroll { PrivacyPageContent(pal, signedIn, msg, scope, ctx, sync, askClear) }
    if (askClear.value) {
        AlertDialog(
            onDismissRequest = { askClear.value = false }, containerColor = pal.card,
            title = { Text(L("پاک کردن مخاطبین از سایت"), style = txt(18f, 0f, 700, SC.danger)) },
            text = { Text(L("مخاطبینی که در حساب شما در سایت نگه داشته شده پاک می‌شود."), style = txt(14f, 20f, 400, pal.mute)) },
            confirmButton = {
                TextButton({ askClear.value = false; scope.launch { clearContactsAccount(ctx, msg) } }, Modifier.testTag("pv:clearok")) {
                    Text(L("پاک شود"), style = txt(15f, 0f, 700, SC.danger))
                }
            },
            dismissButton = { TextButton({ askClear.value = false }) { Text(L("انصراف"), style = txt(15f, 0f, 600, pal.ac)) } },
        )
    }
}

/** Who sees one's last seen: everyone, one's contacts, or nobody. */
@Composable
internal fun LastSeenChoice(pal: Palette, scope: CoroutineScope, ctx: Context, msg: MutableState<String?>) {
    listOf("everyone" to L("همه"), "contacts" to L("مخاطبین من"), "nobody" to L("هیچ‌کس")).forEachIndexed { i, (k, name) ->
        if (i > 0) Div(pal, false)
        RadioItem(pal, name, "pv:$k", null, { scope.launch { privacyAction(ctx, k, msg) } }, ContactsStore.privacy == k)
    }
}

/** Contacts sync on or off (off clears them at the site), and clearing them at once. */
@Composable
internal fun ContactsSyncSwitch(
    scope: CoroutineScope, ctx: Context, pal: Palette, sync: MutableState<Boolean>,
    msg: MutableState<String?>, askClear: MutableState<Boolean>,
) {
    SwitchRow(pal, L("همگام‌سازی مخاطبین"), sync.value, "pv:sync") { on ->
        scope.launch {
            val now = mutableStateOf<Boolean?>(sync.value)
            syncAction(ctx, on, now, msg)
            sync.value = now.value ?: sync.value
        }
    }
    Div(pal, false)
    Item(pal, L("پاک کردن مخاطبین از سایت"), "pv:clear", SetIcons.Trash, SC.danger, titleColor = SC.danger) {
        msg.value = null
        askClear.value = true
    }
}
