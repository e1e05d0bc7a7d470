/*
 * Holds one reciter's details; in Recitation, whole selects chapter-file slicing, and bism skips
 * the separate bismillah step.
 */
package com.dorretia.app.reader

data class Reciter(val id: Int, val name: String, val style: String,
                   val whole: Boolean, val bism: Boolean, val wbw: Boolean)
