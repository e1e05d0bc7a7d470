/*
 * Holds one shareable link record; max and expires may be null.
 */
package com.dorretia.app.khatm

data class Link(
    val id: Int,
    val url: String,
    val label: String,
    val max: Int?,
    val uses: Int,
    val expires: String?
)
