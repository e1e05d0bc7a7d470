/*
 * Ties a Word to s and v; for s = 2 and v = 255, key is "2:255".
 */
package com.dorretia.app.reader

data class Placed(val s: Int, val v: Int, val w: Word) { val key: String get() = "$s:$v" }
