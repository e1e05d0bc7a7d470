/*
 * Holds a page number together with a glyphs string, compared by value.
 */
package com.dorretia.app.reader

data class Seg(val page: Int, val glyphs: String)
