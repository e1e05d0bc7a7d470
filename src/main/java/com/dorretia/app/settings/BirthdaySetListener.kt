/*
 * Turns a date chosen in a DatePickerDialog into a profile update whose birthday is a zero-padded
 * year-month-day string, saved through the account model with a callback that ignores the reply.
 */
package com.dorretia.app.settings

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.dorretia.app.account.AccountModel
import java.util.Locale
import org.json.JSONObject

internal class BirthdaySetListener(
    private val model: AccountModel,
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(
        picker: DatePicker,
        year: Int,
        monthIndex: Int,
        dayOfMonth: Int,
    ) {
        // DatePicker months count from zero, so year 2001, month index 2 and day 5 become
        // 2001-03-05.
        val month = monthIndex + 1
        val day = dayOfMonth
        val body = JSONObject()
            .put("birthday", String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day))
        val lambda = { _: JSONObject -> }
        model.saveProfile(body, lambda)
    }
}
