/*
 * Builds two Compose screens: a privacy page that shows last-seen and contacts option groups plus
 * a confirmation dialog for clearing account contacts, and a khatm list whose sections depend on
 * sign-in and on a loading result. PrivacyPage keeps its own remembered holders (a sync flag, a
 * status message and a dialog flag) and passes them to child option composables, which can write
 * them. The one message line shows whichever writer set it last. Clearing runs on the caller's
 * coroutine scope. KhatmListContent only reads state, and its retry action just bumps the caller's
 * reload counter, so any refetch depends on whoever observes that counter.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorretia.app.contacts.ContactsStore
import com.dorretia.app.khatm.Home
import com.dorretia.app.khatm.Res
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.internal.txt

@Composable
fun PrivacyPage(
    account: com.dorretia.app.auth.Account?,
    scope: CoroutineScope,
) {
    val context = LocalContext.current
    val pal = LocalPalette.current
    // The account is used only for this null check, so any non-null account counts as signed in.
    val signedIn = account != null

    // This composable never reads sync itself; it is handed to ContactsOptions, which owns its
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
            msg.value = Ascii.L(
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
                Ascii.L("\u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0632 \u00ab\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u2190 \u0648\u0631\u0648\u062f \u0628\u0647 \u062d\u0633\u0627\u0628\u00bb \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f."),
                modifier = Modifier.padding(24.dp).testTag("pvsignin"),
                style = txt(15f, 22f, 400, pal.mute),
            )
        } else {
            Group(
                pal,
                Ascii.L("\u0622\u062e\u0631\u06cc\u0646 \u0628\u0627\u0632\u062f\u06cc\u062f"),
                Ascii.L("\u0632\u0645\u0627\u0646 \u062f\u0642\u06cc\u0642 \u0622\u062e\u0631\u06cc\u0646 \u0628\u0627\u0632\u062f\u06cc\u062f \u0634\u0645\u0627 \u0631\u0627 \u0641\u0642\u0637 \u06a9\u0633\u0627\u0646\u06cc \u0645\u06cc\u200c\u0628\u06cc\u0646\u0646\u062f \u06a9\u0647 \u0634\u0645\u0627\u0631\u0647\u200c\u0634\u0627\u0646 \u062f\u0631 \u0645\u062e\u0627\u0637\u0628\u06cc\u0646 \u0634\u0645\u0627\u0633\u062a. \u0627\u06af\u0631 \u00ab\u0647\u06cc\u0686\u200c\u06a9\u0633\u00bb \u0631\u0627 \u0628\u0631\u06af\u0632\u06cc\u0646\u06cc\u062f\u060c \u0634\u0645\u0627 \u0647\u0645 \u0632\u0645\u0627\u0646 \u062f\u06cc\u06af\u0631\u0627\u0646 \u0631\u0627 \u0646\u0645\u06cc\u200c\u0628\u06cc\u0646\u06cc\u062f."),
            ) {
                LastSeenOptions(pal, scope, context, msg)
            }
            Group(
                pal,
                Ascii.L("\u0645\u062e\u0627\u0637\u0628\u06cc\u0646"),
                Ascii.L("\u0645\u062e\u0627\u0637\u0628\u06cc\u0646 \u06af\u0648\u0634\u06cc \u062f\u0631 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u062f\u0631 \u0633\u0627\u06cc\u062a \u0646\u06af\u0647 \u062f\u0627\u0634\u062a\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f \u062a\u0627 \u0628\u0628\u06cc\u0646\u06cc\u062f \u06a9\u062f\u0627\u0645 \u062f\u0648\u0633\u062a\u0627\u0646\u062a\u0627\u0646 \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u062f\u0627\u0631\u0646\u062f. \u0628\u0627 \u062e\u0627\u0645\u0648\u0634 \u06a9\u0631\u062f\u0646\u060c \u0647\u0645\u0647 \u0622\u0646\u200c\u0647\u0627 \u0627\u0632 \u0633\u0627\u06cc\u062a \u067e\u0627\u06a9 \u0645\u06cc\u200c\u0634\u0648\u062f."),
            ) {
                ContactsOptions(scope, context, pal, sync, msg, askClear)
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
                    color = SC.ink, fontSize = 13.sp, lineHeight = 20.sp,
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

/**
 * The personal section is always shown, and the remote sections appear only when signed in.
 */
