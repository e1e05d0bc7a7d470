/*
 * Starts the app. onCreate sets the language, loads the library, fonts, calendars and notices,
 * starts background work on threads and coroutines, schedules a repeating broadcast, records the
 * celebrated version, then routes the launch intent and sets the Compose content. Taps that arrive
 * later go through onNewIntent into the same openFrom, which turns the "open" extra into requests
 * stored on RemindStore, CalendarStore or Notices for the UI to pick up. onResume and onPause keep
 * the visible flag and the presence job in step, and onResume may start the adhan screen; onStop
 * refreshes widgets.
 */
package com.dorretia.app

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope

import com.dorretia.app.adhan.AdhanNow
import com.dorretia.app.adhan.AdhanService
import com.dorretia.app.calendar.CalendarStore
import com.dorretia.app.contacts.keepOnline
import com.dorretia.app.home.Calendars
import com.dorretia.app.notice.NoticeReceiver
import com.dorretia.app.notice.Notices
import com.dorretia.app.notice.Ongoing
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.remind.RemindAlarms
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.ui.Celebrate
import com.dorretia.app.ui.Celebrate.Kind
import com.dorretia.app.ui.I18n
import com.dorretia.app.update.AppUpdate
import com.dorretia.app.widget.DateWidget
import com.dorretia.app.widget.WidgetHub

import com.dorretia.app.adhan.apply
import com.dorretia.app.calendar.saveCalendar

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch


import org.json.JSONObject

/**
 * The launcher activity; also the target of widget and notification taps,
 * which carry what to show in the "open" extra.
 */
