package com.dorretia.app.home

import com.dorretia.app.reader.Seg

/** Verse of the day with its text and translation. */
data class Votd(
    val s: Int, val v: Int, val text: String,
    val tr: String,
    val trName: String,
    val segs: List<Seg>?,
    val occasion: String,
)
