/*
 * Turns a Gregorian Ymd into Jalali, Hijri and Gregorian date lines, and picks which calendar
 * leads from I18n.lang. The Jalali and Gregorian conversions are pure arithmetic; Hijri uses ICU's
 * Umm al-Qura calendar and is null below API 24 or on failure, with callers falling back to
 * Gregorian. The Compose pieces build the adhan card, the adhan sheet, voice rows and a switch
 * drawn on a Canvas. load reads the saved calculation setting into Schedule, and fromJson restores
 * a saved City. missingAdhan yields the tags "notify", "exact" and "screen", and AdhanCard and the
 * asker returned by rememberAdhanAsk work on the same strings.
 */
package com.dorretia.app.home

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.icu.util.Calendar
import android.icu.util.IslamicCalendar
import android.icu.util.TimeZone
import android.icu.util.ULocale
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.Voice
import com.dorretia.app.reader.PlayIcons
import com.dorretia.app.reader.VerseIcons
import com.dorretia.app.data.Load
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.fa
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt
import com.dorretia.app.ui.InSheet
import com.dorretia.app.adhan.canExact
import org.json.JSONObject

/** Date lines of the three calendars, the calculation setting, the kept place and the adhan card and sheet. */
object Calendars {
    /**
     * A getter rather than a stored list, so each access runs L again and follows the current
     * language; index 0 is Saturday, matching Ymd.weekdaySat0.
     */
    val WEEK: List<String>
        get() = listOf(L("شنبه"), L("یکشنبه"), L("دوشنبه"), L("سه\u200cشنبه"), L("چهارشنبه"), L("پنجشنبه"), L("جمعه"))
    /**
     * Indexed with m - 1, where m is the 1-based month that hijri returns.
     */
    val HIJRI: List<String>
        get() = listOf(L("محرم"), L("صفر"), L("ربیع\u200cالاول"), L("ربیع\u200cالثانی"), L("جمادی\u200cالاول"), L("جمادی\u200cالثانی"), L("رجب"), L("شعبان"), L("رمضان"), L("شوال"), L("ذی\u200cالقعده"), L("ذی\u200cالحجه"))

    /**
     * Null below API 24, where the ICU IslamicCalendar is not available, or when ICU throws inside
     * runCatching.
     */
    fun hijri(g: Ymd): Triple<Int, Int, Int>? =
        if (Build.VERSION.SDK_INT >= 24) runCatching {
            val c = IslamicCalendar(TimeZone.getTimeZone("UTC"), ULocale.ROOT)
            c.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA)
            // epochDay times 86,400,000 ms is midnight UTC; adding 43,200,000 ms moves the instant
            // to mid-day, away from the day's edges, before the fields are read.
            c.timeInMillis = g.epochDay * 86_400_000L + 43_200_000L // ۱۲:۰۰ UTC
            // ICU months start at 0, so +1 makes Muharram 1, which matches HIJRI[m - 1] in
            // hijriLine.
            Triple(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        }.getOrNull() else null

    fun hijriLine(g: Ymd): String {
        // An empty string marks Hijri as unavailable; dateOnly relies on this to fall back to
        // Gregorian through ifEmpty.
        val (y, m, d) = hijri(g) ?: return ""
        return "${fa(d)} ${HIJRI[m - 1]} ${fa(y)}"
    }

    val SHAMSI: List<String>
        get() = listOf(L("فروردین"), L("اردیبهشت"), L("خرداد"), L("تیر"), L("مرداد"), L("شهریور"), L("مهر"), L("آبان"), L("آذر"), L("دی"), L("بهمن"), L("اسفند"))
    val GREG: List<String>
        get() = listOf(L("ژانویه"), L("فوریه"), L("مارس"), L("آوریل"), L("مه"), L("ژوئن"), L("ژوئیه"), L("اوت"), L("سپتامبر"), L("اکتبر"), L("نوامبر"), L("دسامبر"))

