package com.dorretia.app.contacts

import android.content.Context

/** Opens an SMS to the contact's first phone number. */
internal fun smsFirstPhone(c: Context, p: PhoneContact): () -> Unit = {
    sms(c, p.phones.first())
}
