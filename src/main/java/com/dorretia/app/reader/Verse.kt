/*
 * Holds one verse's text, translation pairs and optional segments, keyed "s:v".
 */
package com.dorretia.app.reader

data class Verse(
    val s: Int,
    val v: Int,
    val text: String,
    val trs: List<Pair<String, String>>,
    val segs: List<Seg>?,
) {
    val key get() = "$s:$v"
}
