/*
 * The devices page: this device and the account's other sessions, ending one or all of them, the
 * idle limit after which an unused session ends, and signing a browser in by the QR code its sign-in
 * page shows. Its body is DevicesPageBody; the site calls are DevicesSessionLoad, terminateDevice,
 * terminateOthers, DevicesIdleSetter, qrInfo and approveDevice.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dorretia.app.Graph
import com.dorretia.app.account.AccountModel
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.txt
import kotlinx.coroutines.launch

/** The idle limits one may choose, in days. */
internal val IDLE = listOf(7, 30, 90, 180, 365)

/**
 * Fills the {0} slot of the day template with num(days), so each IDLE entry gets its own label;
 * idleName(90) passes num(90) to Lf.
 */
internal fun idleName(days: Int): String = Lf("{0} روز", num(days))

/**
 * The devices page of [account]. [code] is a browser's sign-in code scanned elsewhere (the route
 * "devices:<code>"), approved once the page has loaded; [onScan] asks for a scan.
 */
@Composable
fun DevicesPage(account: AccountModel?, code: String? = null, onScan: () -> Unit = {}) {
    val pal = LocalPalette.current
    val scope = rememberCoroutineScope()
    // With no account, token and api are both null, and each effect and dialog below checks them
    // before doing any work.
    val token = account?.store?.token
    val api = account?.api
    val loaded = remember { mutableStateOf(false) }
    val current = remember { mutableStateOf<DeviceRow?>(null) }
    val others = remember { mutableStateOf(listOf<DeviceRow>()) }
    // 180 is only the starting value and is shown until something writes idle.
    val idle = remember { mutableIntStateOf(180) }
    val canEnd = remember { mutableStateOf(true) }
    val msg = remember { mutableStateOf<String?>(null) }
    val done = remember { mutableStateOf<String?>(null) }
    val scanning = remember { mutableStateOf(false) }
    val ask = remember { mutableStateOf<DeviceRow?>(null) }
    val askAll = remember { mutableStateOf(false) }
    val pickIdle = remember { mutableStateOf(false) }
    // A counter with no meaning of its own: raising it changes a key of the loading effect below,
    // and that reruns the load.
    val reload = remember { mutableIntStateOf(0) }
    // Runs on first composition, again when token changes, and again on each increment of reload.
    LaunchedEffect(token, reload.intValue) {
        // Only api is checked here, so the load is still called when token is null.
        if (api != null) DevicesSessionLoad(api, token, account, current, others, idle, canEnd, msg, loaded).load()
    }
    // A scanned code: what the site knows of the browser, then its approval.
    LaunchedEffect(token, code) {
        // A missing api or token, or a null or empty code, ends the effect before scanning is
        // raised, so the progress state is left untouched.
        if (api == null || token == null || code.isNullOrEmpty()) return@LaunchedEffect
        scanning.value = true
        // A local holder that qrInfo may fill with the code's (qr, browser) pair; if it stays
        // null, approveDevice is skipped.
        val link = mutableStateOf<Pair<String, String>?>(null)
        qrInfo(api, token, code, link, msg)
        link.value?.let { (qr, browser) -> approveDevice(api, token, qr, browser, done, msg) }
        scanning.value = false
        // Raised after every attempt, approved or not, so the session list is loaded again and
        // shows the newly signed-in browser.
        reload.intValue++
    }
    Scroll {
        Column {
            // The trailing lambda only forwards the scan request to onScan.
            DevicesPageBody(token, account, pal, loaded, current, others, canEnd, askAll, ask, idle, pickIdle,
                scanning, msg, done, Graph.clock()) { onScan() }
        }
        Spacer(Modifier.height(24.dp))
    }
    // ask holds the session waiting for confirmation; the dialog is shown while it is non-null and
    // both api and token exist.
    val row = ask.value
    if (row != null && api != null && token != null) {
        // Confirming clears ask before launching terminateDevice, so the dialog closes while the
        // call runs in the page's scope. An empty device name falls back to a fixed label.
        AlertDialog(
            onDismissRequest = { ask.value = null }, containerColor = pal.card,
            title = { Text(L("پایان نشست"), style = txt(18f, 0f, 700, pal.fg)) },
            text = { Text(Lf("نشست «{0}» پایان یابد؟", row.device.ifEmpty { L("گوشی اندروید") }), style = txt(15f, 0f, 400, pal.mute)) },
            confirmButton = {
                TextButton({ ask.value = null; scope.launch { terminateDevice(api, token, row, reload, msg) } }, Modifier.testTag("dv:endok")) {
                    Text(L("پایان"), style = txt(15f, 0f, 700, SC.danger))
                }
            },
            dismissButton = { TextButton({ ask.value = null }) { Text(L("انصراف"), style = txt(15f, 0f, 600, pal.ac)) } },
        )
    }
    // Same pattern for all other sessions: askAll is cleared first, then terminateOthers runs and
    // raises reload.
    if (askAll.value && api != null && token != null) {
        AlertDialog(
            onDismissRequest = { askAll.value = false }, containerColor = pal.card,
            title = { Text(L("پایان همه نشست‌های دیگر"), style = txt(18f, 0f, 700, pal.fg)) },
            text = { Text(L("از همه دستگاه‌های دیگر جز همین یکی بیرون می‌روید."), style = txt(15f, 0f, 400, pal.mute)) },
            confirmButton = {
                TextButton({ askAll.value = false; scope.launch { terminateOthers(api, token, reload, msg) } }, Modifier.testTag("dv:allok")) {
                    Text(L("پایان"), style = txt(15f, 0f, 700, SC.danger))
                }
            },
            dismissButton = { TextButton({ askAll.value = false }) { Text(L("انصراف"), style = txt(15f, 0f, 600, pal.ac)) } },
        )
    }
    // Unlike the two dialogs above, this needs only api, so DevicesIdleSetter may receive a null
    // token.
    if (pickIdle.value && api != null) {
        AlertDialog(
            onDismissRequest = { pickIdle.value = false }, containerColor = pal.card,
            title = { Text(L("پایان خودکار نشست‌ها"), style = txt(18f, 0f, 700, pal.fg)) },
            text = {
                Column {
                    // One radio item per IDLE entry, selected where it equals idle, tagged with
                    // its day count; 90 gets the tag dvi:90.
                    IDLE.forEach { days ->
                        RadioItem(pal, idleName(days), "dvi:$days", null, {
                            // The dialog closes first, and the new limit is sent in a coroutine
                            // after that.
                            pickIdle.value = false
                            scope.launch { DevicesIdleSetter(api, token, days, idle, msg).set() }
                        }, days == idle.intValue)
                    }
                }
            },
            confirmButton = {},
        )
    }
}
