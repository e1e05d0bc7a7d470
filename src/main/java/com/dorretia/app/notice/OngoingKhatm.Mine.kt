package com.dorretia.app.notice

/**
 * One cached group share; group and due may be null.
 */
data class Mine(
    val code: String,
    val title: String,
    val group: String?,
    val i: Int,
    val round: Int,
    val name: String,
    val path: String,
    val due: Long?
)
