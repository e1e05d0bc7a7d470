/*
 * Holds root, lemma and description text together with an integer w.
 */
package com.dorretia.app.reader

data class Morph(val w: Int, val root: String, val lemma: String, val desc: String)
