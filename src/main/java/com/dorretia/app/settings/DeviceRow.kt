package com.dorretia.app.settings

/** One device row. */
data class DeviceRow(
    val id: Int,
    val device: String,
    val created: Long,
    val lastSeen: Long,
    val current: Boolean,
)
