/*
 * Helpers for the reminder screens. The semantics functions set a fixed content description, a
 * button role, a heading flag or a polite live region on a Compose SemanticsConfiguration. The
 * toggle functions return a copy of RemCfg or RemPrio with one flag flipped and leave the input
 * unchanged. clearHistory empties the history while recording deletion marks, and startOfDay
 * rounds a time down to local midnight.
 */
package com.dorretia.app.remind

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import com.dorretia.app.Graph
import java.util.Calendar

fun titleSemantics(semantics: SemanticsConfiguration) {
    semantics.contentDescription = "عنوان"
}

fun buttonSemantics(semantics: SemanticsConfiguration) {
    semantics.role = Role.Button
}

fun reminderSettingsSemantics(semantics: SemanticsConfiguration) {
    semantics.contentDescription = "تنظیمات یادآورها"
    semantics.role = Role.Button
}

fun headingSemantics(semantics: SemanticsConfiguration) {
    semantics.heading()
}

fun politeLiveRegionSemantics(semantics: SemanticsConfiguration) {
    semantics.liveRegion = LiveRegionMode.Polite
}

fun loginCodeSemantics(semantics: SemanticsConfiguration) {
    semantics.contentDescription = "کد ورود"
}

fun weeklyRepeatSemantics(semantics: SemanticsConfiguration) {
    semantics.contentDescription = "تکرار هفتگی"
    semantics.role = Role.Button
}

fun toggleVib(cfg: RemCfg) = cfg.copy(vib = !cfg.vib)

fun toggleSnd(cfg: RemCfg) = cfg.copy(snd = !cfg.snd)

fun togglePrioVib(prio: RemPrio) = prio.copy(vib = !prio.vib)

fun togglePrioSticky(prio: RemPrio) = prio.copy(sticky = !prio.sticky)

fun togglePrioSnd(prio: RemPrio) = prio.copy(snd = !prio.snd)

/** پاک کردن تاریخچه؛ برای هر مورد نشانه‌ی حذف ثبت می‌شود تا در ادغام برنگردد. */
fun clearHistory(data: RemData): RemData {
    val now = Graph.clock()
    // Each entry's mark uses the key "h:<id>@<doneAt>" stamped with now. Reminders.merge and
    // restore build history keys the same way, so the mark keeps the entry from coming back when
    // another copy is merged.
    return data.copy(
        t = now, hist = emptyList(),
        del = data.del + data.hist.associate { "h:${it.id}@${it.doneAt}" to now },
    )
}

fun startOfDay(time: Long): Long {
    // Calendar.getInstance uses the default time zone and locale. For example, 15:42:10.500
    // becomes 00:00:00.000 on the same local day.
    val c = Calendar.getInstance(); c.timeInMillis = time
    c.set(Calendar.HOUR_OF_DAY, 0)
    c.set(Calendar.MINUTE, 0)
    c.set(Calendar.SECOND, 0)
    c.set(Calendar.MILLISECOND, 0)
    return c.timeInMillis
}
