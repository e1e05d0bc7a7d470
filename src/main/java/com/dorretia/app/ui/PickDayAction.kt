/*
 * Passes the captured day millis to onSelect when invoked.
 */
package com.dorretia.app.ui

class PickDayAction(
    private val millis: Long,
    private val onSelect: (Long) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelect(millis)
    }
}
