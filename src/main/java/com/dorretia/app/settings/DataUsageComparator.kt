/*
 * Orders untyped rows in one of two modes chosen by kind. Mode 0 sorts Triples by their Long third
 * value, largest first, because b is compared against a. Any other kind sorts Pairs by the
 * language rank of their first value, and a row of the wrong type throws ClassCastException.
 */
package com.dorretia.app.settings

import com.dorretia.app.ui.I18n
import kotlin.Pair
import kotlin.Triple
import java.util.Comparator

internal class DataUsageComparator(
    private val kind: Int,
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        0 -> compareValues(
            (b as Triple<*, *, *>).third as Long,
            (a as Triple<*, *, *>).third as Long,
        )
        // Current UI language first, then Persian, Arabic, English, then the rest.
        else -> compareValues(languageRank((a as Pair<*, *>).first), languageRank((b as Pair<*, *>).first))
    }

    /**
     * The I18n.lang check comes first, so if the UI language is "fa" it ranks 0 rather than 1.
     */
    private fun languageRank(language: Any?): Int = when {
        language == I18n.lang -> 0
        language == "fa" -> 1
        language == "ar" -> 2
        language == "en" -> 3
        else -> 4
    }
}
