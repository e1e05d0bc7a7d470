/*
 * Serves as many separate one-argument callbacks through one class: the classId fixed at
 * construction chooses which branch of invoke runs on every call. Most branches take a Compose
 * SemanticsConfiguration and mark it for accessibility as a heading, a button role, a live region
 * or a fixed content description. A few branches accept an Offset or a Boolean and do nothing with
 * it, and one returns its Int argument unchanged. No state changes between calls, so an instance
 * can be invoked any number of times, in any order.
 */
package com.dorretia.app.reader

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.LiveRegionMode as LiveRegion
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role

// Shared one-argument lambdas of the verse info screens; classId picks the body.
class VerseInfoSemanticsBlocks(
    val classId: Int
) : (Any?) -> Any? {
	/**
	 * Each branch casts p1 to the type its caller must pass for that classId, so a mismatched
	 * argument throws ClassCastException before any property is set.
	 */
	override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> {
            // Branches 0 and 3 add no semantics properties, and the cast is their only effect.
            p1 as SemanticsConfiguration
            Unit
        }
        1 -> {
            p1 as SemanticsConfiguration
            p1.heading()
            Unit
        }
        2 -> {
            p1 as SemanticsConfiguration
            // A content description together with Role.Button makes a screen reader announce this
            // element as a labelled button, and branch 27 does the same with a different label.
            p1.contentDescription = "بستن"
            p1.role = Role.Button
            Unit
        }
        3 -> {
            p1 as SemanticsConfiguration
            Unit
        }
        4 -> {
            p1 as SemanticsConfiguration
            p1.heading()
            Unit
        }
        5 -> {
            p1 as SemanticsConfiguration
            p1.role = Role.Button
            Unit
        }
        6 -> {
            // The Offset is ignored, so a gesture callback built from branch 6 does not react to
            // the position.
            p1 as Offset
            Unit
        }
        7 -> {
            p1 as SemanticsConfiguration
            p1.heading()
            Unit
        }
        8 -> {
            p1 as SemanticsConfiguration
            p1.heading()
            Unit
        }
        9 -> {
            p1 as SemanticsConfiguration
            p1.contentDescription = "بستن"
            Unit
        }
        10 -> {
            p1 as SemanticsConfiguration
            p1.role = Role.Button
            Unit
        }
        11 -> {
            // Branch 11 is the only branch that returns something other than Unit: an input of 3
            // returns 3, boxed as Any?.
            p1 as Int
            p1
        }
        12 -> {
            p1 as SemanticsConfiguration
            // A Polite live region announces changed content after current speech ends, whereas
            // branch 14 uses Assertive to interrupt.
            p1.liveRegion = LiveRegion.Polite
            Unit
        }
        13 -> {
            p1 as SemanticsConfiguration
            p1.contentDescription = "اشکال یا پیشنهاد شما"
            Unit
        }
        14 -> {
            p1 as SemanticsConfiguration
            p1.liveRegion = LiveRegion.Assertive
            Unit
        }
        15 -> {
            p1 as SemanticsConfiguration
            p1.heading()
            Unit
        }
        16 -> {
            p1 as SemanticsConfiguration
            p1.liveRegion = LiveRegion.Polite
            Unit
        }
        17 -> {
            p1 as SemanticsConfiguration
            p1.liveRegion = LiveRegion.Polite
            Unit
        }
        18 -> {
            p1 as SemanticsConfiguration
            p1.contentDescription = "بستن"
            Unit
        }
        19 -> {
            p1 as SemanticsConfiguration
            p1.heading()
            Unit
        }
        20 -> {
            p1 as SemanticsConfiguration
            p1.contentDescription = "بستن"
            Unit
        }
        21 -> {
            p1 as SemanticsConfiguration
            p1.role = Role.Button
            Unit
        }
        22 -> {
            p1 as SemanticsConfiguration
            p1.contentDescription = "یادداشت خود را بنویسید"
            Unit
        }
        23 -> {
            p1 as SemanticsConfiguration
            p1.heading()
            Unit
        }
        24 -> {
            // The Boolean is ignored, and the call only returns Unit.
            p1 as Boolean
            Unit
        }
        25 -> {
            p1 as SemanticsConfiguration
            p1.heading()
            Unit
        }
        26 -> {
            p1 as SemanticsConfiguration
            p1.role = Role.Button
            Unit
        }
        27 -> {
            p1 as SemanticsConfiguration
            p1.contentDescription = "بازگشت"
            p1.role = Role.Button
            Unit
        }
        28 -> {
            p1 as SemanticsConfiguration
            p1.heading()
            Unit
        }
        else -> {
            // Every classId not matched above, including negatives and values over 28, ends here
            // and marks a heading, like branch 28.
            p1 as SemanticsConfiguration
            p1.heading()
            Unit
        }
    }
}
