/*
 * A type record of id, name, color and Long u, listed in RemData.types.
 */
package com.dorretia.app.remind

data class RemType(val id: String, val name: String, val color: String, val u: Long)
