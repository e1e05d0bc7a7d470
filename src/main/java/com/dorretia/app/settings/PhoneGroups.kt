/*
 * Shows a digit string with spaces between groups while leaving the edited text unchanged, and
 * maps cursor offsets across the inserted spaces. cc chooses the group sizes, and filter builds
 * the spaced text first and then derives both offset directions from it.
 */
package com.dorretia.app.settings

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PhoneGroups(val cc: Int) : VisualTransformation {
    /**
     * Two instances with the same cc compare equal, so replacing one with another of the same code
     * counts as no change.
     */
    override fun equals(other: Any?) = other is PhoneGroups && other.cc == cc
    override fun hashCode() = cc

    override fun filter(text: AnnotatedString): TransformedText {
        val src = text.text
        // For other codes there is one group of three per started triple; for example, 7 digits
        // give (7+2)/3 = 3 groups: 3, 3 and 1.
        val groups = when (cc) {
            // For example, cc 98 with "9121234567" gives "912 123 4567"; any digits past the tenth
            // are appended afterwards with no space.
            1, 98 -> listOf(3, 3, 4)
            else -> List((src.length + 2) / 3) { 3 }
        }
        val out = StringBuilder()
        var pos = 0
        for (size in groups) {
            if (pos >= src.length) break
            if (out.isNotEmpty()) out.append(' ')
            out.appendRange(src, pos, minOf(src.length, pos + size))
            pos += size
        }
        if (pos < src.length) out.append(src, pos, src.length)
        val formatted = out.toString()

        // Cursor-stable offset mapping (skip the inserted separators).
        val toTransformed = IntArray(src.length + 1)
        var d = 0
        // Each non-space index in formatted is recorded in order, so entry d is where source
        // character d landed; the end offset maps past the last character.
        for (i in formatted.indices) { if (formatted[i] != ' ') toTransformed[d++] = i }
        toTransformed[src.length] = formatted.length
        val mapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int = toTransformed[offset.coerceIn(0, src.length)]
            override fun transformedToOriginal(offset: Int): Int {
                var orig = 0
                // Counts the non-space characters before offset, so the cursor positions on either
                // side of a separator map to the same source offset.
                for (i in formatted.indices) { if (i >= offset) break; if (formatted[i] != ' ') orig++ }
                return orig.coerceIn(0, src.length)
            }
        }
        return TransformedText(AnnotatedString(formatted), mapping)
    }
}
