/*
 * Saves contact settings through ContactsStore and reports failure by writing a message into state
 * that the caller holds.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.contacts.ContactsStore
import com.dorretia.app.ui.L

internal suspend fun privacyAction(context: Context, k: String, msg: MutableState<String?>) {
    val applicationContext = context.applicationContext
    val ok = ContactsStore.setPrivacy(applicationContext, k)
    if (!ok) msg.value = L("ذخیره نشد؛ اینترنت را بررسی کنید.")
}

/**
 * sync takes the new value only when saving succeeds, so a failure leaves the old setting shown;
 * neither function changes msg on success.
 */
internal suspend fun syncAction(context: Context, on: Boolean, sync: MutableState<Boolean?>, msg: MutableState<String?>) {
    val applicationContext = context.applicationContext
    val ok = ContactsStore.setSync(applicationContext, on)
    if (ok) {
        sync.value = on
    } else {
        msg.value = L("انجام نشد؛ اینترنت را بررسی کنید.")
    }
}
