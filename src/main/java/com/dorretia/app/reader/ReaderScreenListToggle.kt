package com.dorretia.app.reader

/** Adds [s] to [list] when invoked with true, removes it when invoked with false. */
internal class ReaderScreenListToggle(
    private val list: MutableList<String>,
    private val s: String,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // remove drops only the first match, and add may append a duplicate.
        if (checked) list.add(s) else list.remove(s)
    }
}