class MainActivity : ComponentActivity() {
    // True while the activity is resumed.
    companion object {
        @Volatile var visible = false
        // The presence job while the activity is resumed.
        var job: Job? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate, as the splashscreen library
        // requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val prefs = Prefs(this)
        // Language from the last run, Persian by default.
        I18n.init(this, prefs.sp.getString("ayate:lang", "fa") ?: "fa")
        val site = Graph.site(this)

        val library = Library(this)
        val qf = QuranFonts.index(this)
        Calendars.load(this)

        // The adhan planner and RemindAlarms.apply each run on a plain thread with exceptions
        // swallowed, so a failure never stops startup and nothing waits for them.
        Thread {
            try {
                apply(applicationContext)
            } catch (e: Exception) {
            }
        }.start()
        Ongoing.fetchGroup(applicationContext) {}
        Thread {
            try {
                RemindAlarms.apply(applicationContext)
            } catch (e: Exception) {
            }
        }.start()
        try {
            // This refresh runs synchronously on the main thread, and any exception it throws is
            // ignored.
            WidgetHub.refreshAll(applicationContext)
        } catch (e: Exception) {
        }
        Notices.load(this)

        // Wake NoticeReceiver every four hours.
        val app = applicationContext
        val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pending = PendingIntent.getBroadcast(
            app, 7400, Intent(app, NoticeReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // RTC does not wake a sleeping device. Request code 7400 with FLAG_UPDATE_CURRENT makes
        // each launch replace the same alarm rather than add another. The first one fires
        // 14,400,000 ms after Graph.clock().
        alarms.setInexactRepeating(AlarmManager.RTC, Graph.clock() + 14_400_000L, 14_400_000L, pending)

        lifecycleScope.launch(block = EnsureAquidClient(this))
        // Once per launch: notices, the update check, and the date widget's
        // calendar when such a widget is placed.
        lifecycleScope.launch {
            // Each step has its own try, so a failed notice fetch still lets the update check and
            // calendar save run.
            try {
                Notices.fetch(applicationContext, true)
            } catch (e: Exception) {
            }
            try {
                AppUpdate.check(applicationContext, false)
            } catch (e: Exception) {
            }
            // Without a placed DateWidget the coroutine ends here and the calendar is never
            // loaded.
            if (WidgetHub.ids(applicationContext, DateWidget::class.java).isEmpty()) return@launch
            try {
                // Loads the default calendar kind with arguments 0, 0 and passes its "days" array
                // to saveCalendar. A missing array throws, and the error is ignored.
                val raw = CalendarStore.loadRaw(applicationContext, CalendarStore.defaultKind(), 0, 0)
                saveCalendar(applicationContext, raw.getJSONArray("days"))
            } catch (e: Exception) {
            }
        }

        // After an update from an earlier recorded version, a small
        // celebration, unless a big one is still pending.
        val sp = Celebrate.prefs
        // When Celebrate.prefs is null, no version is recorded and nothing fires.
        if (sp != null) {
            val last = sp.getInt("ayate:celebrated:ver", 0)
            val v = 1083
            // The version is written before the check, so the celebration fires at most once per
            // version. For example, last 1082 with v 1083 fires, while last 0 (nothing recorded)
            // or last 1083 is skipped.
            sp.edit().putInt("ayate:celebrated:ver", v).apply()
            if (last in 1 until v && !sp.getBoolean("ayate:celebrated:bigPending", false)) {
                Celebrate.fire(Kind.Small, null)
            }
        }

        // openFrom runs before setContent, so the requests it stores are already set when the UI
        // first composes.
        openFrom(intent)
        setContent { ActivityContent(this, library, prefs, site, qf) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A tap while the app is already running arrives here.
        openFrom(intent)
    }

    override fun onPause() {
        visible = false
        // Cancelling and clearing the job lets the next onResume start a fresh keepOnline.
        job?.cancel()
        job = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        visible = true
        val scope = lifecycleScope
        val job = MainActivity.job
        // keepOnline is launched only when no job exists or the previous one is no longer
        // active, so repeated resumes do not stack coroutines.
        if (job == null || !job.isActive) {
            val appContext = applicationContext
            MainActivity.job = scope.launch { keepOnline(appContext) }
        }
        try {
            lost(this)
        } catch (e: Exception) {
        }
        // Show the adhan screen once per adhan that is playing on return.
        val service = AdhanService.current
        if (service != null && AdhanNow.getTitle() != null && AdhanNow.isAdhan()) {
            // shownFor takes the current serial, so later resumes during the same adhan skip the
            // screen.
            if (AdhanNow.shownFor != AdhanNow.getSerial()) {
                AdhanNow.shownFor = AdhanNow.getSerial()
                try {
                    startActivity(AdhanService.screenIntent(this, service.title, service.muez))
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Widgets are refreshed again whenever the activity stops.
            WidgetHub.refreshAll(applicationContext)
        } catch (e: Exception) {
        }
    }

    /** Handles the "open" extra of widget and notification taps. */
    fun openFrom(intent: Intent?) {
        // A null intent or a missing "open" string returns at once. Each check below is a separate
        // if, and their values are disjoint, so at most one matches.
        val open = intent?.getStringExtra("open") ?: return
        if (open.startsWith("reminders")) {
            // For example, "reminders:abc" stores "abc", while a bare "reminders" has no colon and
            // stores an empty string.
            RemindStore.openReq = open.substringAfter(':', "")
        }
        if (open.startsWith("notice:")) noticeAction(open.removePrefix("notice:"))

        if (open == "calendar") CalendarStore.open = true
        if (open == "khatm") Notices.actionReq = ("khatm")
        if (open == "settings:adhan") Notices.actionReq = (open)
        if (open.startsWith("read:/")) Notices.actionReq = (open)
        if (open == "continue") {
            // The last read verse, or the Quran when none is saved.
            val last = runCatching {
                // A missing key becomes an empty string, which JSONObject rejects. That failure,
                // or a missing "s" or "a" field, makes runCatching yield null. For example,
                // {"s":2,"a":255} gives "verse:2:255".
                val o = JSONObject(getSharedPreferences("ayate-library", 0).getString("ayat.last", null) ?: "")
                o.getInt("s") to o.getInt("a")
            }.getOrNull()
            Notices.actionReq = (if (last != null) "verse:${last.first}:${last.second}" else "quran")
        }
        // Consume it so a later config change can't replay the tap.
        intent.removeExtra("open")
    }

    fun noticeAction(id: String) {
        // Empty ids and ids that Notices.validAction refuses are dropped without effect.
        if (id.isEmpty() || !Notices.validAction(id)) return
        // Web addresses and site paths open in the browser; anything else
        // is an in-app action.
        if (id.startsWith("https://")) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(id)))
            } catch (e: Exception) {
            }
        } else if (id.startsWith("/")) {
            try {
                // A path such as "/x" is appended to the site's fixed base address. A failure to
                // start a viewer is ignored.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.verses.example$id")))
            } catch (e: Exception) {
            }
        } else Notices.actionReq = (id)
    }

}
