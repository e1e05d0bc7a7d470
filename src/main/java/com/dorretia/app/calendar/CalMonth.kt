package com.dorretia.app.calendar

/**
 * prev and next are nullable; up holds further nested CalMonth values.
 */
data class CalMonth(
    val kind: String,
    val y: Int,
    val m: Int,
    val title: String,
    val sub: String,
    val offset: Int,
    val today: String,
    val week: List<CalWeek>,
    val prev: Pair<Int, Int>?,
    val next: Pair<Int, Int>?,
    val days: List<CalDay>,
    val up: List<CalMonth>,
) {
    /**
     * An empty companion object lets extension functions be declared on CalMonth.Companion.
     */
    companion object
}
