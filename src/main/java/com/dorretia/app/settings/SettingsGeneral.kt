/*
 * The general settings pages that the router calls by name: the calculation method (calc), the
 * ongoing notifications and permissions (notify), the notices inbox (notices), the home tiles
 * (tiles) and the policy (policy).
 */
package com.dorretia.app.settings

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.dorretia.app.MainActivity
import com.dorretia.app.adhan.ContextActions
import com.dorretia.app.adhan.canExact
import com.dorretia.app.home.Calc
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.HomeTiles
import com.dorretia.app.home.PrayerEngine
import com.dorretia.app.home.Schedule
import com.dorretia.app.notice.Notice
import com.dorretia.app.notice.Notices
import com.dorretia.app.notice.Ongoing
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

// ── calc ─────────────────────────────────────────────────────────────────

/**
 * Stores a new calculation ("method,asr" in "ayate:calc"), makes it the one home's times are
 * computed with and sets the adhan alarms again.
 */
fun setCalc(context: Context, state: MutableState<Calc>, calc: Calc) {
    state.value = calc
    context.getSharedPreferences("ayate", 0).edit().putString("ayate:calc", "${calc.method},${calc.asr}").apply()
    Calendars.load(context)
    com.dorretia.app.adhan.apply(context)
}

fun setCalcPage(context: Context, state: MutableState<Calc>, calc: Calc) = setCalc(context, state, calc)

/** The calculation page: the methods, then the asr rule. */
@Composable
fun CalcPage() {
    val pal = LocalPalette.current
    val context = LocalContext.current
    val calc = remember { mutableStateOf(Schedule.calc) }
    Scroll {
        Group(pal, L("روش محاسبه")) {
            PrayerEngine.METHODS.forEachIndexed { i, m ->
                if (i > 0) Div(pal, false)
                RadioItem(pal, L(m.fa), "calc:${m.id}", null, { setCalc(context, calc, calc.value.copy(m.id)) },
                    calc.value.method == m.id)
            }
        }
        Group(pal, L("وقت عصر")) {
            // As actions 3 and 4 of ContactsScreenLambda12: the method stays, the asr rule changes.
            RadioItem(pal, L("عادی"), "asr:0", null, { setCalcPage(context, calc, Calc(calc.value.method, 0)) },
                calc.value.asr == 0)
            Div(pal, false)
            RadioItem(pal, L("حنفی"), "asr:1", null, { setCalcPage(context, calc, Calc(calc.value.method, 1)) },
                calc.value.asr == 1)
        }
        Spacer(Modifier.height(24.dp))
    }
}

// ── notify ───────────────────────────────────────────────────────────────

/** The ongoing notifications the notify page switches, by the key of their "ongoing.<key>" flag. */
private val ONGOING = listOf(
    "prayer" to "اوقات شرعی", "verse" to "آیه روز", "personal" to "ختم شخصی", "group" to "سهم ختم گروهی",
)

/**
 * The ongoing-notification switches. Turning one on without the notification permission keeps it
 * in [want] and asks for the permission; [notifyOngoing] turns it on once it is granted.
 */
@Composable
internal fun ColumnScope.notifyPageHeader(
    palette: Palette,
    onState: SnapshotStateMap<*, *>,
    notify: Boolean,
    ask: (String) -> Unit,
    context: Context,
    want: MutableState<String?>,
) {
    @Suppress("UNCHECKED_CAST")
    val state = onState as SnapshotStateMap<String, Boolean>
    ONGOING.forEachIndexed { i, (k, title) ->
        if (i > 0) Div(palette, false)
        OngoingRow(palette, L(title), null, state[k] == true, "ongoing:$k") { on ->
            if (on && !notify) {
                want.value = k
                ask("notify")
            } else {
                state[k] = on
                Ongoing.set(context, k, on)
            }
        }
    }
}

/** The rows the about page's body draws by [classId]; the notify page calls 4, the system notification settings. */
@Composable
internal fun ColumnScope.aboutPageSection(palette: Palette, context: Context, classId: Int) {
    Item(palette, L("تنظیمات اعلان برنامه در اندروید"), "sysnotify", SetIcons.Gear, SC.calc,
        onClick = { ContextActions(context, 13)() })
}

