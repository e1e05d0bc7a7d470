package com.dorretia.app.contacts

/** یک مخاطب دفترچهٔ تلفن دستگاه. */
data class PhoneContact(val id: Long, val name: String, val phones: List<String>, val photo: String?)
