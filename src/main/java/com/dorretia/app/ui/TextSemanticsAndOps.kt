/*
 * Bundles many one-argument lambdas that each capture a single string, chosen by classId. Most ids
 * cast the argument to a SemanticsConfiguration, set its content description (some also set the
 * Button role) and return Unit. A few ids instead test countries, build key strings or copy a
 * RemPrio, so the returned value's type depends on the id.
 */
package com.dorretia.app.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.AnnotatedString

import com.dorretia.app.account.Countries.Country
import com.dorretia.app.reader.MyQuranSheetR
import com.dorretia.app.remind.RemPrio
import com.dorretia.app.settings.THEME_NAMES

class TextSemanticsAndOps(
    private val text: String,
    private val classId: Int,
) : (Any?) -> Any? {

    /**
     * Any id from 28 upward falls into the last branch. Each cast throws ClassCastException when
     * the argument is not the type that id expects.
     */
    override fun invoke(o: Any?): Any {
        val unit = Unit
        val s = text
        return when (classId) {
            0 -> {
                // Role.Button lets accessibility services announce the node as a button, with the
                // captured text as its label.
                val configuration = o as SemanticsConfiguration
                configuration.role = Role.Button
                configuration.contentDescription = s
                Unit
            }

            // Returns true when neither the country's name nor en begins with the text, ignoring
            // case. With an empty text both startsWith calls are true, so every country gives
            // false. Text "ir" against en "Iran" also gives false.
            1 -> {
                val country = (o as Country)
                !country.name.startsWith(s, true) && !country.en.startsWith(s, true)
            }

            2 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                configuration.role = Role.Button
                unit
            }

            3 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                configuration.role = Role.Button
                unit
            }

            4 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                configuration.role = Role.Button
                unit
            }

            // Writes the Text semantics property as a one-element AnnotatedString list rather than
            // setting a content description.
            5 -> {
                val configuration = o as SemanticsConfiguration
                val text2 = AnnotatedString(s)
                configuration.set(
                    SemanticsProperties.Text,
                    listOf(text2),
                )
                unit
            }

            6 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                unit
            }

            7 -> {
                // Returns a key joining the text and the integer argument; "row" and 3 give
                // "row:3".
                val s2 = s
                val i = o as Int
                "$s2:$i"
            }

            8 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                configuration.role = Role.Button
                Unit
            }

            9 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                Unit
            }

            10 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                configuration.role = Role.Button
                Unit
            }

            // An empty text selects the fixed string passed to L. Any other text is passed to Lf
            // together with the template.
            11 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = if (s.length == 0) {
                    L("نشان آیات قرآنی")
                } else {
                    Lf("شکلک {0}", s)
                }
                Unit
            }

            12 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                configuration.role = Role.Button
                Unit
            }

            13 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                configuration.role = Role.Button
                Unit
            }

            // Returns the text and the argument's tag joined by a slash; "a" with tag "b" gives
            // "a/b".
            14 -> {
                val s3 = s
                val r2 = o as MyQuranSheetR
                "$s3/${r2.tag}"
            }

            15 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                configuration.role = Role.Button
                Unit
            }

            16 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                Unit
            }

            17 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                Unit
            }

            18 -> {
                val configuration = o as SemanticsConfiguration
                // Here and in branch 20, the text goes to Lf alongside a template instead of
                // becoming the description directly.
                configuration.contentDescription = Lf("انجام شد: {0}", s)
                configuration.role = Role.Button
                Unit
            }

            19 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                configuration.role = Role.Button
                unit
            }

            20 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = Lf("برداشتن {0}", s)
                configuration.role = Role.Button
                unit
            }

            // Returns a copy of the RemPrio with again parsed from the text. "15" gives again =
            // 15, while non-numeric text makes toInt throw NumberFormatException.
            21 -> {
                val prio = o as RemPrio
                prio.copy(again = s.toInt())
            }

            22 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                unit
            }

            23 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                unit
            }

            24 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                unit
            }

            25 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                configuration.role = Role.Button
                unit
            }

            26 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                Unit
            }

            27 -> {
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = s
                Unit
            }

            else -> {
                // Uses the text as a key into THEME_NAMES and passes the looked-up value to Lf
                // with the template.
                val configuration = o as SemanticsConfiguration
                configuration.contentDescription = Lf(
                    "رنگ\u200cبندی {0}",
                    THEME_NAMES[s],
                )
                Unit
            }
        }
    }
}