/** The notify page: the ongoing notifications and the permissions the adhan needs. */
@Composable
fun NotifyPage() {
    val pal = LocalPalette.current
    val context = LocalContext.current
    // Read again each time the app comes back from a system settings screen.
    val resumed = Calendars.rememberResumeCount()
    val granted = remember { mutableStateOf(0) }
    val notify = remember(resumed, granted.value) {
        Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }
    val exact = remember(resumed) { canExact(context) }
    val screen = remember(resumed) {
        Build.VERSION.SDK_INT < 34 ||
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).canUseFullScreenIntent()
    }
    val battery = remember(resumed) {
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)
    }
    val onState = remember { mutableStateMapOf<String, Boolean>().apply { ONGOING.forEach { put(it.first, Ongoing.on(context, it.first)) } } }
    val want = remember { mutableStateOf<String?>(null) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted.value++ }
    LaunchedEffect(notify) { notifyOngoing(notify, onState, context, want) }
    val ask = remember(context) {
        { what: String ->
            when (what) {
                "notify" -> if (Build.VERSION.SDK_INT >= 33) launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                "exact" -> if (Build.VERSION.SDK_INT >= 31) systemPage(context, Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                else -> if (Build.VERSION.SDK_INT >= 34) systemPage(context, Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT)
            }
        }
    }
    Scroll { NotifyPageContent(pal, onState, notify, ask, context, want, exact, screen, battery) }
}

/** Opens a system settings page for this app; nothing happens when none answers. */
private fun systemPage(context: Context, action: String) {
    try {
        context.startActivity(Intent(action, Uri.parse("package:" + context.packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (_: Exception) {
    }
}

// ── notices ──────────────────────────────────────────────────────────────

/** Opens a notice's action as a notification tap would. */
fun openNotice(context: Context, notice: Notice) {
    (context as? MainActivity)?.noticeAction(notice.action)
}

/** The notices inbox: the kept list at once, then the site's; opening the page marks all read. */
@Composable
fun NoticesPage() {
    val pal = LocalPalette.current
    val context = LocalContext.current
    val loaded = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        Notices.load(context)
        loadNotices(context, loaded)
    }
    val page = remember(context) { TilesPageContent(pal, emptyList(), context, mutableStateOf(false)) }
    Scroll {
        Group(pal) { with(page) { NoticesPart(Notices.list, loaded) } }
        Spacer(Modifier.height(24.dp))
    }
}

// ── tiles ────────────────────────────────────────────────────────────────

/** The home tiles: which show on the home page, five at most. */
@Composable
fun TilesPage() {
    val pal = LocalPalette.current
    val context = LocalContext.current
    val full = remember { mutableStateOf(false) }
    // HomeTiles.version rises with each change, so the list is read again.
    val enabled = remember(HomeTiles.version) { HomeTiles.enabled(context) }
    Scroll {
        with(TilesPageContent(pal, enabled, context, full)) { ScrollPart() }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * The row under the tiles that puts back the default ones, as the last action of
 * ContactsScreenLambda12 (which stays out of the build) does.
 */
@Composable
internal fun ColumnScope.TilesReset(palette: Palette, context: Context, full: MutableState<Boolean>) {
    Item(palette, L("بازگرداندن کاشی‌های پیش‌فرض"), "tiles-reset", titleColor = SC.danger) {
        full.value = false
        context.getSharedPreferences("ayate", 0).edit().remove("ayate:tiles").apply()
        HomeTiles.version++
    }
}

// ── policy ───────────────────────────────────────────────────────────────

/**
 * The terms and privacy policy: the title, then a group for each part. The parts' texts are not in
 * the code, so none are shown.
 */
@Composable
fun PolicyPage(parts: List<Part> = emptyList()) {
    val pal = LocalPalette.current
    Scroll {
        Text(L("قوانین عمومی و سیاست حفظ حریم خصوصی"),
            Modifier.padding(start = 21.dp, top = 16.dp, end = 21.dp, bottom = 10.dp).semantics { heading() }.testTag("policytitle"),
            style = txt(19f, 0f, 700, pal.fg))
        parts.forEachIndexed { i, part ->
            Group(pal, part.title, null, "policy$i") {
                Column(Modifier.fillMaxWidth().padding(start = 21.dp, end = 21.dp, bottom = 14.dp)) {
                    part.paras.forEachIndexed { j, p ->
                        val para = p.toString()
                        // "## " marks a heading, "• " a bullet, anything else is a paragraph.
                        when {
                            para.startsWith("## ") -> Text(para.removePrefix("## "),
                                Modifier.padding(top = 14.dp).semantics { heading() }, style = txt(15.5f, 0f, 700, pal.fg))
                            para.startsWith("\u2022 ") -> androidx.compose.foundation.layout.Row(Modifier.padding(start = 8.dp, top = 6.dp)) {
                                Text("\u2022", Modifier.padding(end = 8.dp), style = txt(15.5f, 0f, 700, pal.ac))
                                Text(para.removePrefix("\u2022 "), style = txt(15.5f, 26f, 400, pal.fg))
                            }
                            else -> Text(para, Modifier.padding(top = if (j == 0) 2.dp else 8.dp), style = txt(15.5f, 26f, 400, pal.fg))
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(8.dp))
    }
}
