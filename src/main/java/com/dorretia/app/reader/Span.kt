package com.dorretia.app.reader

/**
 * Data class: equality compares the parts list by content.
 */
data class Span(val parts: List<Seg>, val focusS: Int, val focusV: Int)
