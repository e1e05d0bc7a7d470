/*
 * Runs one of six click actions chosen by the action code, and each one casts the shared state to
 * the type that action needs. The actions flip and save the contacts sort flag, open a 24-hour
 * time picker, turn a flag off before updating reminders, switch the Calc page, or clear the saved
 * home tiles. Every branch returns Unit, so callers rely only on the side effects.
 */
package com.dorretia.app.contacts

import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.home.Calc
import com.dorretia.app.home.HomeTiles
import com.dorretia.app.khatm.PersonalFormTimeListener
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.remind.RemindersLambda0
import com.dorretia.app.settings.setCalcPage

/** Shared click handler; [action] selects which screen action runs on [state]. */
@Suppress("UNCHECKED_CAST")
class ContactsScreenLambda12(
    val context: Context,
    val state: MutableState<*>,
    val action: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        when (action) {
            0 -> {
                // Toggles the contacts sort order and persists it
                val byName = state as MutableState<Boolean>
                // The value is flipped first, so the saved preference holds the new order rather
                // than the old one.
                byName.value = !byName.value
                context.getSharedPreferences("ayate-contacts", 0).edit()
                    .putBoolean("byName", byName.value).apply()
                return unit
            }
            1 -> {
                // The state holds minutes since midnight
                val onTimeSetListener = PersonalFormTimeListener(state)
                // For example, 125 minutes gives hour 2 and minute 5; the listener is built from
                // the same state object that these values are read from.
                val hour = (state.value as Number).toInt() / 60
                val minute = (state.value as Number).toInt() % 60
                // The true argument makes the dialog show a 24-hour clock.
                TimePickerDialog(context, onTimeSetListener, hour, minute, true).show()
                return unit
            }
            2 -> {
                (state as MutableState<Boolean>).value = false
                RemindStore.update(context, RemindersLambda0(12))
                return unit
            }
            3 -> {
                val calc = state.value as Calc
                // Keeps the first Calc component and sets the second to 0; action 4 does the same
                // with 1.
                setCalcPage(context, state as MutableState<Calc>, Calc(calc.component1(), 0))
                return unit
            }
            4 -> {
                val calc = state.value as Calc
                setCalcPage(context, state as MutableState<Calc>, Calc(calc.component1(), 1))
                return unit
            }
            else -> {
                // Resets the home tiles layout
                (state as MutableState<Boolean>).value = false
                // Any action outside 0 to 4 lands here, negatives included; the saved tiles key is
                // removed and HomeTiles.version is then raised by one.
                context.getSharedPreferences("ayate", 0).edit().remove("ayate:tiles").apply()
                HomeTiles.version++
                return unit
            }
        }
    }

    /**
     * Takes the same fields with state given first and only reorders the arguments for the primary
     * constructor.
     */
    constructor(state: MutableState<*>, context: Context, action: Int) : this(context, state, action)
}
