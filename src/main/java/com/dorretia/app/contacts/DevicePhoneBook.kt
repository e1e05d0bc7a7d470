/*
 * Builds one PhoneContact per device contact from the contacts provider's phone-number rows,
 * merging rows that share a contact ID. Blank numbers are dropped, name and photo come from a
 * contact's first kept row, and repeated numbers are folded by comparing digits only.
 */
package com.dorretia.app.contacts

import android.content.Context
import android.provider.ContactsContract
import java.io.IOException

/** Reads the device phonebook (no caching), grouping numbers by contact.
 * Numbers are returned trimmed, as stored on the device. */
object DevicePhoneBook {
    @Throws(IOException::class)
    fun read(c: Context): List<PhoneContact> {
        // LinkedHashMap keeps contacts in the order their first row arrives from the cursor, and
        // the result list follows that order.
        val byId = LinkedHashMap<Long, PhoneContact>()
        val proj = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)
        c.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            proj, null, null, null)?.use { cur ->
            while (cur.moveToNext()) {
                // Indexes 0 to 3 follow the order of proj.
                val id = cur.getLong(0)
                val num = cur.getString(2)?.trim().orEmpty()
                if (num.isEmpty()) continue
                val existing = byId[id]
                val digits = num.filter(Char::isDigit)
                if (existing != null) {
                    // De-dupe within a contact by digits-only.
                    if (existing.phones.any { it.filter(Char::isDigit) == digits }) continue
                    byId[id] = PhoneContact(existing.id, existing.name, existing.phones + num, existing.photo)
                } else {
                    // A blank display name falls back to the number itself.
                    val name = cur.getString(1)?.trim().orEmpty().ifEmpty { num }
                    byId[id] = PhoneContact(id, name, listOf(num), cur.getString(3))
                }
            }
        }
        return byId.values.toList()
    }
}
