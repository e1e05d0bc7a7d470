/*
 * Handles a time chosen in a TimePickerDialog by setting the shared Calendar's hour and minute,
 * storing its millis as the RemItem's at in state, and clearing state1.
 */
package com.dorretia.app.remind

import android.app.TimePickerDialog
import android.widget.TimePicker

import androidx.compose.runtime.MutableState

import java.util.Calendar

class RemindEditorTimeSetListener(val calendar: Calendar, val state: MutableState<Any?>, val state1: MutableState<Any?>) :
TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        this.calendar.set(Calendar.HOUR_OF_DAY, hour)
        this.calendar.set(Calendar.MINUTE, minute)
        // Picking 09:30 yields 09:30:00. Milliseconds are not reset, so they keep their earlier
        // value.
        this.calendar.set(Calendar.SECOND, 0)
        this.state.value = (this.state.value as RemItem).copy(at = this.calendar.timeInMillis)
        this.state1.value = null
        return
    }
}
