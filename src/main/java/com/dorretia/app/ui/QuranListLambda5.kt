/*
 * Packs two untyped values and a classId into a no-argument function used as a click or callback.
 * Invoke casts first and second to the types its branch expects, so a mismatch throws
 * ClassCastException. Only classId 0 yields a meaningful result, an Int; every other branch
 * returns Unit.
 */
package com.dorretia.app.ui

import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.dorretia.app.CrashLog
import com.dorretia.app.MainActivity
import com.dorretia.app.account.Countries
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.AdhanService
import com.dorretia.app.home.DayView
import com.dorretia.app.notice.Notice
import com.dorretia.app.quran.LibraryLambda0
import com.dorretia.app.remind.RemHist
import com.dorretia.app.remind.RemType
import com.dorretia.app.remind.RemindSettingsLambda1
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.settings.settingsScreenPop
import com.dorretia.app.update.AppUpdate
import com.dorretia.app.update.appUpdateBodyLambda
import com.dorretia.app.update.Release

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Actions shared by several screens; classId selects the action to run.
class QuranListLambda5(
    private val first: Any?,
    private val classId: Int,
    private val second: Any?,
) : () -> Any {
    override fun invoke(): Any {
        when (classId) {
            0 -> {
                // Sum of both list sizes minus one, so 3 and 5 items give 7, and two empty lists
                // give -1.
                return (first as List<*>).size + (second as List<*>).size - 1
            }
            1 -> {
                RemindStore.update(first as Context, LibraryLambda0(16, second as RemHist))
            }
            2 -> {
                RemindStore.update(first as Context, RemindSettingsLambda1(second as RemType, 1))
            }
            3 -> {
                (first as (Any?) -> Any?).invoke(second as Countries.Country)
            }
            // Float to Int truncates toward zero, so 4.9 becomes 4.
            4 -> {
                (first as (Any?) -> Any?).invoke((second as MutableFloatState).floatValue.toInt())
            }
            5 -> {
                val context = first as Context
                val view = second as DayView
                // Plays a test adhan for the next prayer, falling back to zohr.
                try {
                    // From API 26 on, a service started from the background must use
                    // startForegroundService. Any exception from building or starting the intent
                    // is swallowed, so a failed start stays silent.
                    Intent(context, AdhanService::class.java)
                        .putExtra("id", view.nextId.takeIf { Adhan.IDS.contains(it) } ?: "zohr")
                        .putExtra("test", true)
                        .also { intent ->
                            if (Build.VERSION.SDK_INT >= 26)
                                context.startForegroundService(intent)
                            else
                                context.startService(intent)
                        }
                } catch (_: Exception) {
                }
            }
            6 -> {
                if ((second as MutableState<Any?>).value != null) {
                    (second as MutableState<Any?>).value = null
                } else
                    (first as ManagedActivityResultLauncher<Any?, Any>).launch("image/*")
            }
            7 -> {
                settingsScreenPop(first as MutableState<Any>, second as MutableIntState)
            }
            8 -> {
                // Shares only the first file, and an empty list throws NoSuchElementException.
                CrashLog.share(first as Context, (second as List<Any?>).first() as File)
            }
            9 -> {
                (first as? MainActivity)?.noticeAction((second as Notice).action)
            }
            // Runs in the given scope, so the work outlives this call and ends when that scope is
            // cancelled.
            10 -> {
                (first as CoroutineScope).launch { appUpdateBodyLambda(second as Context) }
            }
            else -> {
                // A required release is not postponed; this tap does nothing for it.
                if (!(first as Release).required)
                    AppUpdate.later(second as Context)
            }
        }
        return Unit
    }
}
