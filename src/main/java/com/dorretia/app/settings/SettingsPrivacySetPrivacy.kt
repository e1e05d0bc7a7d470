/*
 * Saves privacy choice k through ContactsStore. Only a false result writes an error into msg;
 * success leaves msg unchanged.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.contacts.ContactsStore

private suspend fun setPrivacy(c: Context, k: String, msg: MutableState<String>) {
    val ok = ContactsStore.setPrivacy(c.applicationContext, k)
    if (!ok) msg.value = L("ذخیره نشد؛ اینترنت را بررسی کنید.")
}
