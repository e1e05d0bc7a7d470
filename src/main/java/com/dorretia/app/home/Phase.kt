package com.dorretia.app.home

/**
 * One time of the day: its status (0 past, 1 current, 2 upcoming), id and "HH:mm" time.
 */
data class Phase(val status: Int, val id: String, val time: String) {
    /** The line the shared day's times give this phase: "label: time". */
    override fun toString() = "${PHASE_NAME[id] ?: id}: $time"
}
