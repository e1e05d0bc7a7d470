/*
 * Opens a date or a time picker seeded from the at value of the RemItem in state. Each invocation
 * builds a fresh Calendar from that value and hands it, together with both states, to a listener
 * that writes the picked value back. The dialog is shown at once, and the method returns Unit
 * without waiting for a choice. state must hold a RemItem, or the cast throws.
 */
package com.dorretia.app.remind

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context

import androidx.compose.runtime.MutableState

import java.util.Calendar

// classId 0 opens the date picker, any other value the time picker.
class RemindPickerAction(val context: Context, val state: MutableState<Any?>, val state1: MutableState<Any?>, val classId: Int) :
Function0<Any?> {
    override fun invoke(): Any? {
        when (this.classId) {
            0 -> {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = (this.state.value as RemItem).at
                // The listener shares this Calendar, so a chosen date keeps the time of day read
                // here.
                val listener = RemindEditorDateSetListener(calendar, this.state, this.state1)
                val year = calendar.get(Calendar.YEAR)
                // The month is zero-based, as the picker expects.
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                DatePickerDialog(this.context, listener, year, month, day).show()
                return Unit
            }

            else -> {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = (this.state.value as RemItem).at
                val listener = RemindEditorTimeSetListener(calendar, this.state, this.state1)
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                // The final true requests a 24-hour display.
                TimePickerDialog(this.context, listener, hour, minute, true).show()
                return Unit
            }
        }
    }
}
