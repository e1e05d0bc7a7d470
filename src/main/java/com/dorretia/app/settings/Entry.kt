/*
 * Plain value holder for a title, a path and a page string.
 */
package com.dorretia.app.settings

data class Entry(val title: String, val path: String, val page: String)
