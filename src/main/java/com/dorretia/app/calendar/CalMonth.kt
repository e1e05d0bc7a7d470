package com.dorretia.app.calendar

/**
 * prev and next are nullable; up holds the coming days that have events.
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
    val up: List<CalDay>,
) {
    /**
     * An empty companion object lets extension functions be declared on CalMonth.Companion.
     */
    companion object
}
