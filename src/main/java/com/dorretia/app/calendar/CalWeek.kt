/*
 * Immutable value held in CalMonth's week list: two strings and one flag.
 */
package com.dorretia.app.calendar

data class CalWeek(val s: String, val f: String, val we: Boolean)
