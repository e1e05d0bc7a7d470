/*
 * Holds one member's record, including separate flags for editing and removal.
 */
package com.dorretia.app.khatm

data class Member(
    val id: Int,
    val name: String,
    val photo: String,
    val role: String,
    val rights: Int,
    val rank: String,
    val canEdit: Boolean,
    val canRemove: Boolean
)
