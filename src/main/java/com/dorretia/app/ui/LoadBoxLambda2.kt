/*
 * Re-runs one of ten screen-level composables with four captured values when Compose calls this
 * object back with a Composer. The constructor records the values, the caller's changed flags and
 * an id. invoke picks the composable by id, casts each captured field to that composable's
 * parameter type, and passes on the Composer from p1 with adjusted flags. Which field lands in
 * which parameter differs per branch, so a caller must store each value in the field its id
 * expects. The two extra constructors take the callback in another argument position and forward
 * to the primary one.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.data.Load
import com.dorretia.app.khatm.Personal
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.InfoTab
import com.dorretia.app.reader.Verse
import com.dorretia.app.reader.VerseInfo
import com.dorretia.app.reader.CopySheet
import com.dorretia.app.settings.Link
import com.dorretia.app.settings.ShowTimes
import com.dorretia.app.settings.EditProfile
import com.dorretia.app.settings.DisplayPage
import com.dorretia.app.ui.theme.Palette

import kotlin.Function
import kotlin.collections.Map
import kotlin.collections.Set

// Shared recompose lambda; classId selects which composable is re-invoked with the captured arguments.
internal class LoadBoxLambda2(
    private val field0: Any,
    private val field1: Any,
    private val field2: Any,
    private val field3: Any,
    private val changed: Int,
    private val classId: Int,
) : Function2<Any?, Any?, Any> {
    /**
     * p1 must be a Composer; a wrong p1 or a field of the wrong type throws ClassCastException
     * only when invoked, not at construction.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // In every branch bit 0 is ORed into changed before updateChangedFlags, so flags of 6 go
        // in as 7.
        when (classId) {
            // Id 0 is the only branch that passes field3 as a ComposableLambda.
            0 -> LoadBox(
                field0 as Load,
                (field1 as Function0<Unit>),
                field2 as Modifier,
                field3 as ComposableLambda,
                p1 as Composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1),
            )
            // field2 and field1 are passed out of declaration order here: the Function1 goes
            // second and the Function0 third.
            1 -> ManagePage(
                field0 as String,
                (field2 as Function1<Any?, Unit>),
                (field1 as Function0<Unit>),
                (field3 as Function0<Unit>),
                p1 as Composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1),
            )
            // Here field2 is a String and field3 the Function1, with field1 as the trailing
            // Function0.
            2 -> KhatmPage(
                field0 as QuranIndex,
                field2 as String,
                (field3 as Function1<Any?, Unit>),
                (field1 as Function0<Unit>),
                p1 as Composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1),
            )
            3 -> PersonalForm(
                field0 as QuranIndex,
                field2 as Personal,
                (field1 as Function0<Unit>),
                (field3 as Function1<Any?, Unit>),
                p1 as Composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1),
            )
            // TabBody takes the fields in declaration order, field0 through field3, with no
            // Function0 among them.
            4 -> TabBody(
                field0 as Palette,
                field1 as InfoTab,
                field2 as VerseInfo,
                field3 as Function1<Any?, Unit>,
                p1 as Composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1),
            )
            5 -> CopySheet(
                field0 as Palette,
                field2 as Verse,
                (field3 as Function1<Any?, Unit>),
                (field1 as Function0<Unit>),
                p1 as Composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1),
            )
            // field0 is cast to Palette in ids 4 through 7.
            6 -> Link(
                field0 as Palette,
                field2 as String,
                field3 as String,
                (field1 as Function0<Unit>),
                p1 as Composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1),
            )
            // The casts to Set and Map cannot check element types, so wrongly typed elements
            // surface only when ShowTimes reads them.
            7 -> ShowTimes(
                field0 as Palette,
                field1 as Set<String>,
                field2 as Map<String, String>,
                (field3 as Function1<Any?, Unit>),
                p1 as Composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1),
            )
            // Id 8 is the only branch taking an AccountModel and an AppUser, and both of its
            // callbacks are Function0.
            8 -> EditProfile(
                field0 as AccountModel,
                field2 as AppUser,
                (field1 as Function0<Unit>),
                (field3 as Function0<Unit>),
                p1 as Composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1),
            )
            else -> DisplayPage(
                field0 as String,
                (field1 as Function1<Any?, Unit>),
                field2 as String,
                (field3 as Function1<Any?, Unit>),
                p1 as Composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1),
            )
        }
        // invoke returns Unit whichever composable ran; the else branch serves id 9 and any other
        // id outside 0 to 8.
        return Unit
    }

    /**
     * Takes the Function0 as the fourth argument and stores it in field1, so LoadBoxLambda2(a, b,
     * c, f, ch, id) sets field2 = b and field3 = c.
     */
    constructor(field0: Any, field2: Any, field3: Any, field1: Function0<*>, changed: Int, classId: Int) :
        this(field0, field1, field2, field3, changed, classId)

    /**
     * Takes the Function0 third and a general Function fourth, storing them in field1 and field3,
     * while the second argument lands in field2.
     */
    constructor(field0: Any, field2: Any, field1: Function0<*>, field3: Function<*>, changed: Int, classId: Int) :
        this(field0, field1, field2, field3, changed, classId)
}
