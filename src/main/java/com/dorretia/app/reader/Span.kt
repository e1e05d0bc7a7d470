/*
 * Groups the focusS and focusV numbers with a list of Part values, compared by value.
 */
package com.dorretia.app.reader

data class Span(val focusS: Int, val focusV: Int, val parts: List<Part>)
