/*
 * Holds one tafsir's name, title and text, with audio that may be null.
 */
package com.dorretia.app.reader

data class Tafsir(val name: String, val title: String, val text: String, val audio: String?)
