/*
 * Routes one argument into a shared Compose MutableState, with the branch chosen by a classId
 * fixed at construction. Most branches take text from an input, filter or truncate it, and write
 * the result back, so the stored value never exceeds the branch's limit. Other branches store a
 * navigation Target, Order or Place, append to a list, or read state to set a graphics layer's
 * alpha or an accessibility state description. Every branch returns Unit. Each branch casts p1
 * unchecked, so an argument of the wrong type throws ClassCastException.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.stateDescription
import com.dorretia.app.quran.Order
import com.dorretia.app.quran.Place
import com.dorretia.app.reader.AutoDl
import com.dorretia.app.remind.RemItem
import com.dorretia.app.settings.AVATAR
import com.dorretia.app.settings.CheckIcon
import com.dorretia.app.settings.PARENT
import com.dorretia.app.settings.stackOf

/**
 * state is the single holder that every branch writes or reads. Because classId never changes, one
 * instance always runs the same branch.
 */
class AppShellLambda2(
    private val state: MutableState<Any?>,
    private val classId: Int
) : (Any?) -> Any {

    /**
     * Any classId above 28, and any negative one, falls into the final Place branch.
     */
    override fun invoke(p1: Any?): Any {
        val unit = Unit
        when (classId) {
            0 -> {
                val target = p1 as Target
                state.value = target
                return unit
            }
            1 -> {
                val s = p1 as String
                // Replaces the whole RemItem with a copy whose count is parsed from the text.
                // State must already hold a RemItem. Empty or non-numeric text makes toInt throw
                // NumberFormatException, and state is left unchanged.
                state.value = (state.value as RemItem).copy(count = s.toInt())
                return unit
            }
            2 -> {
                val s = p1 as String
                // take keeps at most the first N characters, so a 150-character paste is stored as
                // its first 120. Shorter input is stored as is.
                state.value = s.take(120)
                return unit
            }
            3 -> {
                val s = p1 as String
                state.value = s.take(30)
                return unit
            }
            4 -> {
                val s = p1 as String
                state.value = s.take(40)
                return unit
            }
            5 -> {
                val s = p1 as String
                state.value = s.take(50)
                return unit
            }
            6 -> {
                val s = p1 as String
                state.value = s.take(50)
                return unit
            }
            7 -> {
                val s = p1 as String
                state.value = s
                return unit
            }
            8 -> {
                val scope = p1 as ReusableGraphicsLayerScope
                val vector: ImageVector = CheckIcon
                // The layer is fully opaque when the network setting held in state is on, and
                // dimmed to 0.45 otherwise.
                scope.alpha = if ((state.value as AutoDl.Net).on) 1.0f else 0.45f
                return unit
            }
            9 -> {
                val s = p1 as String
                val limited = s.take(50)
                val avatars = AVATAR
                state.value = limited
                return unit
            }
            10 -> {
                val s = p1 as String
                val limited = s.take(50)
                val avatars = AVATAR
                state.value = limited
                return unit
            }
            11 -> {
                val s = p1 as String
                // Newlines become spaces before truncation, so a multi-line paste collapses to one
                // line, and the 140 limit counts the replaced characters.
                val limited = s.replace("\n", " ").take(140)
                val avatars = AVATAR
                state.value = limited
                return unit
            }
            12 -> {
                val s = p1 as String
                val builder = StringBuilder()
                // Removes whitespace anywhere in the input, not only at the ends, so "a b c" is
                // stored as "abc".
                for (ch in s) {
                    if (!ch.isWhitespace()) {
                        builder.append(ch)
                    }
                }
                val filtered = builder.toString()
                val limited = filtered.take(50)
                val avatars = AVATAR
                state.value = limited
                return unit
            }
            13 -> {
                val s = p1 as String
                val builder = StringBuilder()
                // Keeps only digit characters and then at most six of them. For example, "12-34
                // 567" yields "1234567", which is cut to "123456".
                for (ch in s) {
                    if (Character.isDigit(ch)) {
                        builder.append(ch)
                    }
                }
                val filtered = builder.toString()
                val limited = filtered.take(6)
                val avatars = AVATAR
                state.value = limited
                return unit
            }
            14 -> {
                val s = p1 as String
                val builder = StringBuilder()
                for (ch in s) {
                    // Letters, digits and underscores survive before the 32-character cap, so
                    // "user.name-1" becomes "username1".
                    if (Character.isLetterOrDigit(ch) || ch == '_') {
                        builder.append(ch)
                    }
                }
                val filtered = builder.toString()
                val limited = filtered.take(32)
                val avatars = AVATAR
                state.value = limited
                return unit
            }
            15 -> {
                val s = p1 as String
                state.value = s.take(80)
                return unit
            }
            16 -> {
                val s = p1 as String
                // Whitespace is trimmed before the 254-character cap, so surrounding spaces never
                // use up the limit.
                state.value = s.trim().toString().take(254)
                return unit
            }
            17 -> {
                val s = p1 as String
                state.value = s.take(3000)
                return unit
            }
            18 -> {
                val s = p1 as String
                state.value = s
                return unit
            }
            19 -> {
                val s = p1 as String
                // Builds a new list with the text appended instead of mutating the old one, so the
                // holder receives a distinct value. State must already hold a List.
                state.value = (state.value as List<*>) + s
                return unit
            }
            20 -> {
                val configuration = p1 as SemanticsConfiguration
                val parent = PARENT
                // Sets one of two translated labels, chosen by the Boolean in state, so
                // accessibility services report the toggle's current value.
                configuration.stateDescription =
                    if ((state.value as Boolean)) I18n.translate("\u0631\u0648\u0634\u0646")
                    else I18n.translate("\u062e\u0627\u0645\u0648\u0634")
                return unit
            }
            21 -> {
                val configuration = p1 as SemanticsConfiguration
                val parent = PARENT
                configuration.stateDescription =
                    if ((state.value as Boolean)) I18n.translate("\u0631\u0648\u0634\u0646")
                    else I18n.translate("\u062e\u0627\u0645\u0648\u0634")
                return unit
            }
            22 -> {
                val s = p1 as String
                // Stores the result of stackOf for the text, not the text itself.
                state.value = stackOf(s)
                return unit
            }
            23 -> {
                val target = p1 as Target
                state.value = target
                return unit
            }
            24 -> {
                val target = p1 as Target
                state.value = target
                return unit
            }
            25 -> {
                val target = p1 as Target
                state.value = target
                return unit
            }
            26 -> {
                val target = p1 as Target
                state.value = target
                return unit
            }
            27 -> {
                val s = p1 as String
                state.value = s
                return unit
            }
            28 -> {
                val order = p1 as Order
                state.value = order
                return unit
            }
            else -> {
                // p1 must be a Place here, since this branch is reached by every unlisted classId.
                val place = p1 as Place
                state.value = place
                return unit
            }
        }
    }
}
