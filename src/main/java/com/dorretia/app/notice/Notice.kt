package com.dorretia.app.notice

// One entry of the in-app notices inbox.

data class Notice(val id: Int, val title: String, val body: String, val action: String, val at: Long)
