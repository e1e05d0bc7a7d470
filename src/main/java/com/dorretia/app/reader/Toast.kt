package com.dorretia.app.reader

/** Transient message with optional actions. */
class Toast(val text: String, val actions: List<Pair<String, () -> Unit>> = emptyList()) {
    /**
     * Per-instance stamp, so two toasts with identical text stay distinct.
     */
    val id = System.nanoTime()
}
