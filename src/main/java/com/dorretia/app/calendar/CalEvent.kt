/*
 * Immutable entry in a CalDay's event list; its d field may be null.
 */
package com.dorretia.app.calendar

data class CalEvent(val t: String, val hol: Boolean, val d: String?)
