package com.dorretia.app.adhan

/** A Quran reciter. */
data class Qari(val id: Int, val name: String, val whole: Boolean)
