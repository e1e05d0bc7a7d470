/*
 * Boolean listener over a shared list: switching on appends value even if already present, and
 * switching off removes one occurrence.
 */
package com.dorretia.app.reader

/** Adds the value to the selection when switched on, removes it when switched off. */
internal class SelectionToggle(
    private val selected: MutableList<String>,
    private val value: String,
) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) { if (on) selected.add(value) else selected.remove(value) }
}
