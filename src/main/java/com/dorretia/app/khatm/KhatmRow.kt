package com.dorretia.app.khatm

/** One khatm in a list. */
data class KhatmRow(val code: String, val title: String, val unit: Int, val status: Int, val round: Int, val total: Int, val done: Int, val open: Int, val taken: Int, val owner: Boolean)
