/*
 * Switches contact sync through ContactsStore. sync is set only after the store reports success,
 * so it never holds an unsaved value; failure sets msg instead.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.contacts.ContactsStore

private suspend fun setSync(
    c: Context,
    on: Boolean,
    sync: MutableState<Boolean>,
    msg: MutableState<String>,
) {
    val ok = ContactsStore.setSync(c.applicationContext, on)
    if (ok) sync.value = on else msg.value = L("انجام نشد؛ اینترنت را بررسی کنید.")
}
