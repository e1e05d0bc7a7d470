/*
 * Builds and keeps current three ongoing notifications: today's prayer times, today's portion of a
 * personal khatm, and the user's shares in group khatms. Each section checks its "ongoing.<what>"
 * preference and, on API 33 and later, the POST_NOTIFICATIONS permission, and cancels its own
 * notification when either check fails. refresh rebuilds all three and then arms a one-shot alarm
 * for the next minute boundary that sends ACTION_MINUTE to OngoingReceiver, so the countdowns tick
 * while prayer or a group share is showing. Group shares are parsed from a JSON string in
 * preferences, and fetchGroup runs OngoingKhatm.fetch on a background thread.
 */
package com.dorretia.app.notice

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.Icon
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import com.dorretia.app.Graph
import com.dorretia.app.MainActivity
import com.dorretia.app.R
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.PHASE_FULL
import com.dorretia.app.home.PHASE_NAME
import com.dorretia.app.home.Stars
import com.dorretia.app.home.Schedule
import com.dorretia.app.adhan.city
import com.dorretia.app.adhan.settings
import com.dorretia.app.khatm.KUnit
import com.dorretia.app.khatm.Personal
import com.dorretia.app.khatm.all
import com.dorretia.app.khatm.personalUnitName
import com.dorretia.app.khatm.unitName
import com.dorretia.app.khatm.verseAt
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.widget.PrayerWidget

import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

object Ongoing {

    /**
     * Each section posts and cancels under its own fixed id, so a rebuild replaces its
     * notification instead of adding a second one.
     */
    private const val ID_PRAYER = 7101
    private const val ID_PERSONAL = 7102
    private const val ID_GROUP = 7103
    private const val ID_VERSE = 7104
    /**
     * Public so OngoingReceiver can match the alarm tick and the two "read" button broadcasts
     * against them.
     */
    const val ACTION_MINUTE = "com.dorretia.app.ONGOING_MINUTE"
    const val ACTION_DONE = "com.dorretia.app.ONGOING_PERSONAL_DONE"
    const val ACTION_GROUP_DONE = "com.dorretia.app.ONGOING_GROUP_DONE"

    /**
     * Slot i of these three arrays shows day.phases[i] in the compact prayer layout, so at most
     * seven phases fit.
     */
    private val CELLS = intArrayOf(R.id.n_c0, R.id.n_c1, R.id.n_c2, R.id.n_c3, R.id.n_c4, R.id.n_c5, R.id.n_c6)
    private val NAMES = intArrayOf(R.id.n_n0, R.id.n_n1, R.id.n_n2, R.id.n_n3, R.id.n_n4, R.id.n_n5, R.id.n_n6)
    private val TIMES = intArrayOf(R.id.n_t0, R.id.n_t1, R.id.n_t2, R.id.n_t3, R.id.n_t4, R.id.n_t5, R.id.n_t6)
    /**
     * The expanded layout has four rows of two columns, which gives eight slots for the phases
     * plus midnight.
     */
    private val ROWS = intArrayOf(R.id.n_r0, R.id.n_r1, R.id.n_r2, R.id.n_r3)
    private val COL_A = intArrayOf(R.id.n_a0, R.id.n_a1, R.id.n_a2, R.id.n_a3)
    private val COL_B = intArrayOf(R.id.n_b0, R.id.n_b1, R.id.n_b2, R.id.n_b3)
    /**
     * SPACERS[i - 1] sits before cell i, which is why there are six spacers for seven cells.
     */
    private val SPACERS = intArrayOf(R.id.n_s1, R.id.n_s2, R.id.n_s3, R.id.n_s4, R.id.n_s5, R.id.n_s6)

    internal fun nm(c: Context) = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * With no stored value, the prayer notification counts as on and the other two as off.
     */
    fun on(c: Context, what: String): Boolean =
        c.getSharedPreferences("ayate", Context.MODE_PRIVATE)
            .getBoolean("ongoing.$what", what == "prayer")

