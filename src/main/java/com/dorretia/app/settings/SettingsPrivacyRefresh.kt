/*
 * Rereads the saved contacts cache first, then asks ContactsStore to refresh. Being suspend, it
 * must run inside a coroutine.
 */
package com.dorretia.app.settings

import android.content.Context

import com.dorretia.app.contacts.ContactsStore

internal suspend fun refreshContacts(c: Context) {
    ContactsStore.loadCache(c)                 // اسم‌های ذخیره‌شده را دوباره بخوان
    ContactsStore.refresh(c.applicationContext)
}
