package com.dorretia.app.reader

/** One additional-content item (e.g. a hadith or note) attached to a verse. */
data class VContent(val type: Int, val title: String, val text: String, val author: String, val url: String)
