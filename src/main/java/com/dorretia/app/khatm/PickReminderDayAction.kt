/*
 * Moves the reminder's date to now plus the picked number of days and keeps its time of day. It
 * then closes the picker by clearing pickerState.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState
import com.dorretia.app.remind.RemItem
import java.util.Calendar
import kotlin.jvm.functions.Function1

internal class PickReminderDayAction(private val itemState: MutableState<RemItem>, private val now: Long, private val pickerState: MutableState<String?>) : Function1<String, Unit> {
    override operator fun invoke(k: String) {
        val at = Calendar.getInstance().apply { timeInMillis = itemState.value.at }
        // k.toInt() throws on text that is not a whole number. For example, "2" gives the date two
        // days after now.
        val m = Calendar.getInstance().apply { timeInMillis = now; add(Calendar.DAY_OF_MONTH, k.toInt()) }
        at.set(m.get(Calendar.YEAR), m.get(Calendar.MONTH), m.get(Calendar.DAY_OF_MONTH)); itemState.value = itemState.value.copy(at = at.timeInMillis); pickerState.value = null
    }
}
