/*
 * Immutable request record with an integer id, a name and a photo string.
 */
package com.dorretia.app.khatm

data class Request(val id: Int, val name: String, val photo: String)
