package com.dorretia.app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dorretia.app.account.AccountModel
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Ymd
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.theme.Palette
import java.util.Calendar
import java.util.Locale
import okio.message

/**
 * Scrolling content of the devices page: QR sign-in, this device, the other
 * active sessions and the idle timeout. Shows a sign-in hint when signed out.
 */
internal class DevicesPageContent(
    val token: String?,
    val account: AccountModel?,
    val pal: Palette,
    val loaded: MutableState<Boolean>,
    val onScan: (String) -> Unit,
    val msg: MutableState<String?>,
    val done: MutableState<String?>,
    val scanning: MutableState<Boolean>,
    val current: MutableState<DeviceRow?>,
    val others: MutableState<List<DeviceRow>>,
    val canEnd: MutableState<Boolean>,
    val askAll: MutableState<Boolean>,
    val now: Long,
    val ask: MutableState<DeviceRow?>,
    val idle: MutableIntState,
    val pickIdle: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Spacer(Modifier.height(12.dp))
        val acct = token
        // The page needs both a token and a signed-in user. Without either, only the sign-in hint
        // shows and nothing below is composed.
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
        // Until loading finishes, only the loading line shows, so the lists are never drawn
        // half-filled.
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
            Button(
                onClick = DevicesPageLambda0(onScan, this, msg, done, scanning),
                modifier = Modifier.fillMaxWidth().padding(8.dp),
            ) {
                Text(L("اسکن کد QR"))
            }
        }
        val d = done.value
        if (d != null) {
            Text(
                d,
                modifier = Modifier.padding(start = 21.dp, end = 21.dp, bottom = 12.dp)
                    .testTag("dv:done"),
                style = txt(14f, 20f, 400, pal.ac),
            )
        }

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
                    // An empty device name falls back to a generic label, so the row is never
                    // blank.
                    if (device.isEmpty()) device = L("گوشی اندروید")
                    // Last seen: within a minute, in minutes, today/yesterday with the time, else the date.
                    val elapsed = now - row.lastSeen
                    // Integer division floors the minutes. For example, 59,999 ms shows as now and
                    // 125,000 ms shows as 2 minutes ago.
                    val seen = if (elapsed < 60000L) {
                        L("هم\u200cاکنون")
                    } else if (elapsed < 3600000L) {
                        Lf("{0} دقیقه پیش", num((elapsed / 60000L).toInt()))
                    } else {
                        val dayStart = { t: Long ->
                            val c = Calendar.getInstance()
                            c.timeInMillis = t
                            c.set(Calendar.HOUR_OF_DAY, 0)
                            c.set(Calendar.MINUTE, 0)
                            c.set(Calendar.SECOND, 0)
                            c.set(Calendar.MILLISECOND, 0)
                            c.timeInMillis
                        }
                        // Calendar.getInstance uses the default time zone, so the time and day
                        // shown are local to this device.
                        val seenAt = Calendar.getInstance()
                        seenAt.timeInMillis = row.lastSeen
                        // Locale.ROOT keeps the digits ASCII, so localDigits always gets the same
                        // input whatever the default locale is.
                        val time = I18n.localDigits(
                            String.format(
                                Locale.ROOT,
                                "%02d:%02d",
                                seenAt.get(Calendar.HOUR_OF_DAY),
                                seenAt.get(Calendar.MINUTE),
                            ),
                        )
                        // This counts local midnights crossed, not 24-hour spans. For example,
                        // last seen at 22:00 with now at 01:00 gives days = 1 and shows yesterday
                        // 22:00.
                        val days = ((dayStart(now) - dayStart(row.lastSeen)) / 86400000L).toInt()
                        when (days) {
                            0 -> Lf("امروز {0}", time)
                            1 -> Lf("دیروز {0}", time)
                            else -> {
                                val date = Calendar.getInstance()
                                date.timeInMillis = row.lastSeen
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
                                // This follows the same rule as the kind-1 action. The confirm
                                // target is set only when ending sessions is allowed.
                                if (canEnd.value) {
                                    ask.value = row
                                } else {
                                    msg.value = message("sessionTooNew")
                                }
                            }
                        },
                    )
                    // The divider goes only between rows, never after the last one.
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
            PickTable(
                pal,
                idSuffix = "idle",
                current = idle.intValue.toString(),
                onPick = { pickIdle.value = true },
            )
        }
        // Messages from either click path appear at the bottom in the danger colour until
        // something clears msg.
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
