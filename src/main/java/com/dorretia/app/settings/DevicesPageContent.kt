/*
 * Renders the devices settings UI from one class whose constructor overloads choose a kind: 0 is
 * the idle timeout radio list, 1 is the confirm button for ending a session, 2 is the profile
 * "more" button with its dropdown, and the long overload fills the page-body state that
 * invoke(ColumnScope) reads. The private constructor keeps untyped slots, so each kind stores
 * different values in scope, api, token, pal and idle, and invoke() casts them back according to
 * kind. All kinds share pickIdle and msg: the radio list and the more button toggle pickIdle, and
 * failed saves, loads and taps write error text into msg, which the page body shows at its bottom.
 * Network work runs on the given CoroutineScope through DevicesIdleSetter and endSession, and
 * results come back only through the passed Compose state.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dorretia.app.account.AccountApi
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.ui.theme.Palette

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Ymd
import com.dorretia.app.ui.I18n
import java.util.Calendar
import java.util.Locale
import okio.message

/**
 * Composable bodies shared by the devices page and the profile "more" menu, chosen by [kind]; kind 3
 * is the page body, which stood in DevicesPageContent.2.kt.
 */
internal class DevicesPageContent private constructor(
    private val kind: Int,
    private val scope: Any?,
    private val api: Any?,
    private val token: Any?,
    private val pal: Any?,
    private val pickIdle: MutableState<Boolean>,
    private val idle: Any?,
    private val msg: MutableState<String?>,
) {
    /** Radio list of the idle timeout choices. */
    constructor(
        pal: Palette, scope: CoroutineScope, api: AccountApi, token: String?,
        idle: MutableIntState, pickIdle: MutableState<Boolean>, msg: MutableState<String?>,
    ) : this(0, scope, api, token, pal, pickIdle, idle, msg)

    /** Confirm button for ending the session of [row]. */
    constructor(
        pickIdle: MutableState<Boolean>, msg: MutableState<String?>, idle: MutableIntState,
        api: AccountApi, row: DeviceRow, token: String?, scope: CoroutineScope,
    ) : this(1, scope, api, token, row, pickIdle, idle, msg)

    /** "More" button with its dropdown menu. */
    constructor(
        pickIdle: MutableState<Boolean>, msg: MutableState<String?>, account: AccountModel, user: AppUser,
        pal: Palette, onFirst: () -> Unit, onSecond: () -> Unit,
    ) : this(2, onFirst, onSecond, user, pal, pickIdle, account, msg)

    /**
     * Scrolling content of the devices page: QR sign-in, this device, the other
     * active sessions and the idle timeout. Shows a sign-in hint when signed out.
     */
    constructor(
        token: String?,
        account: AccountModel?,
        pal: Palette,
        loaded: MutableState<Boolean>,
        onScan: (String) -> Unit,
        msg: MutableState<String?>,
        done: MutableState<String?>,
        scanning: MutableState<Boolean>,
        current: MutableState<DeviceRow?>,
        others: MutableState<List<DeviceRow>>,
        canEnd: MutableState<Boolean>,
        askAll: MutableState<Boolean>,
        now: Long,
        ask: MutableState<DeviceRow?>,
        idle: MutableIntState,
        pickIdle: MutableState<Boolean>,
    ) : this(3, null, null, token, pal, pickIdle, idle, msg) {
        // The page body keeps its own state in the public fields below, because the shared private
        // constructor has no slots for it.
        this.account = account
        this.loaded = loaded
        this.onScan = onScan
        this.done = done
        this.scanning = scanning
        this.current = current
        this.others = others
        this.canEnd = canEnd
        this.askAll = askAll
        this.now = now
        this.ask = ask
    }

    // The page body's own state (set by the constructor above; the other kinds leave it unset).
    var account: AccountModel? = null
    /**
     * These lateinit fields are set only by the page-body constructor, so reading them from any
     * other kind throws UninitializedPropertyAccessException.
     */
    lateinit var loaded: MutableState<Boolean>
    lateinit var onScan: (String) -> Unit
    lateinit var done: MutableState<String?>
    lateinit var scanning: MutableState<Boolean>
    lateinit var current: MutableState<DeviceRow?>
    lateinit var others: MutableState<List<DeviceRow>>
    lateinit var canEnd: MutableState<Boolean>
    lateinit var askAll: MutableState<Boolean>
    /**
     * now is the reference time in milliseconds for the "last seen" labels, fixed when the object
     * is built rather than read on every recomposition.
     */
    var now: Long = 0L
    lateinit var ask: MutableState<DeviceRow?>

    /**
     * The unchecked cast is needed in the kind 2 branch, which turns the stored slots back into
     * the two () -> Unit callbacks.
     */
    @Suppress("UNCHECKED_CAST")
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // These defaults give the radio column and the confirm button a plain modifier, top
        // arrangement and start alignment.
        val dm16: Modifier = Modifier
        val arrangement: Arrangement.Vertical = Arrangement.Top
        val start: androidx.compose.ui.Alignment.Horizontal = Alignment.Start
        // kind 0 and kind 1 match their own branches, and every other kind falls through to the
        // more-menu branch, which expects the slot layout of kind 2.
        when (kind) {
            // The casts below undo the storage of the kind 0 constructor, which put the values in
            // their matching slots.
            0 -> {
                val pal = pal as Palette
                val scope = scope as CoroutineScope
                val api = api as AccountApi
                val token = token as String?
                val idle = idle as MutableIntState
                Column(
                    dm16,
                    verticalArrangement = arrangement,
                    horizontalAlignment = start
                ) {
                    // Each entry of IDLE becomes one radio item, and it is shown as selected when
                    // it equals the current idle.intValue.
                    IDLE.forEach { days ->
                        val name: String = idleName(days)
                        // The test tag includes the day count, so every item gets its own tag, for
                        // example "dvi:30" for 30.
                        RadioItem(pal, name, "dvi:$days",
                            selected = days == idle.intValue,
                            onSelect = {
                                pickIdle.value = false
                                scope.launch { DevicesIdleSetter(api, token, days, idle, msg).set() }
                            })
                    }
                }
            }
            // For kind 1 the pal slot holds the DeviceRow, because that constructor passes row in
            // pal's position.
            1 -> {
                val row = pal as DeviceRow
                // The click passes every stored value back to endSession with its original type,
                // and the row is the one captured when this object was built.
                TextButton(
                    modifier = dm16.testTag("dv:endok"),
                    onClick = {
                        endSession(pickIdle, msg, idle as MutableIntState, api as AccountApi, row,
                            token as String?, scope as CoroutineScope)
                    }
                ) {
                    Text(
                        "\u062d\u0630\u0641 \u0634\u062f",
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            else -> {
                // Here scope and api hold the onFirst and onSecond callbacks, token holds the
                // AppUser, and idle holds the AccountModel, as the kind 2 constructor stored them.
                val pal = pal as Palette
                Box(contentAlignment = Alignment.TopStart) {
                    // In this kind pickIdle is the open flag of the dropdown, so the button only
                    // sets it and the menu reads it.
                    RoundBtn(pal, PIcons.More, L("بیشتر"), "pfmore", null, onClick = { pickIdle.value = true })
                    // Dismissing the menu, for example by tapping outside it, clears the same
                    // flag, which hides the menu on the next recomposition.
                    DropdownMenu(
                        pickIdle.value,
                        onDismissRequest = { pickIdle.value = false },
                        Modifier.background(color = pal.card, shape = RectangleShape)
                    ) {
                        ProfileMoreMenu(
                            msg,
                            pickIdle,
                            idle as AccountModel,
                            token as AppUser,
                            pal,
                            scope as () -> Unit,
                            api as () -> Unit
                        )
                    }
                }
            }
        }
    }

    /**
     * The page body is drawn inside the caller's column, and the scope parameter is not read here.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Only token, pal and idle come from the shared slots; the rest of the page state comes
        // from the public fields.
        val token = token as String?
        val pal = pal as Palette
        val idle = idle as MutableIntState
        Spacer(Modifier.height(12.dp))
        val acct = token
        // The sign-in hint shows when there is no token or the account has no user, and the early
        // return skips the whole page in that case.
        if (acct == null || account?.user == null) {
            Text(
                L(
                    "برای دیدن دستگاه\u200cها از «تنظیمات ← ورود به حساب» وارد شوید.",
                ),
                modifier = Modifier.padding(24.dp).testTag("dvsignin"),
                style = txt(15f, 22f, 400, pal.mute),
            )
            return
        }
        // Until a session load sets loaded, only a loading text is drawn, so current, others and
        // canEnd are not shown while they still hold their first values.
        if (!loaded.value) {
            Text(
                L("در حال بارگذاری…"),
                modifier = Modifier.padding(24.dp),
                style = txt(15f, 0f, 400, pal.mute),
            )
            return
        }
        Group(
            pal,
            null,
            L(
                "در سایت dorretia.com شیوه ورود «کد QR» را بزنید و کد را با این دکمه بخوانید.",
            ),
        ) {
            // The click handler object receives the scan callback together with msg, done and
            // scanning, so scan results and errors go back through that shared state.
            Button(
                onClick = DevicesPageClick(onScan, this, msg, done, scanning),
                modifier = Modifier.fillMaxWidth().padding(8.dp),
            ) {
                Text(L("اسکن کد QR"))
            }
        }
        // A non-null done message is shown right under the scan button in the accent colour.
        val d = done.value
        if (d != null) {
            Text(
                d,
                modifier = Modifier.padding(start = 21.dp, end = 21.dp, bottom = 12.dp)
                    .testTag("dv:done"),
                style = txt(14f, 20f, 400, pal.ac),
            )
        }

        // The "this device" group is drawn only when the load returned a current session.
        val cur = current.value
        if (cur != null) {
            Group(
                pal,
                L("این دستگاه"),
                if (others.value.isEmpty()) {
                    null
                } else if (canEnd.value) {
                    L(
                        "از همه دستگاه\u200cهای دیگر جز همین یکی بیرون می\u200cروید.",
                    )
                } else {
                    L(
                        "برای امنیت، نشست\u200cهای دیگر را فقط از دستگاهی می\u200cتوان پایان داد که دست\u200cکم ۲۴ ساعت از ورودش گذشته باشد.",
                    )
                },
            ) {
                Item(
                    pal,
                    cur.device,
                    "dv:" + cur.id,
                    SetIcons.Devices,
                    SC.adh,
                    meta = L("هم\u200cاکنون"),
                )
            }
        }

        // With other sessions present each one becomes a tappable row; with none, a group with
        // only a note is drawn instead.
        if (others.value.isNotEmpty()) {
            Group(
                pal,
                L("نشست\u200cهای فعال"),
                L(
                    "برای پایان دادن به یک نشست، آن را بزنید.",
                ),
            ) {
                others.value.forEachIndexed { idx, row ->
                    var device = row.device
                    // A session without a device name falls back to a generic label, so no row has
                    // an empty title.
                    if (device.isEmpty()) device = L("گوشی اندروید")
                    // Last seen: within a minute, in minutes, today/yesterday with the time, else the date.
                    val elapsed = now - row.lastSeen
                    // The thresholds are one minute (60000 ms) and one hour (3600000 ms); an
                    // elapsed time of 5.5 minutes, for example, gives 330000 / 60000 = 5, so it
                    // reads as 5 minutes ago.
                    val seen = if (elapsed < 60000L) {
                        L("هم\u200cاکنون")
                    } else if (elapsed < 3600000L) {
                        Lf("{0} دقیقه پیش", num((elapsed / 60000L).toInt()))
                    } else {
                        // dayStart cuts a timestamp down to local midnight, so the day count
                        // compares calendar days and not spans of 24 hours.
                        val dayStart = { t: Long ->
                            val c = Calendar.getInstance()
                            c.timeInMillis = t
                            c.set(Calendar.HOUR_OF_DAY, 0)
                            c.set(Calendar.MINUTE, 0)
                            c.set(Calendar.SECOND, 0)
                            c.set(Calendar.MILLISECOND, 0)
                            c.timeInMillis
                        }
                        val seenAt = Calendar.getInstance()
                        seenAt.timeInMillis = row.lastSeen
                        // The time is formatted with Locale.ROOT to get ASCII digits in the HH:mm
                        // pattern, and then localDigits turns them into the display digits.
                        val time = I18n.localDigits(
                            String.format(
                                Locale.ROOT,
                                "%02d:%02d",
                                seenAt.get(Calendar.HOUR_OF_DAY),
                                seenAt.get(Calendar.MINUTE),
                            ),
                        )
                        // The gap between midnights is rounded instead of truncated, so a 23 or 25
                        // hour day around a clock change still counts as one; for example, last
                        // seen yesterday at 22:00 and now 09:00 gives 1, which is shown as
                        // yesterday with the time.
                        val days = Math.round((dayStart(now) - dayStart(row.lastSeen)) / 86400000.0).toInt()
                        when (days) {
                            0 -> Lf("امروز {0}", time)
                            1 -> Lf("دیروز {0}", time)
                            else -> {
                                val date = Calendar.getInstance()
                                date.timeInMillis = row.lastSeen
                                // Anything two or more calendar days back shows only the date;
                                // Calendar months start at 0, which is why one is added for Ymd.
                                Calendars.primaryLine(
                                    Ymd(
                                        date.get(Calendar.YEAR),
                                        date.get(Calendar.MONTH) + 1,
                                        date.get(Calendar.DAY_OF_MONTH),
                                    ),
                                )
                            }
                        }
                    }
                    Item(
                        pal,
                        device,
                        "dv:" + row.id,
                        SetIcons.Devices,
                        SC.adh,
                        meta = Lf(
                            "آیات قرآنی اندروید، {0}",
                            seen,
                        ),
                        onClick = remember(row) {
                            {
                                // A permitted tap only stores the row in ask for a confirmation
                                // step, while a tap that is not permitted writes a message instead
                                // of ending anything.
                                if (canEnd.value) {
                                    ask.value = row
                                } else {
                                    msg.value = message("sessionTooNew")
                                }
                            }
                        },
                    )
                    // Dividers go only between rows, so there is none after the last one.
                    if (idx < others.value.lastIndex) {
                        Div(pal)
                    }
                }
            }
        } else {
            Group(
                pal,
                null,
                L(
                    "جز همین دستگاه، در جای دیگری وارد حساب نیستید.",
                ),
            ) {}
        }

        Group(
            pal,
            L("پایان خودکار نشست\u200cها"),
            L(
                "نشستی که این مدت به کار نرود، خودش پایان می\u200cیابد.",
            ),
        ) {
            // The table shows the current idle day count as text, and a tap only sets pickIdle.
            PickTable(
                pal,
                idSuffix = "idle",
                current = idle.intValue.toString(),
                onPick = { pickIdle.value = true },
            )
        }
        // msg holds errors from every kind that shares it, and it is drawn last in the danger
        // colour.
        val m = msg.value
        if (m != null) {
            Text(
                m,
                modifier = Modifier.padding(horizontal = 21.dp, vertical = 0.dp)
                    .testTag("dv:msg"),
                style = txt(14f, 20f, 400, SC.danger),
            )
        }
    }
}
