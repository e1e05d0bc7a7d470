/*
 * Carries one release's fields as a value compared field by field.
 */
package com.dorretia.app.update

data class Release(
    val code: Int,
    val name: String,
    val notes: String,
    val url: String,
    val size: Long,
    val required: Boolean,
)
