/*
 * Runs one of fifteen context-bound branches chosen by classId on each invoke, so one instance can
 * serve as a no-argument callback. Most branches start a system screen with FLAG_ACTIVITY_NEW_TASK
 * and swallow any launch failure, which leaves nothing changed. Others write preferences, update
 * shared stores or build an initial Compose state. The return type is Any?, so the caller must
 * know which classId it passed to use the result.
 */
package com.dorretia.app.adhan

import android.content.Context
import android.content.Intent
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
import com.dorretia.app.update.AppUpdate

/** Actions and initial states that need a [Context], picked by [classId]. */
class ContextActions(@JvmField val context: Context, @JvmField val classId: Int) : kotlin.jvm.functions.Function0<kotlin.Any?> {
    override fun invoke(): kotlin.Any? {
        return when (classId) {
            // When no adhan is current, `return Unit` leaves invoke at once. Otherwise the current
            // entry's title and muez are passed to screenIntent.
            0 -> {
                // open the screen of the adhan that is playing now
val c = AdhanService.current ?: return Unit
// The try yields Unit on both paths, so this branch always returns Unit.
try { context.startActivity(AdhanService.screenIntent(context, c.title, c.muez)) } catch (_: Exception) {}
            }
            1 -> { // open the phone's new-contact screen
    try {
        context.startActivity(
            android.content.Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } catch (_: Exception) {}
}
            // Builds a new state holder seeded from the saved byName flag, which is false when it
            // was never saved. Nothing here writes later changes back.
            2 -> mutableStateOf(context.getSharedPreferences("ayate-contacts", 0).getBoolean("byName", false))
            3 -> share(context)
            4 -> {
    // The location-source screen is tried first. If that launch throws, the general settings
    // screen is tried, and a failure there is ignored too.
    val i = android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try { context.startActivity(i) } catch (_: Exception) {
        try { context.startActivity(android.content.Intent(android.provider.Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (_: Exception) {}
    }
}
            5 -> {
    // apply stores the current zoom scale in memory at once and writes it to disk later, without
    // blocking.
    context.getSharedPreferences("ayate", 0).edit().putFloat("ayate:qzoom", QuranZoom.scale).apply()
}
            // Branches 6 and 7 pass the store the same RemindCallbackWrapper wrapper and differ
            // only in the flag flipped: sound or vibration. Both return Unit.
            6 -> { RemindStore.update(context, RemindCallbackWrapper({ toggleSnd(it as RemCfg) }, 0) as (RemData) -> RemData); Unit }
            7 -> { RemindStore.update(context, RemindCallbackWrapper({ toggleVib(it as RemCfg) }, 0) as (RemData) -> RemData); Unit }
            8 -> {
    val i = android.content.Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try { context.startActivity(i) } catch (_: Exception) {}
}
            // This branch and branch 10 each hand a fixed address to openAboutPage and return
            // whatever it returns.
            9 -> openAboutPage(context, "https://tanzil.net/")
            10 -> {
    openAboutPage(context, "https://www.app-site.example/")
}
            // The running font job is cancelled and its reference cleared before the state is
            // reset, so a later read of job finds null. The new state uses the count from the
            // application context together with 6, 0 and false.
            11 -> { FontPack.job?.cancel(); FontPack.job = null
    FontPack._state.value = FontPack.State(FontPack.count(context.applicationContext)); Unit }
            12 -> { // open the battery optimization settings
    val i = android.content.Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
    try { context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (_: Exception) {}
}
            13 -> { // open this app's notification settings (its details page before Android 8)
    // The package name selects this app in both forms: as an extra from API 26 on, and as a
    // package: URI before that.
    if (android.os.Build.VERSION.SDK_INT >= 26) {
        val i = android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName)
        try { context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (_: Exception) {}
    } else {
        val i = android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(android.net.Uri.parse("package:" + context.packageName))
        try { context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (_: Exception) {}
    }
}
            // Branch 14 and any unknown classId both call AppUpdate.later, so an out-of-range id
            // is not an error.
            14 -> AppUpdate.later(context)
            else -> AppUpdate.later(context)
        }
    }
}