    /** شمار روزهای پیش از آغاز هر ماه میلادی در سال غیرکبیسه. */
    @JvmField
    val G_DAYS = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)

    /** تاریخ شمسی از روز میلادی (الگوریتم محاسباتی، بی‌وابسته به تقویم سیستم). */
    fun jalali(g: Ymd): Triple<Int, Int, Int> {
        val gy = g.y; val gm = g.m; val gd = g.d
        // When the month is after February, this year's possible Feb 29 has already passed, so the
        // leap-day counts below use the next year.
        val gy2 = if (gm > 2) gy + 1 else gy
        // days is a running day count from a fixed origin. Example 2024-03-20: gy2 = 2025, so days
        // = 355666 + 738760 + 507 − 21 + 6 + 20 + 59 = 1094997.
        var days = 355_666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + G_DAYS[gm - 1]
        // 12,053 days is one 33-year block (33 × 365 + 8). Example: 1094997 / 12053 = 90 blocks,
        // so jy = −1595 + 2970 = 1375, leaving days = 10227.
        var jy = -1_595 + 33 * (days / 12_053); days %= 12_053
        // 1,461 days is a 4-year block. Example: 10227 / 1461 = 6, so jy = 1399, leaving days =
        // 1461.
        jy += 4 * (days / 1_461); days %= 1_461
        // The first year of each 4-year block has 366 days, hence the − 1. Example: days 1461
        // gives jy += 1460 / 365 = 4, so jy = 1403 and days = 0.
        if (days > 365) { jy += (days - 1) / 365; days = (days - 1) % 365 }
        val jm: Int; val jd: Int
        // The first six months have 31 days each (6 × 31 = 186) and the rest have 30. Example:
        // days 0 gives month 1, day 1, so 2024-03-20 becomes 1403-01-01.
        if (days < 186) { jm = 1 + days / 31; jd = 1 + days % 31 }
        else { jm = 7 + (days - 186) / 30; jd = 1 + (days - 186) % 30 }
        return Triple(jy, jm, jd)
    }

    /** یک سطر تاریخ میلادی (بدون روز هفته). */
    fun gregorianLine(g: Ymd): String = "${fa(g.d)} ${GREG[g.m - 1]} ${fa(g.y)}"

    /** تاریخ به زبان فعال (بدون نام روز). */
    fun dateOnly(g: Ymd): String = when (I18n.lang) {
        "en" -> gregorianLine(g)
        "ar" -> hijriLine(g).ifEmpty { gregorianLine(g) }
        else -> { val (y, m, d) = jalali(g); "${fa(d)} ${SHAMSI[m - 1]} ${fa(y)}" }
    }

    /** سطر دوم: در عربی میلادی (فقط اگر هجری در دسترس باشد)، در بقیه زبان‌ها **هجری قمری**. */
    fun secondLine(g: Ymd): String =
        if (I18n.lang == "ar") (if (hijri(g) != null) gregorianLine(g) else "") else hijriLine(g)

    /** سطر اصلی: نام روز هفته + تاریخ به تقویم زبان فعال (در عربی هجری، وگرنه میلادی). */
    fun primaryLine(g: Ymd): String {
        // Assumes weekdaySat0 is in 0..6 with Saturday as 0, matching WEEK's order.
        val day = WEEK[g.weekdaySat0]
        // In Arabic, a null hijri (old API or ICU failure) sends the line to Gregorian, just as
        // dateOnly does.
        return when (I18n.lang) {
            "en" -> "$day ${gregorianLine(g)}"
            "ar" -> if (hijri(g) != null) "$day ${hijriLine(g)}" else "$day ${gregorianLine(g)}"
            else -> { val (y, m, d) = jalali(g); "$day ${fa(d)} ${SHAMSI[m - 1]} ${fa(y)}" }
        }
    }

    /**
     * Returns a function that takes a permission tag; it is remembered on the launcher and
     * context, so recomposition keeps the same instance.
     */
    @Composable
    fun rememberAdhanAsk(onDone: () -> Unit): (String) -> Unit {
        val c = androidx.compose.ui.platform.LocalContext.current
        // The result of RequestPermission is ignored; granting and refusing both just call onDone.
        val pick = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission(),
            onResult = { onDone() }
        )
        // "notify" goes through the launcher, and onDone runs when its result returns; "exact" and
        // "screen" open their settings screens. Anything else opens this app's details screen and
        // calls onDone at once, without waiting for the user.
        return remember(pick, c) {
            requestAccess(c, pick) {
                    // A package: URI built from this app's package name tells the details screen
                    // which app to show.
                    c.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", c.packageName, null)))
                    onDone()
            }
        }
    }
    /**
     * Counts ON_RESUME events of the current lifecycle owner; reading intValue at return makes the
     * caller recompose on each resume.
     */
    @Composable
    fun rememberResumeCount(): Int {
        val n = remember { mutableIntStateOf(0) }
        val owner = LocalLifecycleOwner.current
        // The observer is removed when the owner changes or this leaves composition, so no counter
        // outlives its composable.
        DisposableEffect(owner) { val o = androidx.lifecycle.LifecycleEventObserver { _, e -> if (e == androidx.lifecycle.Lifecycle.Event.ON_RESUME) n.intValue++ }; owner.lifecycle.addObserver(o); onDispose { owner.lifecycle.removeObserver(o) } }
        return n.intValue
    }
    @Composable
    fun rememberVoicePreview(): VoicePreview {
        val c = androidx.compose.ui.platform.LocalContext.current
        // Remembered without keys, so one VoicePreview is kept for the whole time this is in
        // composition.
        val v  = remember { VoicePreview(c) }
        // Disposes the preview once when the caller leaves composition, releasing whatever
        // playback it holds.
        DisposableEffect(Unit) { onDispose { v.dispose() } }
        return v
    }
    @Composable
    fun Radio(pal: Palette, on: Boolean) {
        val ac = pal.ac
        // A 20 dp ring coloured by on; a 10 dp filled dot is added inside only when on is true.
        Box(
                Modifier.size(20.dp)
                        .clip(CircleShape)
                        .border(2.dp, if (on) ac else pal.mute, CircleShape),
                contentAlignment = Alignment.Center
        ) { if (on)
                        Box(
                                Modifier.size(10.dp)
                                        .clip(CircleShape)
                                        .background(ac))
        }
    }
    @Composable
    fun SwitchRow(
            palette: Palette,
            title: String,
            on: Boolean,
            subtitle: String?,
            onChange: (Boolean) -> Unit
    ) {
        // The whole row is the click target and flips on; merged semantics with toggleableState
        // make it read as one toggle.
        Row(
                Modifier.fillMaxWidth()
                        .heightIn(min = 50.dp)
                        .clickable { onChange(!on) }
                        .padding(horizontal = 21.dp, vertical = 6.dp)
                        .testTag("adhanon")
                        .semantics(mergeDescendants = true) { toggleableState = ToggleableState(on) },
                verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(title, style = txt(16f, 0f, 400, palette.fg))
                if (subtitle != null) Text(subtitle, style = txt(13f, 0f, 400, palette.mute))
            }
            // Drawing only: TgSwitch has no click handler, so toggling goes through the row's
            // clickable.
            TgSwitch(palette, on)
        }
    }
    /** کلید روشن/خاموش متحرک که جهت راست‌به‌چپ را رعایت می‌کند. */
    @Composable
    fun TgSwitch(pal: Palette, on: Boolean, modifier: Modifier = Modifier) {
        // t runs from 0 to 1 over 200 ms; both the track colour and the knob position interpolate
        // by it.
        val t by
                animateFloatAsState(
                        if (on) 1f else 0f,
                        tween(200),
                        label = "switch"
                )
        val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
        // The off-state track colour depends only on whether the palette is dark.
        val offC = Color(if (pal.dark) 0xFF4A5560 else 0xFFB4BCC4)
        Canvas(modifier.size(40.dp, 24.dp)) {
            drawRoundRect(
                    lerp(offC, pal.ac, t),
                    cornerRadius = CornerRadius(size.height / 2)
            )
            // The knob inset is 3 dp. With the 40 × 24 dp size, r = 9 dp, x0 = 12 dp and x1 = 28
            // dp.
            val r = size.height / 2 - 3.dp.toPx()
            val x0 = 3.dp.toPx() + r
            val x1 = size.width - 3.dp.toPx() - r
            // A Canvas does not mirror itself, so in RTL the knob starts at x1 and moves toward x0
            // as t rises.
            drawCircle(
                    Color.White,
                    r,
                    Offset(if (rtl) x1 + (x0 - x1) * t else x0 + (x1 - x0) * t, size.height / 2)
            )
        }
    }
    @Composable
    fun VoiceRow(
        pal: Palette,
        v: Voice,
        selected: Boolean,
        preview: VoicePreview,
        onPick: () -> Unit
    ) {
        // یک ردیف با رادیو + نام صدا + دکمهٔ پخش نمونه؛ لمس ردیف صدا را انتخاب می‌کند.
        Row(
                Modifier.fillMaxWidth()
                        .heightIn(min = 52.dp)
                        .clickable(onClick = onPick)
                        .padding(start = 21.dp, end = 8.dp)
                        .testTag("voice:${v.id}")
                        .semantics(mergeDescendants = true) { this.selected = selected },
                verticalAlignment = Alignment.CenterVertically
        ) {
            Radio(pal, selected)
            Spacer(Modifier.width(18.dp))
            Text(v.name, Modifier.weight(1f), style = txt(16f, 0f, 400, pal.fg))
            // The row has two targets: the row picks the voice, while this 44 dp circle plays a
            // sample; a match on preview.id shows the pause icon and marks it selected.
            val pl = preview.id == v.id
            Box(
                    Modifier.size(44.dp)
                            .clip(CircleShape)
                            .clickable { preview.play(v) }
                            .testTag("vplay:${v.id}")
                            .semantics { contentDescription = v.name; this.selected = pl },
                    contentAlignment = Alignment.Center
            ) { Icon(if (pl) PlayIcons.Pause else VerseIcons.Play, null, Modifier.size(24.dp), pal.ac) }
        }
    }
    /**
     * The adhan sheet of one prayer: the body is AdhanModal (on/off, more settings, the muezzin
     * voices with their preview). Closing stops any preview before onClose.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun AdhanSheet(
        pal: Palette,
        model: HomeModel,
        pid: String,
        time: String?,
        city: City,
        settings: AdhanSettings,
        onChange: (AdhanSettings) -> Unit,
        onMore: () -> Unit,
        onClose: () -> Unit,
    ) {
        // Collected as State and handed to AdhanModal, so the sheet follows later updates to
        // model.voices.
        val voices = model.voices.collectAsState()
        // With key Unit, the loader block runs once each time the sheet enters composition.
        LaunchedEffect(Unit, block = AdhanSheetVoiceLoader(model))
        val preview = rememberVoicePreview()
        ModalBottomSheet(onDismissRequest = { preview.stop(); onClose() }, containerColor = pal.card) {
            Column(Modifier.testTag("adhansheet")) {
                AdhanModal(pal, pid, preview, onClose, time, city, settings, onChange, onMore, model, voices)
            }
        }
    }
    /** The card's title, text, button label and action tag. */
    private data class Quad(val a: String, val b: String, val c: String, val d: String)

    /** کارت اذان: اول پیشنهاد روشن‌کردن همهٔ اذان‌ها، بعد اجازه‌های کم‌شده (اعلان، هشدار دقیق، تمام‌صفحه). */
    @Composable
    fun AdhanCard(
        pal: Palette,
        settings: AdhanSettings,
        missing: List<String>,
        rr: Boolean,
        onEnableAll: () -> Unit,
        onAsk: (String) -> Unit,
        onDismiss: () -> Unit
    ) {
        /**
         * Only one card shows, in priority order: the enable-all offer when no prayer is on, then
         * notify, exact and screen. For example, missing = [exact, screen] shows the exact card.
         */
        val quad = when {
            // When no prayer is on and rr is true, the return leaves the composable, so nothing is
            // drawn.
            settings.on.isEmpty() ->
                    if (rr) return
                    else Quad(
                            L("اذان خودکار"),
                            L("اذان هر وقت با صدای مؤذن\u200cهای سایت پخش شود، حتی با گوشی قفل. هر وقت را جدا هم می\u200cتوانید روی زنگ همان وقت روشن یا خاموش کنید."),
                            L("روشن کردن اذان\u200cها"),
                            "all"
                    )

            "notify" in missing ->
                    Quad(
                            L("اجازه اعلان لازم است"),
                            L("برای پخش اذان سر وقت و دکمه «قطع اذان»، به برنامه اجازه فرستادن اعلان بدهید."),
                            L("اجازه دادن"),
                            "notify"
                    )

            "exact" in missing ->
                    Quad(
                            L("اجازه هشدار دقیق لازم است"),
                            L("بی این اجازه، اندروید ممکن است اذان را چند دقیقه دیرتر پخش کند."),
                            L("اجازه دادن"),
                            "exact"
                    )

            "screen" in missing ->
                    Quad(
                            L("نمایش اذان روی صفحه قفل"),
                            L("برای این\u200cکه هنگام اذان صفحه اذان روی گوشی قفل یا خاموش بیاید، اجازه «اعلان تمام\u200cصفحه» را بدهید."),
                            L("اجازه دادن"),
                            "screen"
                    )

            else -> return
        }
        /**
         * tag is either "all" or the permission tag that onAsk receives.
         */
        val tag = quad.d
        Column(
                Modifier.padding(horizontal = 12.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(pal.card)
                        .padding(start = 16.dp, top = 8.dp, end = 4.dp, bottom = 12.dp)
                        .testTag("adhancard:$tag")
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(BellIcons.On, null, Modifier.size(22.dp), pal.ac)
                Spacer(Modifier.width(10.dp))
                Text(
                        quad.a,
                        Modifier.weight(1f).semantics { heading() },
                        style = txt(16f, 0f, 700, pal.fg)
                )
                // Only the enable-all offer has a close button; permission cards stay until the
                // permission is granted.
                if (tag == "all") {
                    Box(
                            Modifier.size(40.dp)
                                    .clip(CircleShape)
                                    .clickable(onClick = onDismiss)
                                    .testTag("adhancardx")
                                    .semantics { role = Role.Button },
                            contentAlignment = Alignment.Center
                    ) {
                        Icon(
                                VerseIcons.Close,
                                null,
                                Modifier.size(18.dp),
                                pal.mute
                        )
                    }
                }
            }
            Text(quad.b, Modifier.padding(top = 4.dp, end = 12.dp), style = txt(14f, 21f, 400, pal.mute))
            // For "all" this calls onEnableAll; otherwise it passes the tag to onAsk, such as the
            // function from rememberAdhanAsk.
            Text(
                    quad.c,
                    Modifier.padding(top = 10.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(pal.ac)
                            .clickable { if (tag == "all") onEnableAll() else onAsk(tag) }
                            .padding(horizontal = 18.dp, vertical = 9.dp)
                            .testTag("adhancardgo")
                            .semantics { role = Role.Button },
                    style = txt(15f, 0f, 600, Color.White)
            )
        }
    }

    /** شهر ذخیره‌شده از JSON؛ اگر خراب یا مختصات نامعتبر باشد null. */
    fun fromJson(s: String?): City? =
        try {
            if (s == null) null
            else {
                val o = JSONObject(s)
                val name = o.getString("name")
                val lat = o.getDouble("lat")
                val lon = o.getDouble("lon")
                val tz = o.getDouble("tz")
                // optString returns an empty string for a missing key, so group may be empty,
                // while an empty zone becomes null.
                val group = o.optString("group")
                val zone = o.optString("zone").ifEmpty { null }
                // Out-of-range coordinates or a blank name give null. For example, lat 91.0 is
                // rejected.
                City(name, lat, lon, tz, group, zone)
                    .takeIf { lat >= -90.0 && lat <= 90.0 && lon >= -180.0 && lon <= 180.0 && !name.isBlank() }
            }
        } catch (e: Exception) {
            // A missing name, lat, lon or tz, a non-numeric value or malformed JSON throws inside
            // JSONObject, and ends here as null.
            null
        }

    /** تنظیم محاسبهٔ اوقات را از ترجیحات می‌خواند؛ مقدار نامعتبر به پیش‌فرض برمی‌گردد. */
    fun load(c: Context) {
        // Mode 0 is Context.MODE_PRIVATE.
        val prefs = c.getSharedPreferences("ayate", 0)
        val raw = prefs.getString("ayate:calc", null)
        // The stored form is "method,flag". For example, "3,1" gives Calc(3, 1) if method 3 is in
        // PrayerEngine.METHODS, and "99,2" gives Calc(6, 0). No stored value falls back to
        // Calc()'s own defaults.
        Schedule.calc = if (raw != null) {
            val parts = raw.split(',')
            val method = parts.getOrNull(0)?.toIntOrNull()
                ?.takeIf { id -> PrayerEngine.METHODS.any { it.id == id } } ?: 6
            // The second field is kept only when it is 0 or 1; anything else, or its absence,
            // becomes 0.
            Calc(method, parts.getOrNull(1)?.toIntOrNull()?.takeIf { it == 0 || it == 1 } ?: 0)
        } else {
            Calc()
        }
        // The optional times the adhan settings show in the day's row.
        Schedule.show = com.dorretia.app.adhan.settings(c).show
    }

    /** اجازه‌هایی که اذان برای پخش سر وقت هنوز ندارد. */
    fun missingAdhan(c: Context): List<String> = buildList {
        val sdk = Build.VERSION.SDK_INT
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that it is never
        // reported.
        if (sdk >= 33 && ContextCompat.checkSelfPermission(c, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            add("notify")
        }
        if (!canExact(c)) add("exact")
        // canUseFullScreenIntent exists only from API 34, so below that "screen" is never added.
        if (sdk >= 34) {
            val nm = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (!nm.canUseFullScreenIntent()) add("screen")
        }
    }

    /** شمارهٔ روز از ۱۹۷۰-۰۱-۰۱ به تاریخ میلادی. */
    fun of(epochDay: Long): Ymd {
        // 719,468 days moves the origin from 1970-01-01 to 0000-03-01, so years start in March and
        // Feb 29 falls at a year's end.
        val z = epochDay + 719_468
        // floorDiv keeps days before the origin in the correct, negative era; each era is 400
        // years, or 146,097 days.
        val era = z.floorDiv(146_097L)
        val doe = z - 146_097 * era
        // Year of the era, 0..399, with the leap-day corrections removed. Example: epochDay 0
        // gives z = 719468, era = 4, doe = 135080 and yoe = 134991 / 365 = 369.
        val yoe = (doe / 36_524 + (doe - doe / 1_460) - doe / 146_096) / 365
        // Day of the March-based year. Example: 135080 − (92 + 134685 − 3) = 306.
        val doy = doe - (yoe / 4 + 365 * yoe - yoe / 100)
        // Month index from March, 0..11. Example: (1530 + 2) / 153 = 10, which is January.
        val mp = (5 * doy + 2) / 153
        val d = (doy - (153 * mp + 2) / 5 + 1).toInt()
        // Example: d = 306 − 306 + 1 = 1 and m = 10 − 9 = 1.
        val m = (if (mp < 10) mp + 3 else mp - 9).toInt()
        // January and February belong to the next calendar year, hence the + 1. Example: 4 × 400 +
        // 369 + 1 = 1970, so the result is 1970-01-01.
        return Ymd((era * 400 + yoe + (if (m <= 2) 1 else 0)).toInt(), m, d)
    }
}
