/*
 * Handles a date chosen in a DatePickerDialog by moving the shared Calendar to that day, storing
 * its millis as the RemItem's at in state, and clearing state1.
 */
package com.dorretia.app.remind

import android.app.DatePickerDialog
import android.widget.DatePicker

import androidx.compose.runtime.MutableState

import java.util.Calendar

class RemindEditorDateSetListener(val calendar: Calendar, val state: MutableState<Any?>, val state1: MutableState<Any?>) :
DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // Only the date fields change, so the Calendar keeps its earlier time of day.
        this.calendar.set(year, month, day)
        this.state.value = (this.state.value as RemItem).copy(at = this.calendar.timeInMillis)
        this.state1.value = null
        return
    }
}
