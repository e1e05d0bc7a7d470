package com.dorretia.app.contacts

import android.content.Context

/** Invites one phone contact: an SMS to its first number, or the share sheet when it has none. */
fun inviteContact(c: Context, contact: PhoneContact) {
    val number = contact.phones.firstOrNull()
    if (number != null) sms(c, number) else share(c)
}
