/*
 * Holds the arguments of one of two composable calls so it can replay that call on recomposition.
 * The first constructor records a Hero call and the second records a Profile call, and the
 * constructor chosen fixes classId. invoke casts the stored fields back to the types that
 * constructor took, so the fields are only meaningful together with classId.
 */
package com.dorretia.app.home

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

import com.dorretia.app.contacts.AppContact
import com.dorretia.app.contacts.Profile
import com.dorretia.app.contacts.PhoneContact
import com.dorretia.app.ui.theme.Palette

// Restart callback shared by Hero (classId 0) and the contact Profile (classId 1).
class HomeScreenLambda27 : Function2<ComposerImpl, Int, Unit> {
    val classId: Int
    val first: Any
    val second: Any
    val value: Long
    val action: () -> Unit
    /**
     * Holds the second action for Hero or the PhoneContact for Profile, and the cast in invoke
     * depends on classId.
     */
    val extra: Any
    val changed: Int

    constructor(view: DayView, city: City, value: Long, action: () -> Unit, secondAction: () -> Unit, changed: Int) {
        classId = 0
        first = view
        second = city
        this.value = value
        this.action = action
        extra = secondAction
        this.changed = changed
    }

    constructor(palette: Palette, contact: AppContact, phoneContact: PhoneContact, value: Long, action: () -> Unit,
            changed: Int) {
        classId = 1
        first = palette
        second = contact
        extra = phoneContact
        this.value = value
        this.action = action
        this.changed = changed
    }

    public override fun invoke(composer: ComposerImpl, flags: Int) {
        when (classId) {
            0 -> {
                // Sets bit 0 of the changed flags captured at the original call before passing
                // them on; the Profile branch adjusts them the same way.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Hero(first as DayView, second as City, value, action, extra as () -> Unit, composer,
                        updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                Profile(first as Palette, second as AppContact, extra as PhoneContact, value, action, composer,
                        updateChangedFlags)
            }
        }
    }
}
