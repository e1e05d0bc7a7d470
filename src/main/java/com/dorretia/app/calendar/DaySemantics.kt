/*
 * Builds one day cell's accessibility semantics as a function applied to a SemanticsConfiguration:
 * the day's texts go into one content description, the selected flag is always set, and a state
 * description is added only for today.
 */
package com.dorretia.app.calendar

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription

import com.google.common.base.Ascii

/**
 * برچسبِ دسترس‌پذیریِ یک روز: نامِ روز، تاریخِ شمسی، هجری و میلادی و پس از آن رویدادها.
 * روزِ امروز وضعیتِ «امروز» هم می‌گیرد.
 */
internal class DaySemantics(
    private val day: CalDay,
    private val selected: Boolean,
    private val isToday: Boolean,
) : (SemanticsConfiguration) -> Unit {
    override fun invoke(config: SemanticsConfiguration) {
        // Each event gets its own separator prefix, so an empty list adds nothing to the
        // description.
        val ev = day.e.joinToString("") { "؛ $it" }
        config.contentDescription = "${day.wd} ${day.sh}، ${day.hi}، ${day.gr}$ev"
        config.selected = selected
        if (isToday) config.stateDescription = Ascii.L("امروز")
    }
}
