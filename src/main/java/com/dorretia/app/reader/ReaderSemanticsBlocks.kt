/*
 * One Function1 serves many call sites. classId picks a single accessibility change for the
 * incoming SemanticsConfiguration: heading, button role, live region or a fixed description. A few
 * ids ignore their argument entirely.
 */
package com.dorretia.app.reader

import androidx.compose.ui.semantics.LiveRegionMode as LiveRegion
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role

// Semantics blocks and no-op callbacks of the reader UI, picked by classId.
class ReaderSemanticsBlocks(
    val classId: Int,
) : Function1<Any?, Any> {
    /**
     * Branches that touch semantics cast arg first, so passing anything but a
     * SemanticsConfiguration to them throws ClassCastException. Ids 0, 1, 4 and 22 never read arg.
     */
    override fun invoke(arg: Any?): Any = when (classId) {
        0, 1 -> Unit
        2, 5, 6, 13, 17, 21, 23, 26, 27 -> {
            arg as SemanticsConfiguration
            arg.heading()
            Unit
        }
        3, 8, 19, 24, 28 -> {
            arg as SemanticsConfiguration
            arg.role = Role.Button
            Unit
        }
        // Offset callback that does nothing.
        4 -> Unit
        7, 16, 18 -> {
            arg as SemanticsConfiguration
            arg.contentDescription = "بستن"
            Unit
        }
        // Returns the argument itself after checking that it is an Int, so a non-Int argument
        // throws instead of passing through.
        9 -> arg as Int
        10, 14, 15 -> {
            arg as SemanticsConfiguration
            arg.liveRegion = LiveRegion.Polite
            Unit
        }
        11 -> {
            arg as SemanticsConfiguration
            arg.contentDescription = "اشکال یا پیشنهاد شما"
            Unit
        }
        12 -> {
            arg as SemanticsConfiguration
            arg.liveRegion = LiveRegion.Assertive
            Unit
        }
        20 -> {
            arg as SemanticsConfiguration
            arg.contentDescription = "یادداشت خود را بنویسید"
            Unit
        }
        // Boolean callback that does nothing.
        22 -> Unit
        // This is the only branch that sets two properties: a description plus the button role.
        25 -> {
            arg as SemanticsConfiguration
            arg.contentDescription = "بازگشت"
            arg.role = Role.Button
            Unit
        }
        else -> {
            arg as SemanticsConfiguration
            arg.role = Role.Button
            Unit
        }
    }
}
