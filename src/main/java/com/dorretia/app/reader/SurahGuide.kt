package com.dorretia.app.reader

/**
 * blocks is a mutable ArrayList, so equals and hashCode change if it is modified.
 */
data class SurahGuide(val facts: List<String>, val blocks: ArrayList<String>, val source: String?)
