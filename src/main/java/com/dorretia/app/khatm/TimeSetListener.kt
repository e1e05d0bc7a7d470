/*
 * Stores the picked time as minutes since midnight, so 21:00 becomes 21 * 60 + 0 = 1260.
 */
package com.dorretia.app.khatm

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.compose.runtime.MutableState

class TimeSetListener(
    private val state: MutableState<Int>,
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(
        view: TimePicker?,
        h: Int,
        m: Int,
    ) {
        state.value = h * 60 + m
    }
}