@Composable
fun ColumnScope.KhatmListContent(
    pal: Palette,
    signedIn: Boolean,
    personal: State<List<*>>,
    onOpen: (Any?) -> Unit,
    onSignIn: () -> Unit,
    home: State<Res<Home>?>,
    reload: MutableIntState,
) {
    Spacer(Modifier.height(8.dp))
    // The description is passed only for an empty personal list. A non-empty list gets null, so
    // only the rows appear under the title.
    KGroup(
        pal,
        Ascii.L("\u062e\u062a\u0645\u200c\u0647\u0627\u06cc \u0634\u062e\u0635\u06cc \u0645\u0646"),
        if (personal.value.isEmpty())
            Ascii.L("\u062e\u062a\u0645 \u0634\u062e\u0635\u06cc \u0641\u0642\u0637 \u0631\u0648\u06cc \u0647\u0645\u06cc\u0646 \u06af\u0648\u0634\u06cc \u0646\u06af\u0647 \u062f\u0627\u0634\u062a\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f. \u0628\u0627 \u062f\u06a9\u0645\u0647 + \u06cc\u06a9\u06cc \u0628\u0633\u0627\u0632\u06cc\u062f.")
        else null,
        "kpersonal",
    ) {
        PersonalKhatms(personal, onOpen, pal)
    }

    // When signed out, home is never read, so an in-flight or failed load does not show here.
    if (!signedIn) {
        KGroup(
            pal,
            Ascii.L("\u062e\u062a\u0645 \u06af\u0631\u0648\u0647\u06cc"),
            Ascii.L("\u062e\u062a\u0645 \u06af\u0631\u0648\u0647\u06cc \u0648 \u06af\u0631\u0648\u0647\u200c\u0647\u0627\u06cc \u062e\u062a\u0645 \u0628\u0627 \u062d\u0633\u0627\u0628 \u0633\u0627\u06cc\u062a \u0627\u0633\u062a\u061b \u0628\u0627 \u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f."),
            "ksignin",
        ) {
            SignInLink(pal, onSignIn)
        }
    } else {
        // Null is treated as still loading. Err shows a retry view, and Ok shows the group
        // sections.
        when (val value = home.value) {
            null -> Text(
                Ascii.L("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc\u2026"),
                modifier = Modifier.padding(21.dp).testTag("kloading"),
                style = txt(14f, 0f, 400, pal.mute),
            )
            is Res.Err -> {
                // remember keeps one lambda instance across recompositions. Each tap adds one to
                // the caller's counter, for example 0 to 1 and then 1 to 2.
                val onRetry = remember { { reload.intValue += 1 } }
                Err(pal, value.code, onRetry)
            }
            is Res.Ok -> {
                val data = value.value
                KGroup(
                    pal,
                    Ascii.L("\u06af\u0631\u0648\u0647\u200c\u0647\u0627\u06cc \u062e\u062a\u0645"),
                    if (data.groups.isEmpty())
                        Ascii.L("\u0647\u0646\u0648\u0632 \u0639\u0636\u0648 \u06af\u0631\u0648\u0647 \u062e\u062a\u0645\u06cc \u0646\u06cc\u0633\u062a\u06cc\u062f. \u0628\u0627 \u067e\u06cc\u0648\u0646\u062f \u062f\u0639\u0648\u062a \u0628\u067e\u06cc\u0648\u0646\u062f\u06cc\u062f.")
                    else null,
                    "kgroups",
                ) {
                    // GroupRows receives the whole Ok result rather than only the groups list.
                    GroupRows(value, onOpen, pal)
                }
                // Unlike the groups section, which shows a hint when empty, this section is
                // omitted entirely when there are no khatms.
                if (data.khatms.isNotEmpty()) {
                    KGroup(
                        pal,
                        Ascii.L("\u062e\u062a\u0645\u200c\u0647\u0627\u06cc \u06af\u0631\u0648\u0647\u06cc"),
                        tag = "kkhatms",
                    ) {
                        GroupKhatmRows(value, onOpen, pal)
                    }
                }
            }
        }
    }
}
