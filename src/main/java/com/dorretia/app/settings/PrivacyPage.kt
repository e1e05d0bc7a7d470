/*
 * The privacy page: who sees one's last seen, contacts sync on or off, and clearing the contacts
 * kept at the site. PrivacyPage came here from PrivacyPageLambda.kt, whose KhatmListContent is
 * khatm's; the site calls are ContactsStore's, through privacyAction, syncAction and refreshContacts.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorretia.app.contacts.ContactsStore
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The clear dialog's texts.
private val DLG_ACCTDEL_T get() = L("پاک کردن مخاطبین از سایت")
private val DLG_ACCTDEL_BODY get() = L("مخاطبینی که در حساب شما در سایت نگه داشته شده پاک می‌شود.")
private val BTN_ACCTDEL_CONFIRM get() = L("پاک شود")
private val BTN_CANCEL get() = L("انصراف")

@Composable
fun PrivacyPage(
    account: com.dorretia.app.account.AppUser?,
    scope: CoroutineScope,
) {
    val context = LocalContext.current
    val pal = LocalPalette.current
    // The account is used only for this null check, so any non-null account counts as signed in.
    val signedIn = account != null

    // This composable never reads sync itself; it is handed to ContactsSyncSwitch, which owns its
    // meaning.
    val sync = remember { mutableStateOf(false) }
    // Null means no message is shown. The same holder goes to both option groups and to
    // clearAccount, so a later result replaces an earlier one.
    val msg = remember { mutableStateOf<String?>(null) }
    val askClear = remember { mutableStateOf(false) }

    // Recreated on each recomposition, capturing the current scope and context. It returns at
    // once, and the result arrives later through msg.
    fun clearAccount() {
        scope.launch {
            // The application context is passed rather than the composition's context, so the
            // launched call does not hold the hosting screen's context.
            val done = ContactsStore.clearAccount(context.applicationContext)
            // The Boolean result picks the message: true selects the first literal and false the
            // second.
            msg.value = L(
                if (done) "\u0645\u062e\u0627\u0637\u0628\u06cc\u0646 \u0627\u0632 \u0633\u0627\u06cc\u062a \u067e\u0627\u06a9 \u0634\u062f."
                else "\u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f\u061b \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f."
            )
        }
    }

    Scroll {

        Spacer(Modifier.height(12.dp))

        // When signed out, only this hint is composed. The groups and the message line are
        // skipped, so a set msg stays hidden until sign-in.
        if (!signedIn) {
            Text(
                L("\u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0632 \u00ab\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u2190 \u0648\u0631\u0648\u062f \u0628\u0647 \u062d\u0633\u0627\u0628\u00bb \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f."),
                modifier = Modifier.padding(24.dp).testTag("pvsignin"),
                style = txt(15f, 22f, 400, pal.mute),
            )
        } else {
            Group(
                pal,
                L("\u0622\u062e\u0631\u06cc\u0646 \u0628\u0627\u0632\u062f\u06cc\u062f"),
                L("\u0632\u0645\u0627\u0646 \u062f\u0642\u06cc\u0642 \u0622\u062e\u0631\u06cc\u0646 \u0628\u0627\u0632\u062f\u06cc\u062f \u0634\u0645\u0627 \u0631\u0627 \u0641\u0642\u0637 \u06a9\u0633\u0627\u0646\u06cc \u0645\u06cc\u200c\u0628\u06cc\u0646\u0646\u062f \u06a9\u0647 \u0634\u0645\u0627\u0631\u0647\u200c\u0634\u0627\u0646 \u062f\u0631 \u0645\u062e\u0627\u0637\u0628\u06cc\u0646 \u0634\u0645\u0627\u0633\u062a. \u0627\u06af\u0631 \u00ab\u0647\u06cc\u0686\u200c\u06a9\u0633\u00bb \u0631\u0627 \u0628\u0631\u06af\u0632\u06cc\u0646\u06cc\u062f\u060c \u0634\u0645\u0627 \u0647\u0645 \u0632\u0645\u0627\u0646 \u062f\u06cc\u06af\u0631\u0627\u0646 \u0631\u0627 \u0646\u0645\u06cc\u200c\u0628\u06cc\u0646\u06cc\u062f."),
            ) {
                LastSeenChoice(pal, scope, context, msg)
            }
            Group(
                pal,
                L("\u0645\u062e\u0627\u0637\u0628\u06cc\u0646"),
                L("\u0645\u062e\u0627\u0637\u0628\u06cc\u0646 \u06af\u0648\u0634\u06cc \u062f\u0631 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u062f\u0631 \u0633\u0627\u06cc\u062a \u0646\u06af\u0647 \u062f\u0627\u0634\u062a\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f \u062a\u0627 \u0628\u0628\u06cc\u0646\u06cc\u062f \u06a9\u062f\u0627\u0645 \u062f\u0648\u0633\u062a\u0627\u0646\u062a\u0627\u0646 \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u062f\u0627\u0631\u0646\u062f. \u0628\u0627 \u062e\u0627\u0645\u0648\u0634 \u06a9\u0631\u062f\u0646\u060c \u0647\u0645\u0647 \u0622\u0646\u200c\u0647\u0627 \u0627\u0632 \u0633\u0627\u06cc\u062a \u067e\u0627\u06a9 \u0645\u06cc\u200c\u0634\u0648\u062f."),
            ) {
                ContactsSyncSwitch(scope, context, pal, sync, msg, askClear)
            }

            // Nothing in this function resets msg to null, so a message stays visible until
            // something overwrites it.
            msg.value?.let {
                Text(
                    it, modifier = Modifier.padding(horizontal = 21.dp).testTag("pvmsg"),
                    style = txt(14f, 0f, 400, SC.danger),
                )
            }
        }
    }


    // ---------- دیالوگ‌های بدنه ----------
    if (askClear.value) {
        // The dialog sits outside Scroll and appears whenever askClear is true. On confirm,
        // askClear is cleared before clearAccount runs, so the dialog closes on the next
        // recomposition while the launched work continues. Dismissing or cancelling only closes
        // it.
        AlertDialog(
            onDismissRequest = { askClear.value = false }, containerColor = pal.panel,
            title = { Text(DLG_ACCTDEL_T, color = SC.danger, fontWeight = FontWeight.Black) },
            text = {
                Text(
                    DLG_ACCTDEL_BODY,
                    color = pal.fg, fontSize = 13.sp, lineHeight = 20.sp,
                )
            },
            confirmButton = {
                TextButton(onClick = { askClear.value = false; clearAccount() }) {
                    Text(BTN_ACCTDEL_CONFIRM, color = SC.danger, fontWeight = FontWeight.Black)
                }
            },
            dismissButton = { TextButton(onClick = { askClear.value = false }) { Text(BTN_CANCEL, color = pal.mute) } },
        )
    }
}

/** Who sees one's last seen: everyone, one's contacts, or nobody. */
@Composable
internal fun LastSeenChoice(pal: Palette, scope: CoroutineScope, ctx: Context, msg: MutableState<String?>) {
    // The site's last-seen choice comes with the contacts view.
    LaunchedEffect(Unit) { runCatching { refreshContacts(ctx) } }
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
    LaunchedEffect(Unit) { sync.value = ctx.getSharedPreferences("ayate-contacts", 0).getBoolean("sync", true) }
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
