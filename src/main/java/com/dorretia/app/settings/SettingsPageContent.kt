/*
 * Composable content lambda that draws one of three components from a single untyped content
 * value: TimeIcon with a String for classId 0, CalendarScreen with a Function0 for 1, and Avatar
 * with an AppUser for any other id.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.account.AppUser
import com.dorretia.app.calendar.CalendarScreen

class SettingsPageContent(
    private val changed: Int,
    private val classId: Int,
    private val content: Any
) : Function2<Composer, Int, Unit> {

    /**
     * content is cast according to classId, so it must hold the matching type or the cast throws
     * ClassCastException. Each branch sets the lowest changed bit in the same way.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            0 -> {
                val updateChangedFlags = updateChangedFlags(changed or 1)
                TimeIcon(content as String, composer, updateChangedFlags)
            }
            1 -> {
                val updateChangedFlags = updateChangedFlags(changed or 1)
                CalendarScreen(content as Function0<Unit>, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = updateChangedFlags(changed or 1)
                Avatar(content as AppUser, composer, updateChangedFlags)
            }
        }
    }
}
