/*
 * Fills the accessibility semantics of a day cell. The argument must be a SemanticsConfiguration;
 * it gets the Button role, the captured selected flag, and a description that Calendars.dateOnly
 * builds from the millis.
 */
package com.dorretia.app.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected

import com.dorretia.app.home.Calendars

/** معنای دسترس‌پذیریِ سلول روز. */
class PickDaySemantics(
    private val millis: Long,
    private val selected: Boolean,
) : (Any?) -> Unit {
    override fun invoke(obj: Any?): Unit {
        val configuration = obj as SemanticsConfiguration
        configuration.role = Role.Button
        configuration.selected = this.selected
        configuration.contentDescription =
            Calendars.dateOnly(Calendars.of(this.millis))
        Unit
    }
}
