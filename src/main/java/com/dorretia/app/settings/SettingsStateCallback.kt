package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import com.dorretia.app.contacts.AppContact
import com.dorretia.app.contacts.PhoneContact

// Kind 0 resets the flag to false; any other kind stores the chosen app and phone contact.
class SettingsStateCallback(
    val notify: MutableState<Any?>,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            // Kind 0 ignores both arguments, so readers of notify must handle both false and a
            // Pair.
            0 -> notify.value = false
            else -> {
                // A null or non-AppContact first argument throws here; the second may be null.
                val contact = p1 as AppContact
                val phoneContact = p2 as PhoneContact?
                notify.value = Pair(contact, phoneContact)
            }
        }
    }
}
