/*
 * Clears the contacts stored for the account through ContactsStore, then reports the outcome as a
 * localised message in the shared msg state.
 */
package com.dorretia.app.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorretia.app.contacts.ContactsStore
import com.dorretia.app.ui.L

// پاک کردن مخاطبین از سایت (با خاموش کردن)
internal suspend fun clearContactsAccount(ctx: Context, msg: MutableState<String?>) {
    val ok = ContactsStore.clearAccount(ctx.applicationContext)
    // A false result from clearAccount shows the message asking the user to check their internet
    // connection.
    msg.value = L(if (ok) "مخاطبین از سایت پاک شد." else "انجام نشد؛ اینترنت را بررسی کنید.")
}
