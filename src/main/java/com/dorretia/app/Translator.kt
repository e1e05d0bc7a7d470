/*
 * Immutable value holding a translator's id, name and lang; equality compares all three.
 */
package com.dorretia.app

data class Translator(val id: Int, val name: String, val lang: String)
