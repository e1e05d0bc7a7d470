/*
 * Renders the devices-and-sessions settings screen as one composable plus a small label helper. A
 * stored account token gates everything: without it only a sign-in hint shows and no request is
 * sent. A keyed effect loads the device list, idle-revoke window and phone from AccountApi, and
 * each successful revoke or sign-out bumps the reload counter to rerun that load. Page buttons
 * only flip state flags; the dialogs below the page read those flags, clear them first, then
 * launch the matching API call on the composition's scope and write any error code into the shared
 * err field.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dorretia.app.Graph
import com.dorretia.app.account.AccountApi
import com.dorretia.app.account.AccountModel
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.LocalPalette
import kotlinx.coroutines.launch

// Idle-revoke window choices, in days.
val IDLE = listOf(7, 30, 90, 180, 365)

/**
 * Devices & sessions: the signed-in devices list, the idle-revoke window,
 * pairing a new device with a six-digit code and signing out other devices.
 */
@Composable
fun DevicesPage(model: AccountModel) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A blank stored token counts as absent, so every later token != null check treats the user as
    // signed out and skips its request.
    val token = context.getSharedPreferences("hamrah.account", 0).getString("token", null)?.takeIf { it.isNotBlank() }
    // Remembered so one client serves every recomposition; it is built from the context seen on
    // first composition.
    val api = remember { AccountApi(Graph.site(context)) }

    // Device id of this device as reported by the server; each row's id is compared with it as a
    // string to tag the current device.
    var current by remember { mutableStateOf<String?>(null) }
    var devices by remember { mutableStateOf<List<DeviceRow>>(emptyList()) }
    var idleDays by remember { mutableIntStateOf(180) }
    var loading by remember { mutableStateOf(true) }
    var locked by remember { mutableStateOf(false) }
    var err by remember { mutableStateOf<String?>(null) }
    // Non-null while the revoke confirmation dialog is open for that row.
    var revoking by remember { mutableStateOf<DeviceRow?>(null) }
    var confirmSignOut by remember { mutableStateOf(false) }
    var idleDaysSheetOpen by remember { mutableStateOf(false) }
    // Bumped to reload the device list.
    var reload by remember { mutableIntStateOf(0) }
    var showPairing by remember { mutableStateOf(false) }
    // Pending pairing: the entered code and the second string returned by the lookup, which the
    // confirm dialog shows and sends back.
    var pairDialog by remember { mutableStateOf<Pair<String, String>?>(null) }
    // Success text after a pairing is confirmed; nothing in this page clears it again.
    var genMsg by remember { mutableStateOf<String?>(null) }

    // Looks up an entered pairing code and asks for confirmation.
    val submitCode: (String) -> Unit = { code ->
        showPairing = false
        if (token != null) {
            // Runs after the code dialog has already been hidden; success opens the confirmation
            // dialog and failure only sets err.
            scope.launch {
                when (val r = api.pairLookup(token, code)) {
                    is ApiResult.Ok -> pairDialog = code to r.value
                    is ApiResult.Err -> err = r.code
                }
            }
        }
    }

    // Reruns whenever reload changes. err is cleared only here, so an action error stays visible
    // until the next load. A "locked" error sets locked but leaves loading true, which is harmless
    // because the locked branch is tested first when rendering.
    LaunchedEffect(reload) {
        if (token != null) {
            err = null
            val page = api.getDevices(token)
            var phone: String? = null
            if (page is ApiResult.Err && page.code == "locked") {
                locked = true
            } else {
                if (page is ApiResult.Ok) {
                    val v = page.value
                    idleDays = v.idleRevokeDays
                    current = v.currentDeviceId
                    devices = v.devices
                    phone = v.phone
                } else if (page is ApiResult.Err) {
                    err = page.code
                }
                loading = false
                // The phone returned with the device page fills the model only when the model has
                // none, so an existing value is never overwritten. Example: model phone blank and
                // server phone non-blank means onPhone is called on that load.
                if (phone != null && phone.isNotBlank() && model.phone.isBlank()) {
                    model.onPhone(phone)
                }
            }
        }
    }
    // Read on each recomposition, so the active or idle status below reflects the time of the last
    // redraw.
    val now = Graph.clock()

    // Branches are tried in order: no token, locked account, first load with no rows, failed load
    // with no rows, then the full page. Once rows exist, later errors fall through to the full
    // page and show under it.
    Scroll {
        if (token == null) {
            MutedText("برای مدیریت دستگاه‌ها وارد حساب شوید.")
        } else if (locked) {
            SectionCard {
                Body("برای مدیریت دستگاه‌ها، ابتدا حساب را تأیید کنید.")
                Btn(PageLabels.ACCOUNT, perch = "devices", model)
            }
        } else if (loading && devices.isEmpty()) {
            MutedText("در حال بارگذاری دستگاه‌ها…")
        } else if (err != null && devices.isEmpty()) {
            // Copied to a local so the smart cast to non-null holds for the delegated state value.
            val errText = err
            if (errText != null) {
                MutedText("بارگذاری دستگاه‌ها ممکن نشد ($errText). اتصال را بررسی و دوباره تلاش کنید.")
            }
        } else {
            SectionCard {
                Head(
                    "ماندن در حساب کاربری",
                    "اگر دستگاهی بیش از این مدت بدون ورود بماند، خودکار از فهرست حذف می‌شود. فقط کسانی که خیلی کم به دستگاه خود سر می‌زنند، باید این زمان را زیاد کنند؛ در غیر این صورت پیشنهاد ما همان مقدار پیش‌فرض (۶ ماه) است تا هم امنیت حفظ شود و هم هر بار لازم نباشد کُد ۶ رقمی دهید."
                )
                // Opens the window picker; the button label comes from idleName for the current
                // value.
                SmallOutline(idleName(idleDays), palette, { idleDaysSheetOpen = true })
                MutedText("پیش‌فرض: ۶ ماه.")
            }

            // Device list, with device numbers and clear actions.
            val nowSec = (now / 1000).toInt()
            // now is divided by 1000 above so it can be compared with lastSeen in whole seconds.
            devices.forEachIndexed { i, d ->
                val digits = d.id.toString().filter { it.isLetterOrDigit() }
                // Keeps only letters and digits of the id, then its last six characters. Example:
                // id text 12-3456789 filters to 123456789 and shows as …456789; an id with six or
                // fewer such characters is shown whole.
                val chars = digits.toList()
                val lastSix = if (chars.size <= 6) digits else chars.takeLast(6).joinToString("")
                // A future lastSeen clamps to 0, so the device counts as active. Example: nowSec
                // 1,000,000 and lastSeen 913,600 give 86,400 s, which is one day.
                val used = (nowSec - d.lastSeen).coerceIn(0, nowSec)
                // Active when unseen for less than the window. Example: idleDays 180 gives
                // 15,552,000 s, so a device unseen for 200 days (17,280,000 s) shows the
                // auto-removal note instead.
                val activeNow = used < idleDays * 86400

                SectionCard {
                    Head(
                        buildString {
                            append(d.device.ifBlank { "دستگاه" })
                            append(" ")
                            // Rows other than the current device are labelled by their zero-based
                            // list position, not by server id.
                            append(if (d.id.toString() == current) "(فعلی)" else "#${i}")
                        },
                        "…$lastSix"
                    )
                    MutedText(
                        if (activeNow) "فعال"
                        else "حذف خودکار پس از $idleDays روز"
                    )
                    // Only records the row; the request runs from the confirm dialog below.
                    SmallOutline("برداشتن دستگاه", palette, { revoking = d })
                }
            }
            SectionCard {
                SmallOutline("ثبت دستگاه جدید با کُد ۶ رقمی", palette, { showPairing = true })
                SmallOutline("از دستگاه‌های دیگر خارج شوید", palette, { confirmSignOut = true })
            }

            // genMsg and err can show together; a later action error does not hide an earlier
            // pairing success.
            if (genMsg != null) {
                val genMsgText = genMsg
                if (genMsgText != null) {
                    MutedText(genMsgText)
                }
            }
            val actionErr = err
            if (actionErr != null) {
                MutedText("انجام این کار ممکن نشد ($actionErr). دوباره تلاش کنید.")
            }
        }
    }

    // ── dialogs: 6-digit pairing, pairing confirmation, revoke confirmation, sign-out and idle-days
    if (showPairing) {
        // Closes through the platform dismiss request or the screen's own dismiss callback; a
        // submitted code goes through submitCode.
        Dialog(
            onDismissRequest = { showPairing = false },
            properties = DialogProperties()
        ) {
            Select6DigitCodeScreen(onSubmit = submitCode, onDismiss = {
                showPairing = false
            })
        }
    }

    // Destructures the pending pair; the second value is passed back unchanged to pairConfirm.
    pairDialog?.let { (code, expires) ->
        AlertDialog(
            onDismissRequest = { pairDialog = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        pairDialog = null
                        if (token != null) {
                            // pairDialog was cleared before this launch, so the dialog is gone
                            // even if the call fails. Success sets genMsg but does not bump
                            // reload, so the list is not refetched.
                            scope.launch {
                                when (val r = api.pairConfirm(token, code, expires)) {
                                    is ApiResult.Ok -> genMsg = "دستگاه جدید ثبت شد."
                                    is ApiResult.Err -> err = r.code
                                }
                            }
                        }
                    }
                ) { Text("ثبت دستگاه") }
            },
            dismissButton = { TextButton(onClick = { pairDialog = null }) { Text("بستن") } },
            title = { Title("کُد ۶ رقمی ثبت‌نام دستگاه", palette) },
            text = { Body(expires, palette) },
            containerColor = palette.card
        )
    }

    // d is captured here, so the request below still has the row after revoking is cleared.
    revoking?.let { d ->
        val digits = d.id.toString().filter { it.isLetterOrDigit() }
        val chars = digits.toList()
        // Same last-six rule as the list, so the dialog names the device the way its row does.
        val last6 = if (chars.size <= 6) digits else chars.takeLast(6).joinToString("")
        AlertDialog(
            onDismissRequest = { revoking = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        revoking = null
                        if (token != null) {
                            // Success bumps reload, which reruns the load effect and refreshes the
                            // list; failure only sets err.
                            scope.launch {
                                when (val r = api.revokeDevice(token, d.id)) {
                                    is ApiResult.Ok -> reload++
                                    is ApiResult.Err -> err = r.code
                                }
                            }
                        }
                    }
                ) { Text("برداشتن دستگاه") }
            },
            dismissButton = { TextButton(onClick = { revoking = null }) { Text("انصراف") } },
            title = { Title("آیا از برداشتن این دستگاه مطمئن هستید؟", palette) },
            text = { Body("دستگاه «…${last6}» از حساب خارج می‌شود.", palette) },
            containerColor = palette.card
        )
    }

    if (confirmSignOut) {
        AlertDialog(
            onDismissRequest = { confirmSignOut = false },
            confirmButton = {
                TextButton({
                    confirmSignOut = false
                    if (token != null) {
                        // Same pattern as revoke: the dialog is closed first, then the call runs
                        // and a success triggers a reload.
                        scope.launch {
                            when (val r = api.signOutOthers(token)) {
                                is ApiResult.Ok -> reload++
                                is ApiResult.Err -> err = r.code
                            }
                        }
                    }
                }) { Text("خروج") }
            },
            dismissButton = {
                TextButton({
                    confirmSignOut = false
                }) { Text("بستن") }
            },
            title = { Title("خروج از دستگاه‌های دیگر", palette) },
            text = { Body("همهٔ دستگاه‌ها به جز این دستگاه از حساب خارج می‌شوند.", palette) },
            containerColor = palette.card
        )
    }

    if (idleDaysSheetOpen) {
        AlertDialog(
            onDismissRequest = { idleDaysSheetOpen = false },
            confirmButton = {
                TextButton({ idleDaysSheetOpen = false }) { Text("انجام شد") }
            },
            title = { Title("حذف خودکار دستگاه‌های غیرفعال", palette) },
            text = {
                Column {
                    Body("دستگاه‌هایی که بیش از این مدت بدون استفاده باشند، خودکار برداشته می‌شوند. فقط کسانی که خیلی کم به دستگاه خود سر می‌زنند باید این زمان را زیاد کنند؛ در غیر این صورت پیش‌فرض ۶ ماه منطقی‌تر است.", palette)
                    // One button per IDLE entry; picking one closes the sheet at once.
                    IDLE.forEach { days ->
                        SmallOutline(idleName(days), palette, {
                            // Optimistic: update the label at once, then save and roll back on failure.
                            val prev = idleDays
                            idleDays = days
                            idleDaysSheetOpen = false
                            if (token != null) {
                                scope.launch {
                                    // Only a failure touches state again; success keeps the value
                                    // already shown and does not reload.
                                    val r = api.setIdleRevokeDays(token, days)
                                    if (r is ApiResult.Err) {
                                        idleDays = prev
                                        err = r.code
                                    }
                                }
                            }
                        })
                    }
                }
            },
            containerColor = palette.card
        )
    }
}

/** Display name for an idle-revoke window given in days. */
private fun idleName(days: Int): String = L(
    when (days) {
        // Any value other than 7, 30, 90 and 180, including 365 and any other number the server
        // returns, gets the one-year label.
        7 -> "۱ هفته"
        30 -> "۱ ماه"
        90 -> "۳ ماه"
        180 -> "۶ ماه"
        else -> "۱ سال"
    }
)
