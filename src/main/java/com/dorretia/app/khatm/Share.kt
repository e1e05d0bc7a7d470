/*
 * Immutable share record with value equality; only the by field may be null.
 */
package com.dorretia.app.khatm

data class Share(val i: Int, val st: Int, val mine: Boolean, val by: String?, val name: String, val path: String)
