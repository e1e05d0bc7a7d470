/*
 * Runs one small side effect picked by the id given at construction, using the captured Context.
 * Depending on the id, it opens a system or app screen, saves a preference, rewrites the reminder
 * store or resets font download state. Failures to start an activity are caught and ignored, so
 * the tap just does nothing. Any id outside 0..12 falls back to the same action as id 0, a later
 * call on AppUpdate.
 */
package com.dorretia.app.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract

import androidx.compose.runtime.mutableStateOf

import com.dorretia.app.contacts.share
import com.dorretia.app.reader.FontPack
import com.dorretia.app.reader.QuranZoom
import com.dorretia.app.remind.RemindCallbackWrapper
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.remind.RemCfg
import com.dorretia.app.remind.RemData
import com.dorretia.app.remind.toggleSnd
import com.dorretia.app.remind.toggleVib
import com.dorretia.app.settings.openAboutPage

// Small actions that only need a Context; all return Unit except case 2, which returns a state.
internal class ContextActions(
    private val context: Context,
    private val id: Int,
) : Function0<Any> {
    override operator fun invoke() : Any {
        when (id) {
            0 -> AppUpdate.later(context)
            1 ->
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that may not be an
                    // Activity. An exception, such as no app handling the insert intent, is
                    // swallowed.
                    context.startActivity(
                        Intent(
                            "android.intent.action.INSERT",
                            ContactsContract.Contacts.CONTENT_URI,
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                } catch (e: Exception) {
                }

            // Reads false when "byName" was never stored. A new state object is made on each call,
            // and nothing here writes changes to it back to the preferences.
            2 -> return mutableStateOf(
                context.getSharedPreferences("ayate-contacts",
                    Context.MODE_PRIVATE)
                    .getBoolean("byName", false))

            3 -> share(context)
            // Stores the current QuranZoom.scale under "ayate:qzoom". apply() writes in the
            // background, so the method returns before the disk write ends.
            4 ->
                context.getSharedPreferences("ayate",
                    Context.MODE_PRIVATE)
                    .edit().putFloat("ayate:qzoom", QuranZoom.scale).apply()

            // Cases 5 and 6 differ only in the flag flipped: sound or vibration.
            5 ->
                RemindStore.update(context,
                    RemindCallbackWrapper({ toggleSnd(it as RemCfg) }, 0) as (RemData) -> RemData)

            // The cast makes the wrapper usable as a RemData-to-RemData updater for
            // RemindStore.update. Its lambda treats the incoming value as a RemCfg before flipping
            // vibration.
            6 ->
                RemindStore.update(context,
                    RemindCallbackWrapper({ toggleVib(it as RemCfg) }, 0) as (RemData) -> RemData)

            7 ->
                try {
                    // Opens the system screen for Do Not Disturb access. As in the other launches,
                    // a missing handler is silently ignored.
                    context.startActivity(
                        Intent(
                            "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS",
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                } catch (e: Exception) {
                }

            8 -> openAboutPage(context,
                "https://tanzil.net/")

            9 -> openAboutPage(context,
                "https://www.app-site.example/")

            10 -> {
                // Cancel any running font download and reset the state to the installed count.
                FontPack.job?.cancel(null)
                // Cancelling alone leaves the reference set, so it is cleared as well and later
                // checks of FontPack.job see no active download.
                FontPack.job = null
                // The state is rebuilt from the installed font count read through the application
                // context, dropping any partial progress.
                FontPack._state.value = FontPack.State(
                    FontPack.count(
                        context.applicationContext
                    ),
                )
            }

            11 ->
                try {
                    context.startActivity(
                        Intent(
                            "android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS",
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                } catch (e: Exception) {
                }

            12 ->
                try {
                    // SDK 26 added a per-app notification settings screen keyed by the package
                    // extra. Older versions open the general app details page addressed by a
                    // "package:" URI instead.
                    when (Build.VERSION.SDK_INT >= 26) {
                        true -> {
                            context.startActivity(
                                Intent(
                                    "android.settings.APP_NOTIFICATION_SETTINGS",
                                ).putExtra(
                                    "android.provider.extra.APP_PACKAGE",
                                    context.packageName,
                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                            )
                        }

                        else -> {
                            context.startActivity(
                                Intent(
                                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                                    Uri.parse("package:" + context.packageName),
                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                            )
                        }
                    }
                } catch (e: Exception) {
                }

            else -> AppUpdate.later(context)
        }
        return Unit
    }
}
