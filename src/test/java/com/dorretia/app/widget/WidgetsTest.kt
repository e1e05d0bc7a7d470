/*
 * Places the app's widgets through the shadow AppWidgetManager, with the clock first fixed at
 * 08:00 in Tehran on 2024-06-10, and reads the rendered views. It checks prayer names, times and
 * colours, the date taken from the cached month or computed, the cached verse of the day, the
 * quick buttons, and the "open" extra that each tap sends. It also fires the tick and midnight
 * alarms by hand, and checks that check(ctx) posts a notice once exact alarms are no longer
 * allowed.
 */
package com.dorretia.app.widget

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.R
import com.dorretia.app.check
import com.dorretia.app.home.Ymd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val widgets = shadowOf(AppWidgetManager.getInstance(ctx))
    private val alarms = shadowOf(ctx.getSystemService(AlarmManager::class.java))
    private val day = Ymd(2024, 6, 10)
    // 08:00 in Tehran (UTC+3:30), the city when none is chosen.
    private val now = day.epochDay * 86_400_000L + 4 * 3_600_000L + 30 * 60_000L
    /**
     * The default zone is saved before at() changes it, so back() can restore it for other tests.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun at() {
        // The widgets' local midnight and prayer times are then worked out in Tehran time, which
        // matches the offsets used below.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"))
        Graph.clock = { now }
    }

    @After
    fun back() { TimeZone.setDefault(zone); Graph.clock = System::currentTimeMillis }

    /**
     * Returns the view of a newly created widget; later refreshes update this same view, so a test
     * can read it again after an alarm.
     */
    private fun place(k: Class<out AqWidget>, layout: Int): View = widgets.getViewFor(widgets.createWidget(k, layout))
    private fun tv(v: View, id: Int) = v.findViewById<TextView>(id)!!
    private fun text(v: View, id: Int) = tv(v, id).text.toString()
    private fun shown(v: View, id: Int) = v.findViewById<View>(id)!!.visibility == View.VISIBLE
    /**
     * Clicks the view and returns the "open" extra of the activity that the click started.
     */
    private fun tap(v: View, id: Int): String? {
        v.findViewById<View>(id)!!.performClick()
        return shadowOf(ctx as Application).nextStartedActivity.getStringExtra("open")
    }
    /**
     * Fails unless exactly one scheduled alarm carries the given action.
     */
    private fun alarm(action: String) = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == action }

    @Test
    fun prayerWidgetsShowTheNextPrayerAndTickAtIt() {
        val next = place(NextPrayerWidget::class.java, R.layout.w_next)
        // At 08:00 the next prayer is the noon one, at 12:04.
        assertEquals(listOf("تهران", "تا اذان ظهر", "۱۲:۰۴"), listOf(R.id.w_city, R.id.w_next, R.id.w_at).map { text(next, it) })
        assertEquals("notice:prayer", tap(next, R.id.w_root))
        val row = place(PrayerRowWidget::class.java, R.layout.w_row)
        assertEquals(listOf("صبح", "طلوع", "ظهر", "عصر", "مغرب", "عشا"),
            listOf(R.id.w_n0, R.id.w_n1, R.id.w_n2, R.id.w_n3, R.id.w_n4, R.id.w_n5).map { text(row, it) })
        assertTrue(!shown(row, R.id.w_c6))
        // Past phases dimmed, the next one in gold, the rest white.
        assertEquals(listOf(0x99FFFFFF, 0xFFE2AF56, 0xFFFFFFFF).map { it.toInt() },
            listOf(R.id.w_t0, R.id.w_t2, R.id.w_t3).map { tv(row, it).currentTextColor })
        assertEquals("notice:prayer", tap(row, R.id.w_root))
        // The tick comes a second after the next prayer and moves both on.
        WidgetHub.refreshAll(ctx)
        val tick = alarm("com.dorretia.app.WIDGET_TICK")
        // From 08:00 to 12:04 is 4 h 4 min. The window leaves up to a minute for the seconds that
        // the 12:04 display drops, plus the one-second delay.
        assertTrue(tick.triggerAtTime - now in (4 * 60 + 4) * 60_000L..(4 * 60 + 5) * 60_000L + 1_000)
        Graph.clock = { tick.triggerAtTime }
        // Delivering the tick by hand, with the clock at its trigger time, updates both placed
        // views.
        PrayerWidget().onReceive(ctx, Intent("com.dorretia.app.WIDGET_TICK"))
        assertEquals("تا عصر", text(next, R.id.w_next))
        assertEquals(0xFFE2AF56.toInt(), tv(row, R.id.w_t3).currentTextColor)
    }

    @Test
    fun dateWidgetReadsTheCachedMonthElseComputesAndTurnsAtMidnight() {
        val today = """{"g":"2024-06-10","sh":"۲۱ خرداد ۱۴۰۳","hi":"۴ ذی‌الحجه ۱۴۴۵","gr":"","wd":"دوشنبه","e":[{"t":"یک"},{"t":"دو"}]}"""
        // The cached month holds only 2024-06-10 and is stored with calLang fa.
        ctx.getSharedPreferences("ayate-widgets", 0).edit().putString("cal", "[$today]").putString("calLang", "fa").commit()
        val v = place(DateWidget::class.java, R.layout.w_date)
        // The day's two events are joined with "، ".
        assertEquals(listOf("دوشنبه", "۲۱", "خرداد ۱۴۰۳", "یک، دو", "۴ ذی‌الحجه ۱۴۴۵"),
            listOf(R.id.w_wd, R.id.w_day, R.id.w_month, R.id.w_event, R.id.w_other).map { text(v, it) })
        assertEquals("calendar", tap(v, R.id.w_root))
        // Five seconds past the coming midnight, local time; the next day is not cached.
        WidgetHub.refreshAll(ctx)
        val midnight = alarm("com.dorretia.app.WIDGET_MIDNIGHT")
        // (epochDay + 1) × 86,400,000 is 00:00 UTC on 11 June. Subtracting 12,600,000 ms (3 h 30
        // min) gives midnight in Tehran, and then 5,000 ms are added.
        assertEquals((day.epochDay + 1) * 86_400_000L - 12_600_000L + 5_000L, midnight.triggerAtTime)
        Graph.clock = { midnight.triggerAtTime }
        DateWidget().onReceive(ctx, Intent("com.dorretia.app.WIDGET_MIDNIGHT"))
        // The computed day, Tuesday 22 Khordad, shows no event line.
        assertEquals(listOf("سه‌شنبه", "۲۲", "خرداد ۱۴۰۳"), listOf(R.id.w_wd, R.id.w_day, R.id.w_month).map { text(v, it) })
        assertTrue(!shown(v, R.id.w_event))
    }

    @Test
    fun verseWidgetShowsTheCachedVerseOfTheDay() {
        val v = place(VerseWidget::class.java, R.layout.w_verse)
        // With nothing cached under votd, the widget shows this prompt instead of a verse.
        assertEquals("برنامه را یک بار باز کنید تا آیه روز این\u200cجا بیاید.", text(v, R.id.w_tr))
        assertEquals("notice:quran", tap(v, R.id.w_root))
        val votd = """{"s":2,"v":255,"ref":"بقره ۲۵۵","text":"اللَّهُ لَا إِلَٰهَ إِلَّا هُوَ","tr":"خداست که معبودی جز او نیست","lang":"fa"}"""
        val sp = ctx.getSharedPreferences("ayate-widgets", 0)
        sp.edit().putString("votd", votd).commit()
        WidgetHub.refresh(ctx, VerseWidget::class.java)
        assertEquals(listOf("آیه روز", "بقره ۲۵۵", "خداست که معبودی جز او نیست"), listOf(R.id.w_title, R.id.w_ref, R.id.w_tr).map { text(v, it) })
        // The Arabic text is placed in w_ar as an image, not as text.
        assertNotNull(v.findViewById<ImageView>(R.id.w_ar)!!.drawable)
        // The tap target is built from the cached s and v.
        assertEquals("notice:verse:2:255", tap(v, R.id.w_root))
        // Cached in another language: no translation, the reference rebuilt in this one.
        sp.edit().putString("votd", votd.replace("\"fa\"", "\"en\"")).commit()
        WidgetHub.refresh(ctx, VerseWidget::class.java)
        // The reference is rebuilt from s and v in Persian digits rather than taken from the
        // cached ref.
        assertEquals("۲۵۵:۲", text(v, R.id.w_ref))
        assertTrue(!shown(v, R.id.w_tr))
    }

    @Test
    fun quickWidgetOpensItsFiveParts() {
        val v = place(QuickWidget::class.java, R.layout.w_quick)
        assertEquals(listOf("قرآن", "ادامه قرائت", "ختم", "تقویم", "یادآورها"),
            listOf(R.id.w_ql0, R.id.w_ql1, R.id.w_ql2, R.id.w_ql3, R.id.w_ql4).map { text(v, it) })
        assertEquals(listOf("notice:quran", "continue", "khatm", "calendar", "reminders"),
            listOf(R.id.w_q0, R.id.w_q1, R.id.w_q2, R.id.w_q3, R.id.w_q4).map { tap(v, it) })
    }

    @Test
    fun aLostAdhanPermissionIsNoticed() {
        // Turns adhan on for zohr in the app's prefs.
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:adhan", """{"on":["zohr"]}""").commit()
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val nm = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        // With notifications granted and exact alarms allowed, check(ctx) posts nothing.
        check(ctx)
        assertEquals(0, nm.size())
        // After an update the exact-alarm permission is gone.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        check(ctx)
        val n = nm.getNotification(71901)
        assertTrue(n.extras.getCharSequence("android.text").toString().contains("«هشدار دقیق»"))
        assertEquals("notice:prayer", shadowOf(n.contentIntent).savedIntent.getStringExtra("open"))
    }
}
