/*
 * Acts as a single-argument function whose behaviour is fixed by classId at construction. Each
 * branch casts the argument to the type it expects, so a mismatched value throws
 * ClassCastException. Branches format bytes as hex, build string keys from months and phone
 * contacts, test names against Adhan.ALL, fill accessibility semantics on a
 * SemanticsConfiguration, and fire a pending celebration. Any classId outside 0 to 28 falls to the
 * else branch, which only sets the button role.
 */
package com.dorretia.app.data

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import com.dorretia.app.account.Countries
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.Voice
import com.dorretia.app.calendar.CalEvent
import com.dorretia.app.calendar.CalMonth
import com.dorretia.app.contacts.PhoneContact
import com.dorretia.app.ui.Celebrate

/** چند تابع تک‌پارامتری کوچک که با [classId] از هم جدا می‌شوند. */
class OneArgBodies(private val classId: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (classId) {

            // Formats as two lowercase hex digits; the formatter treats a negative byte as
            // unsigned, so 10 gives 0a and -1 gives ff.
            0 -> "%02x".format(value as Byte)

            1 -> {
                // Only the cast runs, failing on a non-Boolean; the value itself is ignored and
                // Unit is returned.
                value as Boolean
                Unit
            }

            2 -> (value as Countries.Country).name

            3 -> "%02x".format(value as Byte)

            4 -> Adhan.ALL.contains(value as String)

            5 -> {
                // Joins kind, y and m with colons, so two months with the same three fields give
                // the same string.
                val month = value as CalMonth
                "${month.kind}:${month.y}:${month.m}"
            }

            6 -> "\u060c ${(value as CalEvent).t}"

            7 -> with(value as SemanticsConfiguration) {
                contentDescription = "\u0628\u0627\u0632\u06af\u0634\u062a"
                role = Role.Button
            }

            8 -> (value as SemanticsConfiguration).heading()

            9 -> (value as SemanticsConfiguration).heading()

            10 -> with(value as SemanticsConfiguration) {
                contentDescription = "\u0627\u0641\u0632\u0648\u062f\u0646 \u0645\u062e\u0627\u0637\u0628"
                role = Role.Button
            }

            11 -> with(value as SemanticsConfiguration) { role = Role.Button }

            12 -> with(value as SemanticsConfiguration) { role = Role.Button }

            13 -> with(value as SemanticsConfiguration) { role = Role.Button }

            14 -> (value as SemanticsConfiguration).heading()

            15 -> (value as SemanticsConfiguration).heading()

            16 -> with(value as SemanticsConfiguration) {
                contentDescription = "\u062c\u0633\u062a\u200c\u0648\u062c\u0648"
            }

            // Name, a colon, then phones joined by commas: name A with phones 1 and 2 gives A:1,2,
            // and no phones gives A:.
            17 -> {
                val contact = value as PhoneContact
                "${contact.name}:${contact.phones.joinToString(",")}"
            }

            18 -> (value as SemanticsConfiguration).heading()

            19 -> with(value as SemanticsConfiguration) {
                contentDescription = "\u0628\u0633\u062a\u0646"
                role = Role.Button
            }

            20 -> with(value as SemanticsConfiguration) { role = Role.Button }

            21 -> with(value as SemanticsConfiguration) { role = Role.Button }

            22 -> (value as SemanticsConfiguration).heading()

            23 -> (value as Voice).id

            // جشن بزرگِ در انتظار، فقط یک‌بار در همین نقطه پخش می‌شود.
            24 -> {
                val offset = value as Offset?
                val prefs = Celebrate.prefs
                // Nothing happens while Celebrate.prefs is unset or the pending flag is false or
                // absent.
                if (prefs != null && prefs.getBoolean("ayate:celebrated:bigPending", false)) {
                    // The flag is removed before firing, so later calls find it gone and the stars
                    // play only once.
                    prefs.edit().remove("ayate:celebrated:bigPending").apply()
                    Celebrate.fire(Celebrate.Kind.Stars, offset)
                }
                Unit
            }

            25 -> with(value as SemanticsConfiguration) {
                contentDescription = "\u06a9\u062f QR \u0633\u0627\u06cc\u062a"
                role = Role.Button
            }

            26 -> (value as SemanticsConfiguration).heading()

            27 -> with(value as SemanticsConfiguration) {
                contentDescription =
                    "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u0627\u0648\u0642\u0627\u062a \u0627\u0645\u0631\u0648\u0632"
                role = Role.Button
            }

            28 -> (value as SemanticsConfiguration).heading()

            else -> with(value as SemanticsConfiguration) { role = Role.Button }
        }
    }
}
