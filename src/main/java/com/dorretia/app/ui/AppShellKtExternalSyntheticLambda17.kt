/*
 * Re-invokes one of four composables, chosen by classId, with the arguments captured when it was
 * built, when called with a Composer and an Int. Each branch casts subject and extra back to the
 * types that composable takes and returns Unit. In the last branch, value and flags swap roles:
 * value carries the changed flags and flags the defaults mask.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.contacts.PersonAvatar
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.settings.AppInfo
import com.dorretia.app.settings.DaysDialog
import com.dorretia.app.ui.theme.Palette

// Recompose callback shared by several composables; classId selects which one is re-invoked.
class AppShellKtExternalSyntheticLambda17 : Function2<Any?, Any?, Any?> {
    private val classId: Int
    private val subject: Any?
    private val value: Int
    private val extra: Any?
    private val flags: Int

    /**
     * Keeps the Function1 in extra, which branches 0 and 2 cast back to Function1<Int, Unit>.
     */
    constructor(subject: Any?, value: Int, function: Function1<*, *>, flags: Int, classId: Int) {
        this.classId = classId
        this.subject = subject
        this.value = value
        this.extra = function
        this.flags = flags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        // The Int argument is only checked by this cast and is otherwise unused; a non-Int throws
        // ClassCastException.
        o1 as Int
        when (classId) {
            0 -> {
                // Sets the lowest bit before calling updateChangedFlags; for example, flags 6
                // becomes 7.
                val changedFlags = updateChangedFlags(flags or 1)
                BottomBar(subject as QuranIndex, value, extra as Function1<Int, Unit>, composer, changedFlags)
                return Unit
            }
            1 -> {
                val changedFlags = updateChangedFlags(flags or 1)
                PersonAvatar(subject as String, extra as String, value, composer, changedFlags)
                return Unit
            }
            2 -> {
                val changedFlags = updateChangedFlags(flags or 1)
                DaysDialog(subject as Palette, value, extra as Function1<Int, Unit>, composer, changedFlags)
                return Unit
            }
            else -> {
                // Here value carries the changed flags and flags the defaults mask.
                val changedFlags = updateChangedFlags(value or 1)
                AppInfo(subject as Palette, extra as Function0<Unit>, composer, changedFlags, flags)
                return Unit
            }
        }
    }

    /**
     * Takes extra untyped, because branch 1 needs a String there and the last branch needs a
     * Function0.
     */
    constructor(subject: Any?, extra: Any?, value: Int, flags: Int, classId: Int) {
        this.classId = classId
        this.subject = subject
        this.extra = extra
        this.value = value
        this.flags = flags
    }
}
