/*
 * Holds one word's text, meaning and tr value, with its page, line, code, n and end flag.
 */
package com.dorretia.app.reader

data class Word(
    val n: Int,
    val code: String,
    val page: Int,
    val line: Int,
    val end: Boolean,
    val text: String,
    val meaning: String,
    val tr: String
)