    /**
     * Creates the channel only once; an existing channel is returned early and left as it is.
     */
    internal fun channel(c: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val m = nm(c)
        if (m.getNotificationChannel(Notices.CH_ONGOING) != null) return
        val ch = NotificationChannel(Notices.CH_ONGOING, L("اعلان\u200cهای ماندگار"), NotificationManager.IMPORTANCE_LOW)
        ch.description = L("اوقات شرعی، ختم و آیه روز در نوار اعلان")
        ch.setShowBadge(false)
        ch.setSound(null, null)
        ch.enableVibration(false)
        m.createNotificationChannel(ch)
    }

    /**
     * Shared base for the personal and group notifications; below O, the low priority stands in
     * for the channel's IMPORTANCE_LOW.
     */
    fun builder(context: Context): Notification.Builder {
        @Suppress("DEPRECATION")
        val b = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(context, Notices.CH_ONGOING)
            else Notification.Builder(context))
            .setSmallIcon(R.drawable.ic_stat_ayat).setColor(context.getColor(R.color.n_next))
            .setOngoing(true).setOnlyAlertOnce(true).setShowWhen(false)
            .setCategory(Notification.CATEGORY_REMINDER)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION") b.setPriority(Notification.PRIORITY_LOW)
        }
        return b
    }

    /**
     * All of these intents target the same activity, and PendingIntent matching ignores extras, so
     * the request code i keeps each "open" value from overwriting another under
     * FLAG_UPDATE_CURRENT.
     */
    internal fun openApp(i: Int, c: Context, what: String): PendingIntent = PendingIntent.getActivity(
        c, i, Intent(c, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("open", what),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    fun action(c: Context, title: String, intent: PendingIntent): Notification.Action {
        val b = Notification.Action.Builder(Icon.createWithResource(c, R.drawable.ic_stat_ayat), title, intent).build()
        return b
    }

    /**
     * Stores the flag and rebuilds everything; turning on the group section also starts a fetch
     * with an empty callback.
     */
    fun set(c: Context, what: String, on: Boolean) {
        c.getSharedPreferences("ayate", Context.MODE_PRIVATE).edit()
            .putBoolean("ongoing.$what", on).apply()
        refresh(c)
        if (what == "prayer") PrayerWidget.refresh(c)
        if (what == "group" && on) fetchGroup(c) {}
    }

    /**
     * Each section has its own try, so one failure does not stop the others or the alarm
     * scheduling below.
     */
    fun refresh(c: Context) {
        try { prayer(c) } catch (e: Exception) {}
        try { personal(c) } catch (e: Exception) {}
        try { group(c) } catch (e: Exception) {}
        try { show(c) } catch (e: Exception) {}
        try {
            val am = c.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Only the prayer and group texts change with each minute, so the personal section
            // alone does not keep the alarm running.
            val any = on(c, "prayer") || (on(c, "group") && mine(c).isNotEmpty())
            // The same request code and action are used for both setting and cancelling, so cancel
            // matches the PendingIntent that was set.
            val pi = PendingIntent.getBroadcast(c, 7609, Intent(c, OngoingReceiver::class.java).setAction(ACTION_MINUTE),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            if (!any || (Build.VERSION.SDK_INT >= 33 &&
                    ContextCompat.checkSelfPermission(c, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED))
                am.cancel(pi)
            else {
                // Rounds up to the next whole minute and adds half a second: a clock of 125_430
                // gives 2 + 1 = 3, so the alarm fires at 180_500.
                val next = Graph.clock() / 60000L + 1L
                am.set(AlarmManager.RTC, next * 60000L + 500L, pi)
            }
        } catch (e: Exception) {}
    }

    /** Drops the leading zero of the hour and localises the digits. */
    fun clock(t: String): String {
        // "09:05" becomes "9:05"; only a zero at the very start followed by a digit is removed, so
        // "10:05" stays as it is.
        val raw = t.replaceFirst(Regex("^0(\\d)"), "$1")
        return I18n.localDigits(raw)
    }

    // ── 1. Prayer times ────────────────────────────────────────────────────────

    fun prayer(c: Context) {
        if (!on(c, "prayer") || (Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(c, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)) {
            nm(c).cancel(ID_PRAYER); return
        }
        // Loads the saved language, "fa" by default, so L and localDigits below use it.
        I18n.init(c, c.getSharedPreferences("ayate", Context.MODE_PRIVATE).getString("ayate:lang", "fa") ?: "fa")
        Calendars.load(c)
        val now = Graph.clock()
        val city = city(c)
        val day = Schedule.view(Stars.get(c), city, now, settings(c).show)
        channel(c)

        val place = city.shown
        // Rounds the time left up to whole minutes and clamps negative values to 0: 61 s gives
        // (61_000 + 59_999) / 60_000 = 2, and exactly 60 s gives 1. For 125 minutes hhmm is
        // "2:05".
        val left = ((day.nextAt - now).coerceAtLeast(0) + 59_999) / 60_000
        val hhmm = I18n.localDigits("${left / 60}:${(left % 60).toString().padStart(2, '0')}")
        val upcoming = PHASE_FULL[day.nextId] ?: ""
        // The place name is added only when it is not blank.
        val title = "$hhmm ${L("تا {0}", upcoming)}" + if (place.isBlank()) "" else " $place"

        // Built here rather than through builder() because this notification uses CATEGORY_STATUS
        // and a decorated custom view.
        @Suppress("DEPRECATION")
        val b = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(c, Notices.CH_ONGOING)
            else Notification.Builder(c))
            .setSmallIcon(R.drawable.ic_stat_ayat)
            .setColor(c.getColor(R.color.n_next))
            .setContentTitle(title)
            .setContentText(day.phases.joinToString(if (I18n.rtl) "، " else ", ") {
                "${PHASE_NAME[it.id] ?: ""} ${clock(it.time)}"
            })
            .setSubText(L("اوقات شرعی"))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setContentIntent(openApp(7600, c, "notice:prayer"))
            .setCategory(Notification.CATEGORY_STATUS)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setStyle(Notification.DecoratedCustomViewStyle())

        val rv = RemoteViews(c.packageName, R.layout.n_prayer)
        // 1 is right-to-left and 0 is left-to-right, following I18n.rtl.
        rv.setInt(R.id.n_root, "setLayoutDirection", if (I18n.rtl) 1 else 0)
        rv.setTextViewText(R.id.n_title, title.bold(true))
        val accent = c.getColor(R.color.n_next)
        // Hides cell i and the spacer before it when the day has no phase i, so no gap is left
        // after the last visible cell.
        for (i in 0 until 7) {
            val row = day.phases.getOrNull(i)
            if (i > 0) rv.setViewVisibility(SPACERS[i - 1], if (row == null) View.GONE else View.VISIBLE)
            rv.setViewVisibility(CELLS[i], if (row == null) View.GONE else View.VISIBLE)
            if (row == null) continue
            // The next phase is highlighted only when it falls today; once it is tomorrow's, no
            // cell is bold.
            val hot = !day.nextTomorrow && row.id == day.nextId
            rv.setTextViewText(NAMES[i], (PHASE_NAME[row.id] ?: "").bold(hot))
            rv.setTextViewText(TIMES[i], clock(row.time).bold(hot))
            if (I18n.lang == "en") {
                rv.setTextViewTextSize(NAMES[i], TypedValue.COMPLEX_UNIT_SP, 9f)
                rv.setTextViewTextSize(TIMES[i], TypedValue.COMPLEX_UNIT_SP, 12f)
            }
            rv.setTextColor(NAMES[i], if (hot) accent else c.getColor(R.color.n_name))
            rv.setTextColor(TIMES[i], if (hot) accent else c.getColor(R.color.n_time))
        }
        b.setCustomContentView(rv)

        val big = RemoteViews(c.packageName, R.layout.n_prayer_big)
        big.setInt(R.id.n_root, "setLayoutDirection", if (I18n.rtl) 1 else 0)
        big.setTextViewText(R.id.n_title, title)
        // Each cell is (label, time, highlighted). Sunrise and sunset get longer labels here, and
        // midnight, when present, is added last and never highlighted.
        val cells = day.phases.map {
            Triple(when (it.id) {
                "shrouk" -> L("طلوع آفتاب")
                "ghoroob" -> L("غروب آفتاب")
                else -> PHASE_NAME[it.id] ?: ""
            }, clock(it.time), !day.nextTomorrow && it.id == day.nextId)
        } + listOfNotNull(day.midnight?.let { Triple(L("نیمه\u200cشب شرعی"), clock(it), false) })
        for (r in 0 until 4) {
            // Row r shows cells 2r and 2r+1. With seven cells, rows 0–3 show and row 3 has only
            // column A; any cells past the eighth are not shown.
            val a = cells.getOrNull(r * 2); val x = cells.getOrNull(r * 2 + 1)
            big.setViewVisibility(ROWS[r], if (a == null) View.GONE else View.VISIBLE)
            big.setViewVisibility(COL_B[r], if (x == null) View.GONE else View.VISIBLE)
            listOf(COL_A[r] to a, COL_B[r] to x).forEach { (id, cell) ->
                big.setTextViewText(id, cell?.let { "${it.first} ${it.second}".bold(it.third) } ?: "")
                big.setTextColor(id, if (cell?.third == true) accent else c.getColor(R.color.n_time))
            }
        }
        big.setTextViewText(R.id.n_foot, Calendars.primaryLine(day.date))
        b.setCustomBigContentView(big)
        b.addAction(action(c, L("اوقات شرعی"), openApp(7601, c, "notice:prayer")))
        val settings = openApp(7602, c, "settings:adhan")
        b.addAction(action(c, L("تنظیم اذان"), settings))
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION") b.setPriority(Notification.PRIORITY_LOW)
        }
        // A SecurityException from notify is swallowed, so a missing permission leaves the
        // notification unposted without throwing.
        try { nm(c).notify(ID_PRAYER, b.build()) } catch (e: SecurityException) {}
    }

    /**
     * Returns the plain string when off; when on, it returns a span that makes the whole text
     * bold.
     */
    fun String.bold(on: Boolean): CharSequence {
        if (!on) return this
        val s = SpannableString(this)
        s.setSpan(StyleSpan(Typeface.BOLD), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return s
    }

    // ── 4. Verse of the day ──────────────────────────────────────────────────────

    /** The verse of the day that home cached for the widgets, while its section is on. */
    fun show(c: Context) {
        val raw = c.getSharedPreferences("ayate-widgets", 0).getString("votd", null)
        val o = raw?.let { runCatching { JSONObject(it) }.getOrNull() }
        if (!on(c, "verse") || o == null || (Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(c, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)) {
            nm(c).cancel(ID_VERSE); return
        }
        channel(c)
        val n = builder(c).setContentTitle(L("آیه روز") + " · " + o.optString("ref"))
            .setContentText(o.optString("text"))
            .setStyle(Notification.BigTextStyle().bigText(o.optString("text") + "\n" + o.optString("tr")))
            .setContentIntent(openApp(ID_VERSE, c, "notice:verse:${o.optInt("s")}:${o.optInt("v")}"))
            .build()
        nm(c).notify(ID_VERSE, n)
    }

    // ── 2. Personal khatm ─────────────────────────────────────────────────────

    fun personal(c: Context) {
        if (!on(c, "personal") || (Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(c, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)) {
            nm(c).cancel(ID_PERSONAL); return
        }
        I18n.init(c, c.getSharedPreferences("ayate", Context.MODE_PRIVATE).getString("ayate:lang", "fa") ?: "fa")

        val now = Graph.clock()
        // Local epoch day: the zone offset is added before dividing. For example, now = 86_399_000
        // with a +3:30 offset of 12_600_000 gives 98_999_000 / 86_400_000 = day 1. floorDiv keeps
        // days before the epoch from rounding toward zero.
        val day = Math.floorDiv(now + TimeZone.getDefault().getOffset(now), 86_400_000L)
        // Uses the unfinished khatm with the lowest id that has a portion for that day; if none
        // has one, the notification is cancelled.
        val pick = all(c).filter { !it.finished }
            .sortedBy { it.id }
            .mapNotNull { k -> k.portion(day)?.let { k to it } }
            .firstOrNull()
        if (pick == null) { nm(c).cancel(ID_PERSONAL); return }
        val (k, portion) = pick

        channel(c)
        // True only when every unit in today's range is marked read.
        val alldone = portion.all { k.read(it) }
        val title = (k.title.ifBlank { L("ختم شخصی") })
            .let { if (alldone) L("{0}: سهم امروز خوانده شد", it) else L("{0}: سهم امروز", it) }
        val range = portionText(k, c, portion)
        val sub = L("{0} از {1} خوانده شده", I18n.localDigits(k.done.toString()), I18n.localDigits(k.total.toString()))

        val b = builder(c)
            .setSubText(L("ختم شخصی"))
            .setContentTitle(title)
            .setContentText(range)
            .setStyle(Notification.BigTextStyle().bigText("$range\n$sub"))
            .setProgress(k.total, k.done, false)
            .setContentIntent(PendingIntent.getActivity(c, 7620, Intent(c, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("open", "khatm"),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))

        // The read action opens the first unread unit of today's portion.
        val from = portion.firstOrNull { !k.read(it) } ?: portion.first
        // Builds the reader path for the chosen unit; for verses, the running index is first
        // turned into a surah and verse pair.
        val path = when (k.unit) {
            KUnit.Juz -> "/juz/$from/"; KUnit.Hizb -> "/hizb/$from/"; KUnit.Page -> "/page/$from/"; KUnit.Surah -> "/surah/$from/"
            KUnit.Verse -> { val (sn, vn) = verseAt(QuranFonts.index(c), from); "/verse/$sn/$vn/" }
        }
        b.addAction(action(c, L("شروع خواندن"), PendingIntent.getActivity(c, 7621,
            Intent(c, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("open", "read:$path"), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)))
        // The "read" button is offered only while part of the portion is unread, and it carries
        // the khatm id to the receiver.
        if (!alldone) {
            b.addAction(action(c, L("خواندم"), PendingIntent.getBroadcast(c, 7622,
                Intent(c, OngoingReceiver::class.java).setAction(ACTION_DONE).putExtra("id", k.id),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)))
        }
        post(c, ID_PERSONAL, b)
    }

    /**
     * A single unit gives its name. A verse range names both ends. Other units name the first and
     * give the last as a number only, as in "Juz 3 تا 5".
     */
    private fun portionText(k: Personal, c: Context, r: IntRange): String {
        fun name(i: Int): String =
            if (k.unit == KUnit.Verse) personalUnitName(QuranFonts.index(c), k.unit, i) else unitName(k.unit, i)
        return if (r.first == r.last) name(r.first)
            else if (k.unit == KUnit.Verse) L("{0} تا {1}", name(r.first), name(r.last))
            else L("{0} تا {1}", name(r.first), I18n.localDigits(r.last.toString()))
    }

    // ── 3. Shared khatm ───────────────────────────────────────────────────────

    fun group(c: Context) {
        if (!on(c, "group") || (Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(c, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)) {
            nm(c).cancel(ID_GROUP); return
        }
        I18n.init(c, c.getSharedPreferences("ayate", Context.MODE_PRIVATE).getString("ayate:lang", "fa") ?: "fa")
        val shares = mine(c)
        // The first share drives the title and buttons; an empty list cancels the notification.
        val my = shares.firstOrNull() ?: run { nm(c).cancel(ID_GROUP); return }
        channel(c)
        val now = Graph.clock()
        val last = shareName(my.name)
        val title = L("ختم «{0}»: {1} با شما", my.title, last)
        // Without a due time, the text says there is no deadline.
        val due = my.due?.let { L("مهلت خواندن: {0}", leftText(now, it)) } ?: L("بی مهلت")
        // The user's other shares, each with its own deadline.
        val others = shares.drop(1).joinToString("\n") {
            "${it.title}: ${it.due?.let { d -> leftText(now, d) } ?: L("بی مهلت")}"
        }.ifBlank { null }
        // Lines are the group name if present, the deadline, and then a heading with the other
        // shares if there are any.
        val text = listOfNotNull(my.group, due, others?.let { L("سهم\u200cهای دیگر شما:") + "\n" + it }).joinToString("\n")

        val b = builder(c)
            .setSubText(L("ختم گروهی"))
            .setContentTitle(title)
            .setContentText(due)
            .setStyle(Notification.BigTextStyle().bigText(text))
            .setContentIntent(openApp(7623, c, "khatm"))
        b.addAction(action(c, L("شروع خواندن"), openApp(7624, c, "read:${my.path}")))
        // code, i and round identify the share that the receiver marks as read.
        b.addAction(action(c, L("خواندم"), PendingIntent.getBroadcast(c, 7625,
            Intent(c, OngoingReceiver::class.java).setAction(ACTION_GROUP_DONE)
                .putExtra("code", my.code).putExtra("i", my.i).putExtra("round", my.round),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)))
        post(c, ID_GROUP, b)
    }

    /** Outside Persian and Arabic, Persian digits in a share name become ASCII digits. */
    fun shareName(s: String): String {
        if (I18n.lang == "fa" || I18n.lang == "ar") return s
        // Maps the Persian digits U+06F0–U+06F9 to '0'–'9' by their offset; every other character,
        // including Arabic-Indic digits, is kept as it is.
        return buildString { s.forEach { c -> append(if (c in '\u06F0'..'\u06F9') '0' + (c - '\u06F0') else c) } }
    }

    fun leftText(now: Long, due: Long): String {
        // Integer division truncates. A gap of 90_061_000 ms gives 1501 minutes, which is 1 day, 1
        // hour and 1 minute, and shows as "1 day and 1 hour" because minutes are dropped once
        // there are days. Less than a minute left counts as the deadline having passed.
        val min = (due - now) / 60_000L
        if (min <= 0) return L("مهلت گذشته است")
        val days = min / 1_440; val hours = (min % 1_440) / 60; val mins = min % 60
        return when {
            days > 0 && hours > 0 -> L("{0} روز و {1} ساعت دیگر", leftTextDigits(days), leftTextDigits(hours))
            days > 0 -> L("{0} روز دیگر", leftTextDigits(days))
            hours > 0 && mins > 0 -> L("{0} ساعت و {1} دقیقه دیگر", leftTextDigits(hours), leftTextDigits(mins))
            hours > 0 -> L("{0} ساعت دیگر", leftTextDigits(hours))
            else -> L("{0} دقیقه دیگر", leftTextDigits(mins))
        }
    }

    private fun leftTextDigits(n: Long) = I18n.localDigits(n.toString())

    /**
     * Same swallowing of SecurityException as the prayer post.
     */
    fun post(c: Context, id: Int, b: Notification.Builder) {
        try { nm(c).notify(id, b.build()) } catch (e: SecurityException) {}
    }

    /**
     * Reads the flag itself and calls done at once when the group section is off; otherwise the
     * fetch runs on a new thread with the application context.
     */
    fun fetchGroup(c: Context, done: () -> Unit) {
        val app = c.applicationContext
        if (!app.getSharedPreferences("ayate", Context.MODE_PRIVATE).getBoolean("ongoing.group", false)) {
            done(); return
        }
        Thread { OngoingKhatm.fetch(app, done) }.start()
    }

    /**
     * A missing preference yields an empty list. Entries that are not objects are skipped, a null
     * or blank group becomes null, a null due stays null, shares with a blank code are dropped,
     * and any parse error gives an empty list.
     */
    fun mine(c: Context): List<OngoingKhatm.Mine> = try {
        val raw = c.getSharedPreferences("ayate", Context.MODE_PRIVATE).getString("ongoing.groupShares", null)
        val arr = JSONObject(raw ?: "{}").optJSONArray("shares") ?: JSONArray()
        (0 until arr.length()).mapNotNull {
            val o = arr.optJSONObject(it) ?: return@mapNotNull null
            OngoingKhatm.Mine(o.optString("code"), o.optString("title"),
                o.optString("group").takeUnless { _ -> o.isNull("group") }?.ifBlank { null }, o.optInt("i"), o.optInt("round"),
                o.optString("name"), o.optString("path"), if (o.isNull("due")) null else o.optLong("due"))
        }.filter { it.code.isNotBlank() }
    } catch (e: Exception) { emptyList() }
}
