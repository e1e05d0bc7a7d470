/*
 * Holds one selectable voice: its id, display name, src and default flag.
 */
package com.dorretia.app.adhan

data class Voice(val id: String, val name: String, val src: String, val isDefault: Boolean)
