/*
 * A khatm list whose sections depend on sign-in and on a loading result. KhatmListContent only
 * reads state, and its retry action just bumps the caller's reload counter, so any refetch depends
 * on whoever observes that counter. The privacy page that stood here is PrivacyPage in PrivacyPage.kt.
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
