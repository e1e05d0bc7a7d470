package com.dorretia.app.adhan

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.dorretia.app.ui.L

/**
 * The full-screen adhan screen, shown over the lock screen. It redraws while the service
 * plays and closes itself once no service has been running for a while.
 */
class AdhanScreen : Activity() {

    private val h = Handler(Looper.getMainLooper())
    lateinit var view: AdhanView
    // Ticks without a running service; the screen closes after a short grace.
    private var idle = 0
    /**
     * 250 ms ticks, so 13 idle ticks close the screen after about 3.25 s. Any tick with a running
     * service resets the count.
     */
    private val tick: Runnable = Runnable {
        if (isFinishing) return@Runnable
        if (AdhanService.current == null) {
            if (++idle > 12) { finish(); return@Runnable }   // ~3 s of nothing → self-close
        } else idle = 0
        view.invalidate()
        h.postDelayed(tick, 250)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 27 and up use the activity methods, and older versions use the window flags.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true); setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
            )
        }
        // Always set here, so the screen stays lit for at least the 30 s before the release below.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.statusBarColor = 0xFF003322.toInt()
        window.navigationBarColor = 0xFF003322.toInt()
        // Texts come from the launch intent, then the running service, then the defaults.
        val svc = AdhanService.current
        val cur = AdhanService.current
        val title = intent.getStringExtra("title") ?: svc?.title
            ?: L("اذان")
        val muez = intent.getStringExtra("muez") ?: svc?.muez ?: ""
        // Options come from the playing service when there is one, otherwise from saved settings.
        val opts = cur?.opts ?: settings(this).opts
        view = AdhanView(this, title, muez, opts.swipeStop)
        // Without the screen-on option, release the keep-screen-on flag after 30 s.
        if (!opts.screenOn) h.postDelayed({ window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }, 30_000)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, i ->
            val b = i.getInsets(WindowInsetsCompat.Type.systemGestures() or WindowInsetsCompat.Type.navigationBars())
            v.setPadding(0, 0, 0, b.bottom)
            i
        }
        setContentView(view)
        h.postDelayed(tick, 250)
    }

    override fun onDestroy() {
        h.removeCallbacksAndMessages(null)   // no stale tick / FLAG_KEEP_SCREEN_ON fires
        super.onDestroy()
    }
}
