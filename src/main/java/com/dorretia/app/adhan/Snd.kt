package com.dorretia.app.adhan

/** A selectable sound: kind, id, display name and source. */
data class Snd(val kind: Int, val id: String, val name: String, val src: String)
