/*
 * Turns a tapped screen id, or a changed adhan setting, into navigation or a settings update;
 * which one depends on the classId fixed by the constructor used. Branch 0 maps a screen id string
 * to one or more of: a request flag in SettingsNav, RemindStore, ContactsStore or CalendarStore, a
 * write to the captured state, an opened link, or a call to the captured function with an index.
 * Branches 1 and 2 pass the context, function and state on to HomeScreenKt.`HomeScreen$setAdhan`
 * and AdhanPagesKt.`AdhanPage$set`. Branch 2 first derives the new settings from the state's
 * current value, so that state must hold AdhanSettings.
 */
package com.dorretia.app.home

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.calendar.CalendarStore
import com.dorretia.app.contacts.ContactsStore
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.settings.AdhanPagesKt
import com.dorretia.app.settings.SettingsNav

import kotlin.ResultKt

class HomeScreenLambda1 private constructor(
    val classId: Int,
    val function: Function1<Any?, Any?>,
    val context: Context,
    val state: MutableState<Any?>
) : Function1<Any?, Any?> {

    /**
     * All three public constructors take the same three values and differ only in parameter order,
     * which keeps their signatures distinct and selects classId 0, 1 or 2 respectively.
     */
    constructor(function: Function1<Any?, Any?>, context: Context, state: MutableState<Any?>) : this(
        0,
        function,
        context,
        state
    )


    constructor(context: Context, function: Function1<Any?, Any?>, state: MutableState<Any?>) : this(
        1,
        function,
        context,
        state
    )


    constructor(state: MutableState<Any?>, context: Context, function: Function1<Any?, Any?>) : this(
        2,
        function,
        context,
        state
    )


    override fun invoke(p0: Any?): Any? {
        when (this.classId) {
            // 0: the tile routes, now HomeTiles.open

            // Branch 1 forwards p0 as a full AdhanSettings. The else branch treats p0 as a Set and
            // copies the current settings with mask 15, which keeps the first four fields and
            // replaces only the fifth with that set.
            1 -> HomeScreenKt.`HomeScreen$setAdhan`(
                this.context,
                this.function,
                this.state,
                p0 as AdhanSettings
            )

            else -> AdhanPagesKt.`AdhanPage$set`(
                this.context,
                this.function,
                this.state,
                AdhanSettings.`copy$default`(this.state.value as AdhanSettings, null, null, null, null, p0 as Set<*>, 15)
            )
        }
        return Unit
    }
}
