package com.dorretia.app.settings

private object AutoDlKeySelect : ((String) -> Unit, Char) -> (() -> Unit) {
    /** Hands [select] the key "auto:" followed by [c]. */
    override fun invoke(select: (String) -> Unit, c: Char): () -> Unit {
        // Nothing is selected until the returned function runs; 'w' gives "auto:w".
        return fun() { select("auto:$c") }
    }
}
