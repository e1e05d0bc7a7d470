/*
 * Holds the summary counts and display fields of one group in a list.
 */
package com.dorretia.app.khatm

data class GroupRow(val members: Int, val khatms: Int, val open: Int, val requests: Int,
                    val code: String, val title: String, val image: String?, val role: String, val active: Boolean)
