/*
 * Sets the screen-reader semantics for the city header, picking one of two fixed templates by
 * kind.
 */
package com.dorretia.app.home

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import com.dorretia.app.ui.Lf

// Accessibility text for the city header: 0 today's prayer times, otherwise the city picker button.
class CityHeaderSemantics(
    private val city: City,
    private val kind: Int
) : (SemanticsConfiguration) -> Unit {

    override fun invoke(configuration: SemanticsConfiguration) {
        when (kind) {
            0 -> {
                // Fills the {0} slot of the first template with city.shown; this branch sets no
                // role.
                configuration.contentDescription = Lf(
                    "\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc \u0627\u0645\u0631\u0648\u0632 \u062f\u0631 {0}",
                    city.shown
                )
            }
            else -> {
                // Any non-zero kind is announced as a button, and its template uses city.label
                // rather than city.shown.
                configuration.role = Role.Button
                configuration.contentDescription = Lf(
                    "\u0634\u0647\u0631: {0}. \u062a\u063a\u06cc\u06cc\u0631 \u0634\u0647\u0631",
                    city.label
                )
            }
        }
    }
}
