package com.dorretia.app.contacts

/** یک مخاطب اپ قرآنی. */
data class AppContact(
    val key: String,
    val name: String,
    val account: String,
    val username: String,
    val bio: String,
    val seen: Long?,
    val online: Boolean,
    val approx: String?,
    val photo: String,
)
