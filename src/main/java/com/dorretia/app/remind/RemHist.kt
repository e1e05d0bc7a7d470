package com.dorretia.app.remind

// تاریخچه یادآورها
data class RemHist(
 val id: String,
 val title: String,
 val color: String,
 val type: String,
 val kind: String,
 val at: Long,
 val doneAt: Long
)
