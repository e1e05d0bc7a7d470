package com.dorretia.app.home

/**
 * time is nullable, so readers must handle a phase without one.
 */
internal data class Phase(val id: String, val time: String?, val status: Int)
