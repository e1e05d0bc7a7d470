/*
 * Renders the devices settings page from state that the caller owns and passes in as MutableState
 * values. If there is no token or signed-in user, it shows a sign-in hint and stops; until
 * `loaded` is true it shows a loading line and stops. After that it draws the scan button, the
 * result line, the current device with an optional end-all action, the other sessions with their
 * last-seen times, the idle auto-end setting and the error line. Taps never do the work
 * themselves: they only set `askAll`, `ask` or `pickIdle`, clear `msg` and `done`, or call
 * `onScan`, and the caller acts on those.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.dorretia.app.account.AccountModel
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Ymd
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf

import java.util.Calendar
import java.util.Locale

import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.txt

/** DevicesPage body: the QR scan button, the current device, the other sessions, idle auto-end, and error line. */
@Composable
internal fun ColumnScope.DevicesPageBody(
    token: String?, account: AccountModel?, palette: Palette,
    loaded: MutableState<Boolean>, current: MutableState<DeviceRow?>, others: MutableState<List<DeviceRow>>,
    canEnd: MutableState<Boolean>, askAll: MutableState<Boolean>, ask: MutableState<DeviceRow?>,
    idle: MutableIntState, pickIdle: MutableState<Boolean>,
    scanning: MutableState<Boolean>, msg: MutableState<String?>, done: MutableState<String?>,
    now: Long, onScan: (Unit) -> Unit,
) {
    Spacer(Modifier.height(12.dp))
    // A token and a signed-in user are both required, and the early return means nothing below
    // ever reads `current` or `others` without an account.
    if (token == null || account?.user == null) {
        Text(
            L("برای دیدن دستگاه‌ها از «تنظیمات ← ورود به حساب» وارد شوید."),
            Modifier.padding(24.dp).testTag("dvsignin"),
            style = txt(15f, 22f, 400, palette.mute),
        )
        return
    }
    // This return also keeps the scan button hidden until `loaded` becomes true.
    if (!loaded.value) {
        // Shown in place of the list while it loads.
        Text(L("در حال بارگذاری…"), Modifier.padding(24.dp), style = txt(15f, 0f, 400, palette.mute))
        return
    }
    Group(palette, null, L("در سایت app.example شیوه ورود «کد QR» را بزنید و کد را با این دکمه بخوانید.")) {
        Row btn@{
            // While a scan is running, a spinner and label replace the button, and `return@btn`
            // skips the clickable row, so a second scan cannot be started from here.
            if (scanning.value) {
                Row(Modifier.weight(1f).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                    CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp, color = palette.ac)
                    Spacer(Modifier.width(10.dp))
                    Text(L("در حال ثبت…"), style = txt(15f, 0f, 400, palette.tx))
                }
                return@btn
            }
            Row(Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(palette.ac).clickable {
                // Clearing both lines before `onScan` stops an earlier success or error from
                // staying visible next to the new scan.
                msg.value = null
                done.value = null
                onScan(Unit)
            }
                .padding(vertical = 13.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                Icon(SetIcons.Qr, null, Modifier.size(18.dp), tint = palette.onAc)
                Spacer(Modifier.width(8.dp))
                Text(L("اسکن کد QR"), style = txt(14.5f, 0f, 400, palette.onAc))
            }
        }
    }
    done.value?.let {
        Text(
            it,
            Modifier.padding(start = 21.dp, end = 21.dp, bottom = 12.dp).testTag("dv:done"),
            style = txt(14f, 20f, 400, palette.ac),
        )
    }

    // The footer is omitted when there are no other sessions; otherwise its wording depends on
    // `canEnd`.
    current.value?.let { me ->
        Group(
            palette,
            L("این دستگاه"),
            if (others.value.isEmpty()) null else L(
                if (canEnd.value) "از همه دستگاه‌های دیگر جز همین یکی بیرون می‌روید."
                else "برای امنیت، نشست‌های دیگر را فقط از دستگاهی می‌توان پایان داد که دست‌کم ۲۴ ساعت از ورودش گذشته باشد.",
            ),
        ) {
            // An empty device name falls back to a default label, and the empty `onClick` means
            // tapping the current device does nothing.
            Item(
                palette, me.device.ifEmpty { L("گوشی اندروید") }, "dvcur:" + me.id, SetIcons.Devices, SC.adh,
                onClick = {},
            )
            // The end-all item appears only when other sessions exist and `canEnd` is true; it
            // only raises `askAll` for the caller to confirm.
            if (others.value.isNotEmpty() && canEnd.value) {
                Div(palette)
                Item(
                    palette, L("پایان همه نشست‌های دیگر"), "dv:all", SetIcons.Devices, SC.danger,
                    onClick = {
                        msg.value = null
                        askAll.value = true
                    },
                )
            }
        }
    }

    if (others.value.isNotEmpty()) {
        Group(palette, L("نشست‌های فعال"), L("برای پایان دادن به یک نشست، آن را بزنید.")) {
            others.value.forEachIndexed { i, o ->
                val name = o.device.ifEmpty { L("گوشی اندروید") }
                // `now` comes from the caller, so these labels change only when the caller
                // recomposes with a new value. For example, `ago` = 150_000 gives 150_000 / 60_000
                // = 2 minutes, and a negative `ago` falls into the first branch.
                val ago = now - o.lastSeen
                val when_ = when {
                    ago < 60_000 -> L("هم‌اکنون")
                    ago < 3_600_000 -> Lf("{0} دقیقه پیش", num((ago / 60_000).toInt()))
                    else -> {
                        // Start of the calendar day that holds the given time.
                        val dayStart = { t: Long ->
                            Calendar.getInstance().apply {
                                timeInMillis = t
                                set(Calendar.HOUR_OF_DAY, 0)
                                set(Calendar.MINUTE, 0)
                                set(Calendar.SECOND, 0)
                                set(Calendar.MILLISECOND, 0)
                            }.timeInMillis
                        }
                        val d = Calendar.getInstance().apply { timeInMillis = o.lastSeen }
                        // The hour and minute are formatted with Locale.ROOT, zero-padded to two
                        // digits, and the result is passed through I18n.localDigits.
                        val tm = I18n.localDigits(String.format(Locale.ROOT, "%02d:%02d", d[Calendar.HOUR_OF_DAY], d[Calendar.MINUTE]))
                        // Calendar days are counted between local midnights rather than 24-hour
                        // spans. For example, last seen at 22:00 yesterday with `now` at 08:00
                        // gives 86_400_000 / 86_400_000 = 1, which is the yesterday label.
                        val days = Math.round((dayStart(now) - dayStart(o.lastSeen)) / 86_400_000.0).toInt()
                        // Zero and one days show a relative day plus the time; anything older
                        // shows only a date, with MONTH + 1 because Calendar months start at zero.
                        when (days) {
                            0 -> Lf("امروز {0}", tm)
                            1 -> Lf("دیروز {0}", tm)
                            else -> Calendars.primaryLine(
                                Ymd(d[Calendar.YEAR], d[Calendar.MONTH] + 1, d[Calendar.DAY_OF_MONTH]),
                            )
                        }
                    }
                }
                Item(
                    palette, name, "dv:" + o.id, SetIcons.Devices, SC.adh,
                    sub = Lf("آیات قرآنی اندروید، {0}", when_),
                    onClick = remember(o) {
                        {
                            msg.value = null
                            // When ending is not allowed, a tap only clears `msg`; otherwise the
                            // row is handed to the caller through `ask`.
                            if (canEnd.value) ask.value = o
                        }
                    },
                )
                // Dividers go between rows only, never after the last one.
                if (i < others.value.lastIndex) Div(palette)
            }
        }
    } else {
        Group(palette, null, L("جز همین دستگاه، در جای دیگری وارد حساب نیستید.")) {}
    }

    Group(
        palette, L("پایان خودکار نشست‌ها"),
        L("نشستی که این مدت به کار نرود، خودش پایان می‌یابد."),
    ) {
        // The item shows the current idle limit in days, and tapping it only sets `pickIdle` so
        // the caller can offer a choice.
        Item(
            palette, Lf("{0} روز", num(idle.intValue)), "dv:idle", SetIcons.Devices, SC.adh,
            onClick = { pickIdle.value = true },
        )
    }

    // Errors from any action appear here at the bottom, in the danger colour.
    msg.value?.let {
        Text(
            it,
            Modifier.padding(horizontal = 21.dp).testTag("dv:msg"),
            style = txt(14f, 20f, 400, SC.danger),
        )
    }
}
