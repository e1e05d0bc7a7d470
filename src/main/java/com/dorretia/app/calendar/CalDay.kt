/*
 * Immutable value for one day; CalMonth keeps these in its days and up lists.
 */
package com.dorretia.app.calendar

data class CalDay(
    val g: String,
    val n: Int,
    val wd: String,
    val sh: String,
    val hi: String,
    val gr: String,
    val we: Boolean,
    val hol: Boolean,
    val e: List<CalEvent>,
)
