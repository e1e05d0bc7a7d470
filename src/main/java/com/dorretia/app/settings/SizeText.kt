/*
 * Turns a byte count into a localized figure and unit label: from 2^30 or 2^20 bytes a one-decimal
 * figure, below that whole units of 1024 bytes.
 */
package com.dorretia.app.settings

import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.num
import java.util.Locale

/** A byte count as the pages show it: number and unit, such as "1.5 MB". */
fun sizeText(bytes: Long): String = splitSize(bytes).let { (big, unit) -> "$big $unit" }

internal fun splitSize(bytes: Long): Pair<String, String> {
    fun one(d: Double): String {
        val s = I18n.localDigits(String.format(Locale.ROOT, "%.1f", d))
        return if (I18n.lang != "en") s.replace('.', '\u066b') else s
    }
    // Smaller counts round up: 1 byte gives 1, 1024 give 1, 1025 give 2, and 0 gives 0.
    return when {
        bytes >= 1073741824L -> Pair(one(bytes / 1.073741824E9), L("\u06af\u06cc\u06af\u0627\u0628\u0627\u06cc\u062a"))
        bytes >= 1048576L -> Pair(one(bytes / 1048576.0), L("\u0645\u06af\u0627\u0628\u0627\u06cc\u062a"))
        else -> Pair(num(((1023 + bytes) / 1024).toInt()), L("\u06a9\u06cc\u0644\u0648\u0628\u0627\u06cc\u062a"))
    }
}
