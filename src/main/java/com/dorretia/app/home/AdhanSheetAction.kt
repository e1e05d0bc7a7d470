package com.dorretia.app.home

import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.Voice
import com.dorretia.app.contacts.AppContact
import com.dorretia.app.contacts.PhoneContact

/**
 * Click action in the adhan sheet: with [classId] 0 it applies the voice [v] to the settings,
 * otherwise it hands the contact and the picked phone contact [v] to [onChange].
 */
class AdhanSheetAction(
    private val onChange: Any,
    private val settings: Any, private val v: Any,
    private val classId: Int
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any other classId takes the contact branch, so the argument types must match the chosen
        // branch or the casts throw ClassCastException.
        when (classId) {
            0 -> {
                val voice = v as Voice
                // copy changes only the voice and keeps every other setting.
                val updatedSettings = (settings as AdhanSettings).copy(voice = voice)
                (onChange as (AdhanSettings) -> Unit)(updatedSettings)
            }
            else -> {
                // Here settings holds the AppContact, not AdhanSettings.
                val phone = v as PhoneContact
                (onChange as (AppContact, PhoneContact) -> Unit)(settings as AppContact, phone)
            }
        }
    }

}
