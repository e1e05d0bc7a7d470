package com.dorretia.app.adhan

/** A selectable sound: id, display name, source and kind. */
data class Snd(val id: String, val name: String, val src: String, val kind: Int)
