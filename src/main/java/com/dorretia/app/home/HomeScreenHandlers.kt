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
import com.dorretia.app.settings.saveAdhan
import com.dorretia.app.settings.SettingsNav
import com.dorretia.app.ui.openLink

class HomeScreenHandlers private constructor(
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
            0 -> {
                val screen = p0 as String
                // Switches on the string's hash first and then confirms with equals, so a
                // different id that shares a hash skips the case and reaches the fallback after
                // the switch.
                when (screen.hashCode()) {
                    92663698 -> if (screen == "adhan") {
                        SettingsNav.req = "adhan"
                        // Settings-style targets record which page to open and then invoke the
                        // function with 3. The same pair appears for quran-settings, notices,
                        // whatsnew and lang, while contacts and invite set ContactsStore before
                        // invoking with 3.
                        this.function.invoke(3)
                        return Unit
                    }

                    1103187521 -> if (screen == "reminders") {
                        // Reminders only set a request flag, to an empty string, and never invoke
                        // the function.
                        RemindStore.openReq = ""
                        return Unit
                    }

                    -375115211 -> if (screen == "quran-settings") {
                        SettingsNav.req = "quran"
                        this.function.invoke(3)
                        return Unit
                    }

                    -239716838 -> if (screen == "recitation") {
                        // Recitation passes 0 and both khatm ids pass 2, with no request flag set
                        // beforehand.
                        this.function.invoke(0)
                        return Unit
                    }

                    -1844095793 -> if (screen == "khatm-group") {
                        this.function.invoke(2)
                        return Unit
                    }

                    2129347739 -> if (screen == "notices") {
                        SettingsNav.req = "notices"
                        this.function.invoke(3)
                        return Unit
                    }

                    826108814 -> if (screen == "maddahi") {
                        openLink(
                            this.context,
                            "https://www.sample-app.example/Maddahan/"
                        )
                        return Unit
                    }

                    -567451565 -> if (screen == "contacts") {
                        ContactsStore.openReq = "contacts"
                        this.function.invoke(3)
                        return Unit
                    }

                    -594188816 -> if (screen == "khatm-personal") {
                        this.function.invoke(2)
                        return Unit
                    }

                    1934792977 -> if (screen == "whatsnew") {
                        SettingsNav.req = "chg"
                        this.function.invoke(3)
                        return Unit
                    }

                    -1183699191 -> if (screen == "invite") {
                        ContactsStore.openReq = "invite"
                        this.function.invoke(3)
                        return Unit
                    }

                    -178324674 -> if (screen == "calendar") {
                        CalendarStore.open = true
                        return Unit
                    }

                    3617 -> if (screen == "qr") {
                        // Among the screen ids, only qr writes the captured state, here to true.
                        this.state.value = true
                        return Unit
                    }

                    3314158 -> if (screen == "lang") {
                        SettingsNav.req = "lang"
                        this.function.invoke(3)
                        return Unit
                    }
                }
                // Any other id falls back to the web calendar
                openLink(
                    this.context,
                    "https://www.sample-app.example/calendar/"
                )
            }

            // Branch 1 forwards p0 as a full AdhanSettings. The else branch treats p0 as a Set and
            // copies the current settings with mask 15, which keeps the first four fields and
            // replaces only the fifth with that set.
            1 -> setAdhan(
                this.context,
                this.function,
                this.state as MutableState<AdhanSettings>,
                p0 as AdhanSettings
            )

            else -> saveAdhan(
                this.context,
                this.state as MutableState<AdhanSettings>,
                (this.state.value as AdhanSettings).copy(show = p0 as Set<String>)
            )
        }
        return Unit
    }
}
