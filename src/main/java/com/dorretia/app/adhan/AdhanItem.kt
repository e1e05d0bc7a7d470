package com.dorretia.app.adhan

import com.dorretia.app.home.Ymd

/** One scheduled Adhan alert. */
data class AdhanItem(
    val id: String,
    val at: Long,
    val time: String,
    val date: Ymd,
    val kind: String,
    val left: Int,
    val dua: Boolean,
    val silent: Int,
)
