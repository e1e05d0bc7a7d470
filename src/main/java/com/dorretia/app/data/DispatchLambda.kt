/*
 * Implements one function type whose behaviour is fixed per instance by classId, so a single class
 * serves many call sites: byte hex formatting, string keys for countries, months, events, contacts
 * and voices, a membership test, a tap handler, and blocks that set accessibility semantics on a
 * SemanticsConfiguration. Each branch casts its argument to the type it expects, so a mismatched
 * argument throws ClassCastException. Semantics branches and the tap handler return Unit, and the
 * rest return the computed value.
 */
package com.dorretia.app.data

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import com.dorretia.app.account.Countries
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.AdhanNow
import com.dorretia.app.adhan.Voice
import com.dorretia.app.calendar.CalEvent
import com.dorretia.app.calendar.CalMonth
import com.dorretia.app.contacts.PhoneContact
import com.dorretia.app.ui.Celebrate

/** Small shared lambdas (formatters, keys and semantics blocks), picked by [classId]. */
class DispatchLambda(private val classId: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? = when (classId) {
        // %02x on a Byte prints two lowercase hex digits and treats negatives as unsigned: 10
        // gives "0a" and -1 gives "ff".
        0 -> String.format("%02x", o as Byte)
        1 -> {
            o as Boolean
            Unit
        }
        2 -> (o as Countries.Country).name
        3 -> String.format("%02x", o as Byte)
        4 -> {
            (o as SemanticsConfiguration).liveRegion = LiveRegionMode.Polite
            Unit
        }
        5 -> {
            (o as SemanticsConfiguration).contentDescription =
                rtl(if (AdhanNow.isAdhan()) "\u0642\u0637\u0639 \u0627\u0630\u0627\u0646" else "\u0642\u0637\u0639")
            Unit
        }
        6 -> Adhan.ALL.contains(o as String)
        7 -> {
            val month = o as CalMonth
            "${month.kind}:${month.y}:${month.m}"
        }
        // Prepends a fixed separator string to the event's t.
        8 -> "\u060c " + (o as CalEvent).t
        9 -> {
            val configuration = o as SemanticsConfiguration
            configuration.contentDescription = "\u0628\u0627\u0632\u06af\u0634\u062a"
            configuration.role = Role.Button
            Unit
        }
        10 -> {
            (o as SemanticsConfiguration).heading()
            Unit
        }
        11 -> {
            (o as SemanticsConfiguration).heading()
            Unit
        }
        12 -> {
            val configuration = o as SemanticsConfiguration
            configuration.contentDescription = "\u0627\u0641\u0632\u0648\u062f\u0646 \u0645\u062e\u0627\u0637\u0628"
            configuration.role = Role.Button
            Unit
        }
        13 -> {
            (o as SemanticsConfiguration).role = Role.Button
            Unit
        }
        14 -> {
            (o as SemanticsConfiguration).role = Role.Button
            Unit
        }
        15 -> {
            (o as SemanticsConfiguration).role = Role.Button
            Unit
        }
        16 -> {
            (o as SemanticsConfiguration).heading()
            Unit
        }
        17 -> {
            (o as SemanticsConfiguration).heading()
            Unit
        }
        18 -> {
            (o as SemanticsConfiguration).contentDescription = "\u062c\u0633\u062a\u200c\u0648\u062c\u0648"
            Unit
        }
        19 -> {
            val contact = o as PhoneContact
            // Name, a colon, then the numbers comma-joined: name "A" with phones ["1", "2"] gives
            // "A:1,2".
            contact.name + ":" + contact.phones.joinToString(",")
        }
        20 -> {
            (o as SemanticsConfiguration).heading()
            Unit
        }
        21 -> {
            val configuration = o as SemanticsConfiguration
            configuration.contentDescription = "\u0628\u0633\u062a\u0646"
            configuration.role = Role.Button
            Unit
        }
        22 -> {
            (o as SemanticsConfiguration).role = Role.Button
            Unit
        }
        23 -> {
            (o as SemanticsConfiguration).role = Role.Button
            Unit
        }
        24 -> {
            (o as SemanticsConfiguration).heading()
            Unit
        }
        25 -> (o as Voice).id
        26 -> {
            val offset = o as Offset
            val prefs = Celebrate.prefs
            // A pending big celebration fires once, at the tapped position.
            if (prefs != null && prefs.getBoolean("ayate:celebrated:bigPending", false)) {
                // The flag is removed before firing, so later taps find it false and do nothing; a
                // null prefs ignores the tap entirely.
                prefs.edit().remove("ayate:celebrated:bigPending").apply()
                Celebrate.fire(Celebrate.Kind.Stars, offset)
            }
            Unit
        }
        27 -> {
            val configuration = o as SemanticsConfiguration
            configuration.contentDescription = "\u06a9\u062f QR \u0633\u0627\u06cc\u062a"
            configuration.role = Role.Button
            Unit
        }
        28 -> {
            (o as SemanticsConfiguration).heading()
            Unit
        }
        else -> {
            val configuration = o as SemanticsConfiguration
            configuration.contentDescription =
                "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u0627\u0648\u0642\u0627\u062a \u0627\u0645\u0631\u0648\u0632"
            configuration.role = Role.Button
            Unit
        }
    }
}
