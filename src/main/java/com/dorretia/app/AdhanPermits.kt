/*
 * Adhan permission tracking: check calls lost, which compares the permissions granted now with the
 * set that the previous call saved in shared preferences and then overwrites that set.
 */
package com.dorretia.app

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dorretia.app.adhan.AdhanService
import com.dorretia.app.adhan.settings
import com.dorretia.app.home.Calendars
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf

/** Posts a notice when an adhan permission that was granted before has been lost. */
fun check(c: Context) {
    // lost runs before the notification permission check, so the saved permission set is refreshed
    // even when no notice can be posted.
    val lost = lost(c)
    if (lost.isEmpty()) return
    if (Build.VERSION.SDK_INT >= 33 &&
        ContextCompat.checkSelfPermission(c, "android.permission.POST_NOTIFICATIONS") !=
            PackageManager.PERMISSION_GRANTED
    )
        return
    AdhanService.channel(c)
    // The same number serves as the PendingIntent request code and the notification id, so a
    // repeated notice replaces the earlier one, and FLAG_UPDATE_CURRENT refreshes the intent's
    // extras.
    val open =
        PendingIntent.getActivity(
            c,
            71901,
            Intent(c, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("open", "notice:prayer"),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    // Only the first lost permission is named, even when several were lost.
    val which =
        when (lost.first()) {
            "exact" -> L("هشدار دقیق")
            "screen" -> L("نمایش اذان روی صفحه قفل")
            else -> L("اعلان")
        }
    val b =
        NotificationCompat.Builder(c, "ayate.adhan")
            .setSmallIcon(R.drawable.ic_stat_ayat)
            .setContentTitle(L("اجازه اذان را دوباره بدهید"))
            .setContentText(Lf("پس از به\u200cروزرسانی، اجازه «{0}» برداشته شده است؛ بی آن اذان ممکن است درست پخش نشود.", which))
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(Lf("پس از به\u200cروزرسانی، اجازه «{0}» برداشته شده است؛ بی آن اذان ممکن است درست پخش نشود.", which))
            )
            .setContentIntent(open)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
    val manager = c.getSystemService("notification") as NotificationManager
    manager.notify(71901, b)
}

/**
 * Stores which adhan permissions are granted now and returns those that are missing
 * although they were granted at the previous check.
 */
fun lost(c: Context): List<String> {
    // The previous set is read before the current set is written, so each call compares against
    // the prior call only.
    val prefs = c.getSharedPreferences("ayate", Context.MODE_PRIVATE)
    val missing = Calendars.missingAdhan(c)
    val had = prefs.getStringSet("ayate:permsHad", null)
    val now: Set<String> =
        setOf("notify", "exact", "screen")
            .minus(missing.toSet())
    // missing can name notify, exact or screen; the stored set is whichever of the three are
    // granted now.
    prefs.edit().putStringSet("ayate:permsHad", now).apply()
    // The first call has no saved set and reports nothing; nothing is reported either when the on
    // collection from settings(c) is empty.
    if (settings(c).on.isEmpty() || had == null) return emptyList()
    // Example: had {notify, exact} and missing [exact, screen] gives [exact]; screen was not held
    // before, so it is not reported.
    return missing.filter { it in had }
}
