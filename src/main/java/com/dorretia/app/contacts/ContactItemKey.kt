/*
 * Derives a list-item key and ignores the index: kind 0 takes the key of a pair's AppContact, any
 * other kind a PhoneContact's id.
 */
package com.dorretia.app.contacts

import kotlin.Pair

class ContactItemKey(private val kind: Int) : (Int, Any) -> Any {
    override fun invoke(index: Int, item: Any): Any =
        when (kind) {
            0 -> {
                val pair = item as Pair<*, *>
                (pair.first as AppContact).key
            }
            else -> {
                val contact = item as PhoneContact
                contact.id
            }
        }
}
